// Stand-in for Minecraft's LivingEntity: health; not the real Minecraft class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(Level level, UUID uuid, String name) { super(level, uuid, name); }

    public float m_21223_() { return health; }
    /**
     * Max health is fixed at 20; Minecraft reads the entity's max-health attribute.
     */
    public float m_21233_() { return 20.0F; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public boolean m_21219_() { return false; }
    @Override public boolean m_6084_() { return health > 0; }
}
