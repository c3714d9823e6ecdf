/*
 * Sends the name of the arena a client picked to the server. The handler passes that name,
 * together with the sending player, to the proxy's select-arena method on the server thread.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record C2S_SelectArenaPacket(String arenaName) {
    public static void encode(C2S_SelectArenaPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.arenaName);
    }

    public static C2S_SelectArenaPacket decode(FriendlyByteBuf buf) {
        // Reads the single string that encode wrote; the name is the entire payload, so both sides
        // must treat it as exactly one string.
        return new C2S_SelectArenaPacket(buf.m_130277_());
    }

    public static class Handler {
        public static void handle(C2S_SelectArenaPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();

                OmegaDuels.proxy.handleSelectArena(player, msg.arenaName);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
