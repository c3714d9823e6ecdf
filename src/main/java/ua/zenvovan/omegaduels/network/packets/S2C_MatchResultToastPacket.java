/*
 * Tells a client the winner and loser names of a finished match. The handler hands the message and
 * context to the proxy's match-result-toast method without queuing work itself.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record S2C_MatchResultToastPacket(String winnerName, String loserName) {
    public static void encode(S2C_MatchResultToastPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.winnerName);
        buf.m_130070_(msg.loserName);
    }

    public static S2C_MatchResultToastPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the winner is read first, matching encode.
        return new S2C_MatchResultToastPacket(buf.m_130277_(), buf.m_130277_());
    }

    public static class Handler {
        public static void handle(S2C_MatchResultToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleMatchResultToast(msg, ctx);
        }
    }
}
