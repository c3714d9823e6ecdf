/*
 * Announces the end of a match for a fixed 3000 ms, showing the winner's name in green in a panel
 * near the top-right corner. show stores the names and the start time, and isActive compares the
 * wall clock against that start. A startTime of 0 means nothing is shown.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ua.zenvovan.omegaduels.OmegaDuels;

public class MatchResultToastGui {
    private static final ResourceLocation TOAST_TEXTURE = new ResourceLocation(OmegaDuels.MOD_ID, "textures/gui/toast.png");
    private long startTime = 0;
    private int duration = 3000;
    private String winnerName = "";
    private String loserName = "";

    public void show(String winner, String loser) {
        this.winnerName = winner;
        this.loserName = loser;
        this.startTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        // clear() only zeroes startTime, which is enough to hide the panel; the stored names stay
        // as they are.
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
        // Right-aligned with a 10 px margin, so a 480-wide screen gives 480 - 180 - 10 = 290.
        int x = screenWidth - width - 10;
        // MatchToastGui's panel sits at y 10 with height 50 and ends at 60, so 65 stacks this one
        // just below it with a 5 px gap.
        int y = 65;

        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        graphics.m_280163_(TOAST_TEXTURE, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();

        Component title = Component.m_237113_("Конец матча!");
        // The winner's name is appended as a separate green component after the plain label.
        Component result = Component.m_237113_("Победил: ").m_7220_(Component.m_237113_(winnerName).m_130940_(ChatFormatting.GREEN));

        graphics.m_280614_(mc.f_91062_, title, x + 10, y + 12, 0xffffa000, true);
        graphics.m_280614_(mc.f_91062_, result, x + 10, y + 28, 0xffffffff, false);
    }
}
