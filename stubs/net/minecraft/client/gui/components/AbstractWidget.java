// Stand-in for Minecraft's AbstractWidget: bounds, active/visible, hover and left-click handling; not the real Minecraft class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractWidget implements Renderable {
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected boolean f_93622_;
    /**
     * Fixed at construction, whereas the position of Minecraft's widget can be changed afterwards.
     */
    private final int x, y;
    private final Component message;

    public AbstractWidget(int x, int y, int w, int h, Component message) {
        this.x = x; this.y = y; f_93618_ = w; f_93619_ = h; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public Component m_6035_() { return message; }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = inside(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    public boolean m_198029_() { return f_93622_; }
    public boolean m_5953_(double mouseX, double mouseY) { return f_93623_ && f_93624_ && inside(mouseX, mouseY); }
    protected boolean m_93680_(double mouseX, double mouseY) { return m_5953_(mouseX, mouseY); }
    public void m_5716_(double mouseX, double mouseY) {}

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !m_93680_(mouseX, mouseY)) return false;
        // No click sound is played here; Minecraft plays the button sound before calling the click
        // handler.
        m_5716_(mouseX, mouseY);
        return true;
    }

    private boolean inside(double mx, double my) { return mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }

    /** For the host: widget DuelSettingButton (x,y) 240x22 active visible "label" */
    public String describe() {
        return "widget " + getClass().getSimpleName() + " (" + x + "," + y + ") " + f_93618_ + "x" + f_93619_ + (f_93623_ ? " active" : " inactive")
                + (f_93624_ ? " visible" : " hidden") + " \"" + (message == null ? "" : message.getString()) + "\"";
    }
}
