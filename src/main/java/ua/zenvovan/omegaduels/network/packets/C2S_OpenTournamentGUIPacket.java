/*
 * Asks the server to open the tournament interface for the sending client. The packet is empty on
 * the wire. Its handler runs on the server thread and passes the sender to the proxy's
 * open-tournament-GUI method, while the packet is marked handled at once.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class C2S_OpenTournamentGUIPacket {
    public static void encode(C2S_OpenTournamentGUIPacket msg, FriendlyByteBuf buf) {}
    public static C2S_OpenTournamentGUIPacket decode(FriendlyByteBuf buf) { return new C2S_OpenTournamentGUIPacket(); }

    public static class Handler {
        public static void handle(C2S_OpenTournamentGUIPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();

                OmegaDuels.proxy.handleOpenTournamentGUI(player);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
