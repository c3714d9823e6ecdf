// Stand-in for Minecraft's ServerPlayer: a connected player on the host's server, with health, inventory, position and
// permission level; an attack that takes his health to 0 posts LivingDeathEvent and, unless cancelled, he dies, his items
// drop (here: are emptied) and he respawns at the world spawn. Not the real Minecraft class.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override public MinecraftServer m_20194_() { return m_284548_().m_7654_(); }

    /**
     * Only the level and position change, with a log line; no packets go to the client.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        setPosRaw(x, y, z, yRot, xRot);
        host.Log.print(name + " teleported to " + describePosition());
    }

    public String describePosition() { return String.format(java.util.Locale.ROOT, "%s %.1f %.1f %.1f", level, x, y, z); }

    @Override public void m_213846_(Component message) { m_5661_(message, false); }

    @Override public void m_5661_(Component message, boolean actionBar) { if (f_8906_ != null) f_8906_.sendSystem(message, actionBar); }

    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        m_21153_(m_21223_() - amount);
        host.Log.print(name + " hurt by " + source.m_7639_().m_6302_() + ", health " + m_21223_());
        if (m_21223_() <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            int drops = (int) m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count()
                    + (int) m_150109_().f_35975_.stream().filter(s -> !s.m_41619_()).count()
                    + (int) m_150109_().f_35976_.stream().filter(s -> !s.m_41619_()).count();
            host.Log.print(name + " died at " + describePosition() + ", dropping " + drops + " stacks");
            m_213846_(Component.m_237113_("You died!"));
            // Items are cleared rather than dropped into the world.
            m_150109_().m_6211_();
            m_21153_(m_21233_());
            // Respawn is immediate with full health at a fixed point in the overworld; Minecraft
            // shows a death screen and waits for the client to ask.
            m_8999_(m_20194_().m_129783_(), 0.5, 64, 0.5, 0, 0);
        }
        return true;
    }

    /** One line for the console's list command. */
    public String describe() {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < m_150109_().m_6643_(); i++) {
            ItemStack stack = m_150109_().m_8020_(i);
            if (!stack.m_41619_()) items.append(" [").append(i).append("] ").append(stack);
        }
        return name + " " + describePosition() + " health " + m_21223_() + " op " + permissionLevel + " inventory:" + (items.length() == 0 ? " empty" : items);
    }
}
