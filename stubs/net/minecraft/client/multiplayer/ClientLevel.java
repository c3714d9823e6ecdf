// Stand-in for Minecraft's ClientLevel: the players this client knows of; not the real Minecraft class.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new CopyOnWriteArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension); }

    @Override public List<Player> m_6907_() { return players; }
}
