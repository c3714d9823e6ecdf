/*
 * Announces the next pairing along with a countdown to teleport. show takes the countdown in
 * seconds and keeps the panel active for that many milliseconds from the call. Each render derives
 * the elapsed fraction from the wall clock, then shows both names, the whole seconds left and a
 * bar that shrinks in the top-right corner. A startTime of 0 means hidden.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ua.zenvovan.omegaduels.OmegaDuels;

public class MatchToastGui {
    private static final ResourceLocation TOAST_TEXTURE = new ResourceLocation(OmegaDuels.MOD_ID, "textures/gui/toast.png");
    private long startTime = 0;
    private int duration = 0;
    private String player1Name = "";
    private String player2Name = "";

    public void show(String p1Name, String p2Name, int countdownSeconds) {
        this.player1Name = p1Name;
        this.player2Name = p2Name;
        this.startTime = System.currentTimeMillis();
        // A countdown of 0 or less gives a duration that has already run out, so isActive is false
        // straight away.
        this.duration = countdownSeconds * 1000;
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
        // Reached only while active, so duration is positive here and progress runs from 0 to
        // below 1.
        float progress = (float) timeElapsed / duration;
        int x = screenWidth - width - 10;
        int y = 10;
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        graphics.m_280163_(TOAST_TEXTURE, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();

        // Rounded up, so 4200 ms left shows 5; it shows 1 in the last second and never 0 while
        // active.
        int remainingSeconds = (int) Math.ceil((duration - timeElapsed) / 1000.0);
        Component title = Component.m_237113_("Следующий бой!");
        Component players = Component.m_237113_(player1Name + " vs " + player2Name);
        Component countdown = Component.m_237113_("Телепортация через: " + remainingSeconds + "с");

        graphics.m_280614_(mc.f_91062_, title, x + 10, y + 8, 0xffffffa0, true);
        graphics.m_280614_(mc.f_91062_, players, x + 10, y + 18, 0xffffffff, true);
        graphics.m_280614_(mc.f_91062_, countdown, x + 10, y + 32, 0xffaaaaaa, false);
        // The bar shrinks the same way as the duel notice: 160 px at the start, 80 px halfway.
        int timerWidth = (int) ((1.0f - progress) * (width - 20));
        graphics.m_280509_(x + 10, y + height - 8, x + 10 + timerWidth, y + height - 6, 0xffffffa0);
    }
}
