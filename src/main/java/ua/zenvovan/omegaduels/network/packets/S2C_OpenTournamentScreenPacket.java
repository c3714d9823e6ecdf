/*
 * Tells a client to open the tournament screen, carrying a tournament update packet as its data.
 * It has no wire format of its own: encode and decode delegate entirely to that packet's static
 * methods, so any change to the update packet's layout applies here too. The handler passes the
 * message and context to the proxy.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class S2C_OpenTournamentScreenPacket {
    private final S2C_TournamentUpdatePacket data;

    public S2C_OpenTournamentScreenPacket(S2C_TournamentUpdatePacket data) {
        this.data = data;
    }

    public S2C_TournamentUpdatePacket getData() {
        return data;
    }

    public static void encode(S2C_OpenTournamentScreenPacket msg, FriendlyByteBuf buf) {
        S2C_TournamentUpdatePacket.encode(msg.data, buf);
    }

    public static S2C_OpenTournamentScreenPacket decode(FriendlyByteBuf buf) {
        return new S2C_OpenTournamentScreenPacket(S2C_TournamentUpdatePacket.decode(buf));
    }

    public static class Handler {
        public static void handle(S2C_OpenTournamentScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleOpenTournamentScreen(msg, ctx);
        }
    }
}
