// Stand-in for Minecraft's Screen: widgets, renderables, input dispatch and lifecycle; not the real Minecraft class.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    protected final List<Renderable> f_169369_ = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        f_169369_.clear();
        children.clear();
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {}

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(children)) if (w.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /**
     * Release, drag and scroll are never passed to widgets here, whereas Minecraft's Screen
     * forwards them to its focused or hovered child.
     */
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /**
     * Only Escape is handled; Minecraft's Screen also forwards keys to the focused widget and
     * handles Tab navigation.
     */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE || !m_6913_()) return false;
        m_7379_();
        return true;
    }

    public boolean m_6913_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() {}
    public void m_86600_() {}
    public boolean m_7043_() { return true; }

    /** For the host: each child widget's describe(), in order. */
    public List<String> describeWidgets() {
        List<String> out = new ArrayList<>();
        for (AbstractWidget w : children) out.add(w.describe());
        return out;
    }
}
