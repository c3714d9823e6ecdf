// Stand-in for Minecraft's MutableComponent: text, ChatFormatting styles and siblings; not the real Minecraft class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    public MutableComponent(String text) { this.text = text == null ? "" : text; }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String sibling) { return m_7220_(Component.m_237113_(sibling)); }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.removeIf(f -> format == ChatFormatting.RESET || f == format || f.isColor() && format.isColor());
        if (format != ChatFormatting.RESET) style.add(format.isColor() ? 0 : style.size(), format); // colour code first, as legacy text needs
        return this;
    }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    /** Text with styles as legacy codes, e.g. "Победил: §aBob" (§r closes a styled sibling). */
    public String toStyledString() {
        String s = styled("");
        return s.endsWith("§r") ? s.substring(0, s.length() - 2) : s;
    }

    private String styled(String inherited) {
        StringBuilder codes = new StringBuilder();
        for (ChatFormatting f : style) codes.append(f);
        String own = inherited + codes;
        StringBuilder out = new StringBuilder(codes).append(text);
        for (Component sibling : siblings) {
            if (sibling instanceof MutableComponent m) {
                out.append(m.styled(own));
                if (!m.style.isEmpty()) out.append("§r").append(own);
            } else out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override public String toString() { return toStyledString(); }
}
