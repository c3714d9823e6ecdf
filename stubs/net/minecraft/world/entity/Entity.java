// Stand-in for Minecraft's Entity: id, name, level, position and rotation; not the real Minecraft class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    protected final UUID uuid;
    protected final String name;
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;

    protected Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID m_20148_() { return uuid; }
    public String m_6302_() { return name; }
    public Component m_7755_() { return Component.m_237113_(name); }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    /**
     * A plain entity is always alive here; Minecraft's Entity reports false once it has been
     * removed.
     */
    public boolean m_6084_() { return true; }

    public void m_213846_(Component message) {}

    /** Moves the entity, keeping its level. */
    public void setPosRaw(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
