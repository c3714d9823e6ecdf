/*
 * Invites the client to a tournament and carries only a timeout in seconds; decode reads that one
 * int back, and Handler passes the record to OmegaDuels.proxy.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record S2C_TournamentInvitePacket(int timeoutSeconds) {

    public static void encode(S2C_TournamentInvitePacket msg, FriendlyByteBuf buf) {
        // This is a plain four-byte int with no range check, so zero or negative values arrive
        // exactly as sent.
        buf.writeInt(msg.timeoutSeconds);
    }

    public static S2C_TournamentInvitePacket decode(FriendlyByteBuf buf) {
        return new S2C_TournamentInvitePacket(buf.readInt());
    }

    public static class Handler {
        public static void handle(S2C_TournamentInvitePacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleTournamentInvite(msg, ctx);
        }
    }
}
