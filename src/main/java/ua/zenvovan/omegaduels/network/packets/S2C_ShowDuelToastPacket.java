/*
 * Sends a client the name of the player who requested a duel. The class is a final holder with a
 * record-style accessor, and its handler passes the message and context straight to the proxy's
 * show-duel-toast method.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public final class S2C_ShowDuelToastPacket {
    private final String requesterName;

    public S2C_ShowDuelToastPacket(String requesterName) {
        this.requesterName = requesterName;
    }

    public String requesterName() {
        return requesterName;
    }

    public static void encode(S2C_ShowDuelToastPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.requesterName);
    }

    public static S2C_ShowDuelToastPacket decode(FriendlyByteBuf buf) {
        return new S2C_ShowDuelToastPacket(buf.m_130277_());
    }

    public static class Handler {
        public static void handle(S2C_ShowDuelToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleShowDuelToast(msg, ctx);
        }
    }
}
