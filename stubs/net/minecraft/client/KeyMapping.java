// Stand-in for Minecraft's KeyMapping: a named key with a default key code; pressing the key clicks every mapping bound
// to it (the host does so while no screen is open). Not the real Minecraft class.
package net.minecraft.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new CopyOnWriteArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    public static void click(int key) {
        for (KeyMapping mapping : ALL) if (mapping.key == key) mapping.clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** The key's name as Minecraft shows it: letters and digits as themselves. */
    public Component m_90863_() { return Component.m_237113_(String.valueOf((char) key)); }

    public String getName() { return name; }
}
