/*
 * Reports the end of one tournament match to the client: the round index, the match index within
 * that round and the winner's UUID. Handler queues the proxy call as work instead of running it
 * directly.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record S2C_TournamentMatchEndPacket(int roundIndex, int matchIndex, UUID winnerId) {

    public static void encode(S2C_TournamentMatchEndPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.roundIndex);
        buf.writeInt(msg.matchIndex);
        buf.m_130077_(msg.winnerId);
    }

    public static S2C_TournamentMatchEndPacket decode(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, so the first int becomes roundIndex and
        // the second becomes matchIndex, in the order encode wrote them.
        return new S2C_TournamentMatchEndPacket(buf.readInt(), buf.readInt(), buf.m_130259_());
    }

    public static class Handler {
        public static void handle(S2C_TournamentMatchEndPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> OmegaDuels.proxy.handleTournamentMatchEnd(msg, ctx));
            // The packet is marked handled at once, before the queued work has run.
            ctx.get().setPacketHandled(true);
        }
    }
}
