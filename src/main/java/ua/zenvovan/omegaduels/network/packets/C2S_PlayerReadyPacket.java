/*
 * Signals that a client's player is ready. Nothing is encoded and decode simply creates a new
 * instance. The handler queues a call that gives the sending player to the proxy's player-ready
 * method on the server thread.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class C2S_PlayerReadyPacket {
    public static void encode(C2S_PlayerReadyPacket msg, FriendlyByteBuf buf) {}
    public static C2S_PlayerReadyPacket decode(FriendlyByteBuf buf) { return new C2S_PlayerReadyPacket(); }

    public static class Handler {
        public static void handle(C2S_PlayerReadyPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();

                OmegaDuels.proxy.handlePlayerReady(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
