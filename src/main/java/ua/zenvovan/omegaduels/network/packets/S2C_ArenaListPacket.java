/*
 * Carries the server's arena list to a client, with each arena's name and occupied flag plus
 * whether the client may choose an arena. The handler queues the proxy's arena-list method as
 * deferred work, passing both the message and the context supplier.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public record S2C_ArenaListPacket(List<ArenaInfo> arenas, boolean canSelectArena) {

    public static void encode(S2C_ArenaListPacket msg, FriendlyByteBuf buf) {
        // Each entry is written as its name followed by its occupied flag, and the selection flag
        // comes after the whole list, so decode must read in that same order.
        buf.m_236828_(msg.arenas, (b, a) -> {
            b.m_130070_(a.name);
            b.writeBoolean(a.isOccupied);
        });
        buf.writeBoolean(msg.canSelectArena);
    }

    public static S2C_ArenaListPacket decode(FriendlyByteBuf buf) {
        List<ArenaInfo> arenas = buf.m_236838_(ArrayList::new, b -> new ArenaInfo(b.m_130277_(), b.readBoolean()));
        boolean canSelect = buf.readBoolean();
        return new S2C_ArenaListPacket(arenas, canSelect);
    }

    public static class Handler {
        public static void handle(S2C_ArenaListPacket msg, Supplier<NetworkEvent.Context> supplier) {
            supplier.get().enqueueWork(() -> OmegaDuels.proxy.handleArenaList(msg, supplier));
            supplier.get().setPacketHandled(true);
        }
    }

    public record ArenaInfo(String name, boolean isOccupied) {}
}
