/*
 * Carries a duel request aimed at one player, identified by UUID, from a client to the server. On
 * the server thread the handler looks up the sender and the target player and passes both to the
 * proxy's keybind-duel method.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class C2S_KeybindDuelPacket {
    private final UUID targetUUID;

    public C2S_KeybindDuelPacket(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }

    public static void encode(C2S_KeybindDuelPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.targetUUID);
    }

    public static C2S_KeybindDuelPacket decode(FriendlyByteBuf buf) {
        // Reads back the single UUID that encode wrote; it is the whole payload, so the two
        // methods must stay in step.
        return new C2S_KeybindDuelPacket(buf.m_130259_());
    }

    public static class Handler {
        public static void handle(C2S_KeybindDuelPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // Server-side logic
                ServerPlayer requester = ctx.get().getSender();
                // Without a sending player there is no requester, so nothing is passed to the
                // proxy.
                if (requester == null) return;

                MinecraftServer server = requester.m_20194_();

                // Find the target player by UUID on the server
                ServerPlayer target = server.m_6846_().m_11259_(msg.targetUUID);

                OmegaDuels.proxy.handleKeybindDuel(requester, target);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
