// Stand-in for Minecraft's CommandSourceStack: a player or the server console, with a permission level; not the real Minecraft class.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer m_81377_() { return server; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToAdmins is ignored here; Minecraft's source also echoes the message to operators
     * when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { tell(message.get()); }

    public void m_81352_(Component message) { tell(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED)); }

    private void tell(Component message) {
        if (player != null) player.m_213846_(message);
        else host.Log.print(message.getString());
    }
}
