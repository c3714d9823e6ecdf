// Stand-in for Minecraft's GuiGraphics: records what a frame draws, positions mapped through the pose; not the real Minecraft class.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> entries = new ArrayList<>();
    private final ArrayDeque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics() {}
    public PoseStack m_280168_() { return pose; }
    public List<String> dump() { return new ArrayList<>(entries); }

    /**
     * Only records the blit, checking that the texture exists on the class path and marking it
     * MISSING when it does not; Minecraft's blit draws the texture region instead.
     */
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        boolean found = GuiGraphics.class.getClassLoader().getResource("assets/" + tex.m_135827_() + "/" + tex.m_135815_()) != null;
        long sw = Math.round(w * pose.scaleX()), sh = Math.round(h * pose.scaleY());
        float a = RenderSystem.getShaderColor()[3];
        record("blit " + tex + " " + at(x, y) + " " + sw + "x" + sh + (a < 1 ? " alpha " + num(a) : "") + (found ? "" : " MISSING"), x, y, x + w, y + h);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int ax = Math.min(x1, x2), ay = Math.min(y1, y2), bx = Math.max(x1, x2), by = Math.max(y1, y2);
        if (ax < bx && ay < by) record("rect " + at(ax, ay) + "-" + at(bx, by) + " " + hex(color), ax, ay, bx, by);
    }

    public void m_280315_(int x, int y1, int y2, int color) { m_280509_(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
    public void m_280656_(int x1, int x2, int y, int color) { m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }
    public int m_280614_(Font f, Component text, int x, int y, int color, boolean shadow) { return drawText(f, styled(text), text.getString(), x, y, color, shadow); }
    public int m_280056_(Font f, String text, int x, int y, int color, boolean shadow) { return drawText(f, text, text, x, y, color, shadow); }
    public int m_280430_(Font f, Component text, int x, int y, int color) { return m_280614_(f, text, x, y, color, true); }
    public void m_280653_(Font f, Component text, int x, int y, int color) { m_280614_(f, text, x - f.m_92852_(text) / 2, y, color, true); }
    public void m_280137_(Font f, String text, int x, int y, int color) { m_280056_(f, text, x - f.m_92895_(text) / 2, y, color, true); }

    private int drawText(Font font, String styled, String plain, int x, int y, int color, boolean shadow) {
        if (plain == null || plain.isEmpty()) return x;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000; // as Font: no alpha means opaque
        int w = font.m_92895_(plain);
        record("text " + at(x, y) + " " + hex(color) + " \"" + styled + "\"" + (shadow ? " shadow" : "") + scale(), x, y, x + w, y + font.f_92710_);
        return x + w + (shadow ? 1 : 0);
    }

    public void m_280557_(Font font, Component text, int x, int y) { tooltip(x, y, "\"" + styled(text) + "\""); }

    /**
     * Shows the hover name and the raw tag text, where Minecraft's item tooltip lists the stack's
     * tooltip lines, such as lore and enchantments.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        tooltip(x, y, "\"" + styled(stack.m_41786_()) + "\"" + (stack.m_41783_() == null ? "" : " \"" + stack.m_41783_() + "\""));
    }

    private void tooltip(int x, int y, String lines) { entries.add("tooltip " + at(x, y) + " " + lines); } // on top, unclipped

    public void m_280203_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        record("item " + stack + " " + at(x, y) + scale(), x, y, x + 16, y + 16);
    }

    /**
     * Draws only the count, where Minecraft's item decorations also draw the durability bar and
     * the cooldown overlay.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() <= 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { // not moved by the pose, as in 1.20.1
        scissors.push(new int[] {x1, y1, x2, y2});
        entries.add("scissor (" + x1 + "," + y1 + ")-(" + x2 + "," + y2 + ")");
    }

    public void m_280618_() { scissors.poll(); entries.add("scissor off"); }

    /** For InventoryScreen: an entity drawn at (x, y). */
    public void recordEntity(String name, int x, int y, int size) {
        record("entity " + name + " " + at(x, y) + " size " + size, x - size, y - 2 * size, x + size, y);
    }

    private void record(String entry, int x1, int y1, int x2, int y2) {
        int[] s = scissors.peek();
        double[] a = pose.map(x1, y1), b = pose.map(x2, y2); // scale is never negative here
        boolean clipped = s != null && (b[0] <= s[0] || a[0] >= s[2] || b[1] <= s[1] || a[1] >= s[3]);
        entries.add(clipped ? entry + " clipped" : entry);
    }

    private String at(double x, double y) {
        double[] p = pose.map(x, y);
        return "(" + num(p[0]) + "," + num(p[1]) + ")";
    }

    private String scale() { return pose.scaleX() == 1 ? "" : " scale " + num(pose.scaleX()); }

    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    private static String hex(int argb) {
        return (argb >>> 24) == 0xFF ? String.format("#%06x", argb & 0xFFFFFF) : String.format("#%08x", argb);
    }

    private static String styled(Component c) { return c instanceof MutableComponent m ? m.toStyledString() : c.getString(); }
}
