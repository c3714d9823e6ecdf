/*
 * Signals the client with an empty payload: encode writes nothing and decode ignores the buffer,
 * so only the arrival of the packet matters. Handler forwards the packet and its context to
 * OmegaDuels.proxy without queuing work itself.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class S2C_TournamentStartToastPacket {

    public static void encode(S2C_TournamentStartToastPacket msg, FriendlyByteBuf buf) {
    }

    public static S2C_TournamentStartToastPacket decode(FriendlyByteBuf buf) {
        return new S2C_TournamentStartToastPacket();
    }

    public static class Handler {
        public static void handle(S2C_TournamentStartToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleTournamentStartToast(msg, ctx);
        }
    }
}
