/*
 * Keeps one incoming duel request notice on screen. show records the requester and a start time,
 * and isActive stays true for DuelRequest.TIMEOUT_MS after that. render works everything out from
 * the wall clock on each call: the fraction of time elapsed drives a slide in from the right edge,
 * a slide back out, and a countdown bar that shrinks to nothing. A second show simply replaces the
 * name and restarts the timer.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.client.keybinding.KeyBindingManager;
import ua.zenvovan.omegaduels.duel.DuelRequest;

@OnlyIn(Dist.CLIENT)
public class DuelToastGui {
    private static final ResourceLocation TOAST_TEXTURE = new ResourceLocation(OmegaDuels.MOD_ID, "textures/gui/toast.png");
    private String requesterName = "";
    private long startTime = 0;
    /**
     * Tied to the request timeout constant, so the notice and its bar run out together with the
     * request.
     */
    private static final long DURATION = DuelRequest.TIMEOUT_MS;

    public void show(String requesterName) {
        this.requesterName = requesterName;
        this.startTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        // The empty-name check makes clear(), or show(""), hide the notice even while time
        // remains.
        return !requesterName.isEmpty() && System.currentTimeMillis() < startTime + DURATION;
    }

    public String getRequesterName() {
        return this.requesterName;
    }

    public void clear() {
        this.requesterName = "";
        this.startTime = 0;
    }

    public void render(GuiGraphics graphics) {
        if (!isActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        int width = 180;
        int height = 50;
        long timeElapsed = System.currentTimeMillis() - startTime;
        // render returns early when inactive, so progress here always lies in the range 0 to 1.
        float progress = (float) timeElapsed / DURATION;
        float animationDuration = 0.05f;
        float slideProgress;
        // The first and last 5% of the lifetime are slide phases. For example, progress 0.025
        // passes 0.025 / 0.05 = 0.5 in, and progress 0.975 passes (0.975 - 0.95) / 0.05 = 0.5 with
        // the end values swapped, so the panel moves back out.
        if (progress < animationDuration) {
            slideProgress = Mth.m_14179_(progress / animationDuration, 0, 1);
        } else if (progress > 1.0f - animationDuration) {
            slideProgress = Mth.m_14179_((progress - (1.0f - animationDuration)) / animationDuration, 1, 0);
        } else {
            slideProgress = 1.0f;
        }
        // slideProgress 0 puts the panel just past the right edge and 1 puts it flush against it.
        // On a 480-wide screen, 0.5 gives 480 - 90 = 390.
        int x = (int) (screenWidth - (width * slideProgress));
        int y = screenHeight / 4;
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        graphics.m_280163_(TOAST_TEXTURE, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();
        Component title = Component.m_237113_("Вызов на дуэль!");
        Component subtitle = Component.m_237113_("от " + requesterName);
        // Key names come from the current bindings on every frame, so a rebind shows up straight
        // away.
        Component actions = Component.m_237113_(String.format("[%s] Принять / [%s] Отклонить", 
                KeyBindingManager.DUEL_ACCEPT_KEY.m_90863_().getString().toUpperCase(),
                KeyBindingManager.DUEL_DECLINE_KEY.m_90863_().getString().toUpperCase()));

        graphics.m_280614_(mc.f_91062_, title, x + 10, y + 8, 0xffffffa0, true);
        graphics.m_280614_(mc.f_91062_, subtitle, x + 10, y + 18, 0xffffffff, true);
        graphics.m_280614_(mc.f_91062_, actions, x + 10, y + 32, 0xffaaaaaa, false);
        // The bar starts 160 px wide (width - 20) and shrinks with progress; at progress 0.5 it is
        // 80 px.
        int timerWidth = (int) ((1.0f - progress) * (width - 20));
        graphics.m_280509_(x + 10, y + height - 8, x + 10 + timerWidth, y + height - 6, 0xffffffa0);
    }
}
