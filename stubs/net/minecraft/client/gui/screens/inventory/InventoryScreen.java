// Stand-in for Minecraft's InventoryScreen: only the entity preview, recorded into the frame; not the real Minecraft class.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    public static void m_274545_(GuiGraphics graphics, int x, int y, int size, float mouseX, float mouseY, LivingEntity entity) {
        graphics.recordEntity(entity.m_7755_().getString(), x, y, size);
    }
}
