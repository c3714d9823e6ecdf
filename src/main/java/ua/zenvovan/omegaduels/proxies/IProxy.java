/*
 * Declares the single contract both the client and server proxies fulfil, so shared code can call
 * one object regardless of side. It groups a setup hook, server actions that take the acting
 * ServerPlayer, and client handlers that take one server-to-client packet plus its Forge network
 * context supplier. Each side implements its own group and leaves the other as no-op methods, so
 * every call compiles on both sides and does nothing where it does not apply.
 */
package ua.zenvovan.omegaduels.proxies;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.network.packets.S2C_ArenaListPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_CloseDuelGUIPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_DuelInfoPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_MatchResultToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_OpenTournamentScreenPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowCountdownPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowDuelToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowMatchToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_SyncDuelStatePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentInvitePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentMatchEndPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentRoundUpdatePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentStartToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentUpdatePacket;

public interface IProxy {
    /**
     * Called once by the mod to let the active side register its event listeners and optional
     * integrations.
     */
    void setup();

    // Действия на СЕРВЕРЕ
    void handleKeybindDuel(ServerPlayer requester, ServerPlayer target);
    /**
     * Server actions receive the player who sent the request; the player is never null in the
     * shown implementations, which use it directly.
     */
    void handlePlayerReady(ServerPlayer player);
    void handleCancelReady(ServerPlayer player);
    void handleCancelDuel(ServerPlayer player);
    void handleOpenTournamentGUI(ServerPlayer player);
    void handleTournamentJoin(ServerPlayer player);
    void handleTournamentDecline(ServerPlayer player);
    /**
     * Carries one named boolean option for the player; the name is passed through as given and
     * interpreted downstream.
     */
    void handleUpdateDuelSetting(ServerPlayer player, String settingName, boolean value);
    void handleRequestArenaList(ServerPlayer player);
    /**
     * The arena name comes from the client and is passed on unchanged together with a permission
     * flag in the server proxy.
     */
    void handleSelectArena(ServerPlayer player, String arenaName);

    // Действия на КЛИЕНТЕ (получение пакетов)
    void handleShowDuelToast(S2C_ShowDuelToastPacket msg, Supplier<NetworkEvent.Context> ctx);
    /**
     * Client handlers pair a packet with the Supplier of NetworkEvent.Context that Forge gives
     * each message handler.
     */
    void handleShowMatchToast(S2C_ShowMatchToastPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleOpenTournamentScreen(S2C_OpenTournamentScreenPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleTournamentInvite(S2C_TournamentInvitePacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleTournamentUpdate(S2C_TournamentUpdatePacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleTournamentRoundUpdate(S2C_TournamentRoundUpdatePacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleTournamentStartToast(S2C_TournamentStartToastPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleTournamentMatchEnd(S2C_TournamentMatchEndPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleCloseDuelGui(S2C_CloseDuelGUIPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleDuelInfo(S2C_DuelInfoPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleArenaList(S2C_ArenaListPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleShowCountdown(S2C_ShowCountdownPacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleSyncDuelState(S2C_SyncDuelStatePacket msg, Supplier<NetworkEvent.Context> ctx);
    void handleMatchResultToast(S2C_MatchResultToastPacket msg, Supplier<NetworkEvent.Context> ctx);
}
