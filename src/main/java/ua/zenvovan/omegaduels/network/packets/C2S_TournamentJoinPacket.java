/*
 * Tells the server that a client's player wants to join a tournament. Encoding writes nothing and
 * decoding makes a fresh instance. The handler queues the proxy's tournament-join method with the
 * sending player on the server thread.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class C2S_TournamentJoinPacket {
    public static void encode(C2S_TournamentJoinPacket msg, FriendlyByteBuf buf) {}
    public static C2S_TournamentJoinPacket decode(FriendlyByteBuf buf) { return new C2S_TournamentJoinPacket(); }

    public static class Handler {
        public static void handle(C2S_TournamentJoinPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();

                OmegaDuels.proxy.handleTournamentJoin(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
