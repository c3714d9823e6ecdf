// Stand-in for Minecraft's FormattedText: text that can give its plain string; not the real Minecraft class.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
