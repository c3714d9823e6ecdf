// Stand-in for Minecraft's ClientPacketListener: the client's end of its loopback connection. Not the real Minecraft class.
package net.minecraft.client.multiplayer;

import host.Link;

import net.minecraft.network.FriendlyByteBuf;

public class ClientPacketListener {
    private final Link link;

    public ClientPacketListener(Link link) { this.link = link; }

    /** sendCommand: the player's chat command (chat signing and its acknowledgements are not modelled). */
    public void m_246623_(String command) {
        link.send(Link.frame(Link.COMMAND).m_130070_(command));
    }

    public void sendMod(FriendlyByteBuf payload) {
        link.send(Link.frame(Link.MOD).m_130070_(java.util.Base64.getEncoder().encodeToString(payload.toBytes())));
    }

    public void send(FriendlyByteBuf frame) { link.send(frame); }
}
