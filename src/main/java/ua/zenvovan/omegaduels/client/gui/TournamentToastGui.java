/*
 * Shows a timed tournament-start notice that slides in from the right edge, lists the accept and
 * decline keys, counts down the seconds and shrinks a red bar. show records startTime and
 * duration, render draws only while isActive holds, and clear switches the notice off at once;
 * render draws nothing until show has been called.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import ua.zenvovan.omegaduels.client.keybinding.KeyBindingManager;

/**
 * Управляет отрисовкой всплывающего уведомления о начале турнира.
 */
public class TournamentToastGui {

    private static final ResourceLocation TOAST_TEXTURE = new ResourceLocation("omegaduels", "textures/gui/toast.png");

    /**
     * Zero means no notice was shown or it was cleared, and isActive then returns false whatever
     * duration holds.
     */
    private long startTime = 0;
    private int duration = 0;

    public void show(int timeoutSeconds) {
        this.startTime = System.currentTimeMillis();
        this.duration = timeoutSeconds * 1000;
    }

    public boolean isActive() {
        return startTime != 0 && System.currentTimeMillis() < startTime + duration;
    }

    public void clear() {
        this.startTime = 0;
        this.duration = 0;
    }

    public void render(GuiGraphics graphics) {
        if (!isActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        int width = 180;
        int height = 50;

        long timeElapsed = System.currentTimeMillis() - startTime;
        // Fraction of the lifetime used, below 1 here because render returned early otherwise;
        // with duration 10000 and 2500 ms elapsed it is 0.25.
        float progress = (float) timeElapsed / duration;

        float slideProgress;
        float animationDuration = 0.1f;
        // The first and last tenth of the lifetime slide the notice in and out, and in between it
        // stays fully shown; for a 10-second notice that is the first and last 1000 ms.
        if (progress < animationDuration) {
            slideProgress = Mth.m_14179_(progress / animationDuration, 0, 1);
        } else if (progress > 1.0f - animationDuration) {
            slideProgress = 1.0f - Mth.m_14179_((progress - (1.0f - animationDuration)) / animationDuration, 0, 1);
        } else {
            slideProgress = 1.0f;
        }

        // Rounded up so the count never shows 0 while time remains: 7500 ms left gives 8.
        int remainingSeconds = (int) Math.ceil((duration - timeElapsed) / 1000.0);

        // slideProgress 1 puts the left edge width pixels from the right screen edge; 0 puts it at
        // the edge, off screen.
        int x = (int) (screenWidth - (width * slideProgress));
        int y = screenHeight / 4 + 40;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F); // Сбрасываем цвет к белому
        RenderSystem.enableBlend();
        graphics.m_280163_(TOAST_TEXTURE, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();

        // --- Рисуем текст ---
        Component title = Component.m_237113_("Начинается турнир!");
        Component actions = Component.m_237113_(String.format("[%s] Принять / [%s] Отклонить",
                KeyBindingManager.DUEL_ACCEPT_KEY.m_90863_().getString().toUpperCase(),
                KeyBindingManager.DUEL_DECLINE_KEY.m_90863_().getString().toUpperCase()));
        Component countdown = Component.m_237113_("Отсчет: ").m_7220_(Component.m_237113_(String.valueOf(remainingSeconds)).m_130940_(ChatFormatting.YELLOW)).m_130946_("с");

        graphics.m_280614_(mc.f_91062_, title, x + 10, y + 12, 0xFF5555, true);
        graphics.m_280614_(mc.f_91062_, actions, x + 10, y + 24, 0xFFFFFF, false);
        graphics.m_280614_(mc.f_91062_, countdown, x + 10, y + 36, 0xFFAAAAAA, false);

        // --- Анимированная полоска таймера ---
        int timerWidth = (int) ((1.0f - progress) * (width - 20));
        graphics.m_280509_(x + 10, y + height - 8, x + 10 + timerWidth, y + height - 6, 0xFFFF5555);
    }
}
