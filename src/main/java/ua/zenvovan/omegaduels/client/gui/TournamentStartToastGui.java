/*
 * Draws a countdown toast for 30 seconds at a fixed spot near the right edge. show stamps the
 * start time, isActive gates render, and clear hides it by zeroing startTime, which marks the
 * toast as inactive.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TournamentStartToastGui {
    private static final ResourceLocation TOAST_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/toast.png");
    private long startTime = 0;
    private int duration = 30000;

    public void show() {
        this.startTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        return startTime != 0 && System.currentTimeMillis() < startTime + duration;
    }

    public void clear() {
        this.startTime = 0;
    }

    public void render(GuiGraphics graphics) {
        if (!isActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();

        int width = 180;
        int height = 50;
        long timeElapsed = System.currentTimeMillis() - startTime;
        float progress = (float) timeElapsed / duration;
        // Rounded up, so a toast shown 999 ms ago reads 30 seconds.
        int remainingSeconds = Math.max(0, (int) Math.ceil((duration - timeElapsed) / 1000.0));
        // The toast is right-aligned 10 px from screenWidth at a fixed y of 120.
        int x = screenWidth - width - 10;
        int y = 120;

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        graphics.m_280163_(TOAST_TEXTURE, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();
        Component title = Component.m_237113_("Турнир скоро начнется!");
        Component countdown = Component.m_237113_("До начала: ").m_7220_(Component.m_237113_(String.valueOf(remainingSeconds)).m_130940_(ChatFormatting.YELLOW)).m_130946_("с");
        graphics.m_280614_(mc.f_91062_, title, x + 10, y + 12, 0xFF00FF00, true);
        graphics.m_280614_(mc.f_91062_, countdown, x + 10, y + 28, 0xFFFFFFFF, false);

        // The bar shrinks linearly from 160 px to 0, e.g. 80 px at the halfway point.
        int timerWidth = (int)((1.0f - progress) * (width - 20));
        graphics.m_280509_(x + 10, y + height - 8, x + 10 + timerWidth, y + height - 6, 0xFF00FF00);
    }
}
