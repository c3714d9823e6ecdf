/*
 * Shows a top-centre prompt inviting a duel with the bound key, and eases it in and out. show and
 * hide only set the target state. render must be called every frame even while the prompt is
 * hidden, because it moves animationProgress toward 1 or 0 using the real time since the last
 * frame. Position, transparency and text alpha all come from the eased progress. Size combines a
 * screen-based scale with the manual scale from setScale.
 */
package ua.zenvovan.omegaduels.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.client.keybinding.KeyBindingManager;

public class PlayerTargetGui {
    private static final ResourceLocation TEXTURE = new ResourceLocation(OmegaDuels.MOD_ID, "textures/gui/toast.png");
    private static final int BASE_WIDTH = 120;
    private static final int BASE_HEIGHT = 25;
    /**
     * Progress changes by 5 per second, so a full fade in or out takes 0.2 s.
     */
    private static final float ANIMATION_SPEED = 5.0f; // Скорость анимации, можно настроить

    private float scale = 1.0f;
    private float animationProgress = 0.0f;
    private boolean targetStateIsVisible = false;
    /**
     * 0 means no frame has been rendered yet, so the first frame gets a delta of zero.
     */
    private long lastFrameTime = 0;

    public void show() {
        this.targetStateIsVisible = true;
    }

    public void hide() {
        this.targetStateIsVisible = false;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // Функция для плавного появления
    private float easeOutQuint(float x) {
        // Front-loads the motion: an input of 0.5 gives 1 - 0.5^5 = 0.96875.
        return 1 - (float) Math.pow(1 - x, 5);
    }

    public void render(GuiGraphics graphics) {
        long currentTime = System.currentTimeMillis();
        // If render stops being called for a while, the next delta is large and the clamps below
        // jump straight to the end state.
        if (lastFrameTime == 0) lastFrameTime = currentTime;
        float deltaTime = (currentTime - lastFrameTime) / 1000.0f;
        lastFrameTime = currentTime;

        if (targetStateIsVisible) {
            animationProgress = Math.min(1.0f, animationProgress + ANIMATION_SPEED * deltaTime);
        } else {
            animationProgress = Math.max(0.0f, animationProgress - ANIMATION_SPEED * deltaTime);
        }

        // Returns only after progress and lastFrameTime are updated, so timing stays current while
        // hidden; a scale of 0 or less also hides the prompt.
        if (animationProgress <= 0.0f || scale <= 0.0f) return;

        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Авто-масштабирование + ручной контроль
        float autoScale = Math.min(1.0f, Math.min(screenWidth / 400.0f, screenHeight / 300.0f));
        // autoScale is capped at 1 and only shrinks on screens under 400x300. A 320x240 screen
        // gives 0.8, and with setScale(1.5) the final scale is 1.2.
        float finalScale = autoScale * this.scale;

        float scaledWidth = BASE_WIDTH * finalScale;
        float scaledHeight = BASE_HEIGHT * finalScale;

        // Позиция в центре
        float x = (screenWidth / 2.0f) - (scaledWidth / 2.0f);
        // Анимация появления/исчезновения
        float easedProgress = easeOutQuint(animationProgress);
        // At scale 1 the prompt settles 5 px from the top and starts 25 px above it, fully
        // off-screen. Eased progress 0.5 gives -25 + 30 * 0.5 = -10.
        float finalY = scaledHeight - 20;
        float startY = -scaledHeight;
        float y = startY + (finalY - startY) * easedProgress;

        // Эффект "стелса" через прозрачность
        float alpha = easedProgress * 0.9f; // 0.9 чтобы не было полностью непрозрачным

        PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, 0);
        poseStack.m_85841_(finalScale, finalScale, 1.0f);

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Coordinates here are in unscaled base units, because x, y and finalScale were applied to
        // poseStack just above.
        graphics.m_280163_(TEXTURE, 0, 0, 0, 0, BASE_WIDTH, BASE_HEIGHT, BASE_WIDTH, BASE_HEIGHT);
        RenderSystem.disableBlend();
        // Resets the shader colour to opaque so the alpha used for the panel does not tint later
        // rendering.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);


        Component text = Component.m_237113_("Вызвать на дуэль: ");
        // Taken from the current binding each frame and coloured yellow.
        Component keybind = KeyBindingManager.DUEL_REQUEST_KEY.m_90863_().m_6881_().m_130940_(ChatFormatting.YELLOW);

        int baseColor = 0x00FFFFFF;
        // The text uses the full 0 to 255 alpha range, unlike the panel's 0.9 cap. Eased progress
        // 1 gives 0xFF000000 | 0x00FFFFFF, opaque white, and 0.5 gives alpha 127.
        int alphaComponent = ((int) (easedProgress * 255.0f) << 24);
        int animatedColor = alphaComponent | baseColor;
        int textX = 8;
        // Centres the text vertically using BASE_HEIGHT minus the font's f_92710_ value, halved,
        // plus 2; the y - 1 at the text call leaves a net offset of 1.
        int textY = (int) ((BASE_HEIGHT - mc.f_91062_.f_92710_) / 2.0f + 2);

        graphics.m_280614_(mc.f_91062_, text.m_6881_().m_7220_(keybind), textX, textY - 1, animatedColor, false);
        poseStack.m_85849_();
    }
}
