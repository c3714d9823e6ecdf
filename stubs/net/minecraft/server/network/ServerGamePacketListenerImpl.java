// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's loopback connection.
// Not the real Minecraft class.
package net.minecraft.server.network;

import host.Link;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final Link link;

    public ServerGamePacketListenerImpl(ServerPlayer player, Link link) {
        this.f_9743_ = player;
        this.link = link;
    }

    public void sendMod(FriendlyByteBuf payload) {
        link.send(Link.frame(Link.MOD).m_130070_(java.util.Base64.getEncoder().encodeToString(payload.toBytes())));
    }

    public void sendSystem(Component message, boolean actionBar) {
        link.send(Link.frame(Link.SYSTEM).m_130070_(message.getString()).writeBoolean(actionBar));
    }

    public void send(FriendlyByteBuf frame) { link.send(frame); }

    /**
     * Takes no reason and only closes the link; Minecraft's disconnect sends the player a reason
     * first.
     */
    public void disconnect() { link.close(); }
}
