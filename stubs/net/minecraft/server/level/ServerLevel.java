// Stand-in for Minecraft's ServerLevel: one dimension of the host's server; not the real Minecraft class.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }

    @Override public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }

    /** The level's id, as in the config: minecraft:overworld */
    @Override public String toString() { return m_46472_().m_135782_().toString(); }
}
