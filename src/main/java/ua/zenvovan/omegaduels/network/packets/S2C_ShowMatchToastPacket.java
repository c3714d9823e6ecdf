/*
 * Announces a match to a client with both player names and a countdown in seconds. Encode writes
 * the two names and then the int, and decode reads them in that order because Java evaluates
 * constructor arguments left to right. The handler forwards the message and context to the proxy.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record S2C_ShowMatchToastPacket(String player1Name, String player2Name, int countdownSeconds) {
    public static void encode(S2C_ShowMatchToastPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.player1Name);
        buf.m_130070_(msg.player2Name);
        buf.writeInt(msg.countdownSeconds);
    }

    public static S2C_ShowMatchToastPacket decode(FriendlyByteBuf buf) {
        return new S2C_ShowMatchToastPacket(buf.m_130277_(), buf.m_130277_(), buf.readInt());
    }

    public static class Handler {
        public static void handle(S2C_ShowMatchToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleShowMatchToast(msg, ctx);
        }
    }
}
