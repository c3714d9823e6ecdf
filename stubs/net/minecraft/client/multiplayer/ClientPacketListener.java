// Stand-in for Minecraft's ClientPacketListener: the client's end of its loopback connection. Not the real Minecraft class.
package net.minecraft.client.multiplayer;

import host.Link;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;

public class ClientPacketListener {
    private final Link link;

    public ClientPacketListener(Link link) { this.link = link; }

    /** Only the chat command travels as a vanilla packet here. */
    public void m_104955_(Packet<?> packet) {
        if (packet instanceof ServerboundChatCommandPacket command) link.send(Link.frame(Link.COMMAND).m_130070_(command.f_237922_()));
    }

    public void sendMod(FriendlyByteBuf payload) {
        link.send(Link.frame(Link.MOD).m_130070_(java.util.Base64.getEncoder().encodeToString(payload.toBytes())));
    }

    public void send(FriendlyByteBuf frame) { link.send(frame); }
}
