/*
 * Declares the mod's four key mappings in one category and registers them through Forge's
 * key-mapping event; the tournament notice reads the accept and decline mappings to print their
 * current keys.
 */
package ua.zenvovan.omegaduels.client.keybinding;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public class KeyBindingManager {
    public static final String CATEGORY = "key.category.omegaduels";

    public static final KeyMapping DUEL_REQUEST_KEY = new KeyMapping("key.omegaduels.duel_request", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping DUEL_ACCEPT_KEY = new KeyMapping("key.omegaduels.duel_accept", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Y, CATEGORY);
    public static final KeyMapping DUEL_DECLINE_KEY = new KeyMapping("key.omegaduels.duel_decline", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping TOURNAMENT_GUI_KEY = new KeyMapping("key.omegaduels.tournament_gui", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);


    /**
     * Each static mapping is passed to the event once, so a mapping added above also needs its own
     * register call here.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(DUEL_REQUEST_KEY);
        event.register(DUEL_ACCEPT_KEY);
        event.register(DUEL_DECLINE_KEY);
        event.register(TOURNAMENT_GUI_KEY);
    }
}
