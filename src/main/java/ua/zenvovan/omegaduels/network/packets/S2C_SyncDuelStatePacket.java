/*
 * Carries duel-preparation settings and two ready flags from server to client. encode and decode
 * must handle the same four fields in the same order: the keep-inventory flag, the banned entries,
 * the local ready flag and the opponent ready flag. decode builds a fresh DuelSettings from them,
 * and Handler forwards the record to OmegaDuels.proxy.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.HashSet;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.duel.DuelSettings;

// Синхронизирует текущее состояние подготовки к дуэли
public record S2C_SyncDuelStatePacket(DuelSettings settings, boolean localPlayerReady, boolean opponentReady) {

    public static void encode(S2C_SyncDuelStatePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.settings.isKeepInventory());
        buf.m_236828_(msg.settings.getBannedItemsAndTags(), (b, item) -> b.m_130070_(item));
        buf.writeBoolean(msg.localPlayerReady);
        buf.writeBoolean(msg.opponentReady);
    }

    public static S2C_SyncDuelStatePacket decode(FriendlyByteBuf buf) {
        DuelSettings settings = new DuelSettings();
        settings.setKeepInventory(buf.readBoolean());
        // Entries are collected into a HashSet, so duplicates collapse and the order they were
        // sent in is lost.
        settings.setBannedItemsAndTags(buf.m_236838_(HashSet::new, FriendlyByteBuf::m_130277_));
        boolean localReady = buf.readBoolean();
        boolean opponentReady = buf.readBoolean();
        return new S2C_SyncDuelStatePacket(settings, localReady, opponentReady);
    }

    public static class Handler {
        public static void handle(S2C_SyncDuelStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
            // This handler neither enqueues work nor marks the packet handled; the raw context
            // goes straight to the proxy.
            OmegaDuels.proxy.handleSyncDuelState(msg, ctx);
        }
    }
}
