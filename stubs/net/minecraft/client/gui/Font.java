// Stand-in for Minecraft's Font: a fixed 6 px a character, 9 px a line; not the real Minecraft class.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int f_92710_ = 9;

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
    public int m_92895_(String text) { return text == null ? 0 : text.replaceAll("§.", "").length() * 6; }
    public String m_92834_(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6))); }
}
