/*
 * Server-side implementation of the proxy contract, routing player actions to DuelManager and
 * TournamentManager. setup() first tries to obtain the LuckPerms API and keeps it in a field, then
 * registers the static ServerEventHandler and a logout listener on the Forge event bus. The stored
 * API decides whether a player may pick an arena: without LuckPerms every player may, with it only
 * holders of the omegaduels.arena permission may. Client packet handlers are empty on this side.
 */
package ua.zenvovan.omegaduels.proxies;

import java.util.function.Supplier;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.duel.DuelManager;
import ua.zenvovan.omegaduels.event.ServerEventHandler;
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
import ua.zenvovan.omegaduels.tournament.TournamentManager;

public class ServerProxy implements IProxy {
    /**
     * Null when LuckPerms was unavailable at setup; canSelectArena treats null as granting access
     * to everyone, so setup() must run before any arena request.
     */
    private LuckPerms luckPermsApi;

    @Override
    public void setup() {
        try {
            // LuckPermsProvider.get() throws IllegalStateException when the LuckPerms API is not
            // loaded, which the catch below turns into open access.
            this.luckPermsApi = LuckPermsProvider.get();
            OmegaDuels.LOGGER.info("Successfully hooked into LuckPerms!");
        } catch (IllegalStateException e) {
            OmegaDuels.LOGGER.warn("LuckPerms not found. All players will get full access to /arena command.");
            // Set explicitly so a failed lookup always leaves the field null rather than any
            // earlier value.
            this.luckPermsApi = null;
        }

        // Регистрируем слушатели, которые будут вызывать наши методы
        IEventBus forgeBus = MinecraftForge.EVENT_BUS;
        // Passing the class rather than an instance binds only its static @SubscribeEvent methods.
        forgeBus.register(ServerEventHandler.class); // Регистрируем статический класс
        // A method reference to this instance, so the listener can use this proxy; Forge infers
        // the event type from the parameter.
        forgeBus.addListener(this::onPlayerLoggedOut); // Регистрируем метод текущего экземпляра
    }

    private void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The pattern match skips any logout entity that is not a ServerPlayer, and binds it for
        // the two calls below.
        if (event.getEntity() instanceof ServerPlayer player) {
            // The player leaves the duel queue first, then any tournament, so a disconnect clears
            // both kinds of participation.
            DuelManager.removeFromQueue(player, false);
            TournamentManager.handlePlayerDisconnect(player);
        }
    }

    @Override
    public void handleCancelDuel(ServerPlayer player) { DuelManager.handleCancelDuel(player); }
    @Override
    public void handlePlayerReady(ServerPlayer player) { DuelManager.handlePlayerReady(player); }
    @Override
    public void handleKeybindDuel(ServerPlayer requester, ServerPlayer target) { DuelManager.handleKeybindDuel(requester, target); }
    @Override
    public void handleUpdateDuelSetting(ServerPlayer player, String settingName, boolean value) { DuelManager.handleUpdateDuelSetting(player, settingName, value); }
    @Override
    public void handleCancelReady(ServerPlayer player) { DuelManager.handleCancelReady(player); }
    @Override
    public void handleOpenTournamentGUI(ServerPlayer player) { TournamentManager.handleOpenTournamentGUI(player); }
    @Override
    public void handleTournamentJoin(ServerPlayer player) { TournamentManager.handleJoin(player); }
    @Override
    public void handleTournamentDecline(ServerPlayer player) { TournamentManager.handleDecline(player); }
    /**
     * The permission result is computed per request and handed to DuelManager, which decides what
     * to send with it.
     */
    @Override
    public void handleRequestArenaList(ServerPlayer player) { DuelManager.sendArenaList(player, canSelectArena(player)); }
    /**
     * The permission is checked again at selection time, not remembered from the list request, so
     * a change in rights applies at once.
     */
    @Override
    public void handleSelectArena(ServerPlayer player, String arenaName) { DuelManager.selectArena(player, arenaName, canSelectArena(player)); }

    // Выбор арены: право omegaduels.arena в LuckPerms; без LuckPerms доступно всем
    private boolean canSelectArena(ServerPlayer player) {
        // No LuckPerms means every player may choose an arena.
        if (luckPermsApi == null) return true;
        // LuckPerms looks the user up by the player's UUID and returns only users already loaded
        // in its cache.
        net.luckperms.api.model.user.User user = luckPermsApi.getUserManager().getUser(player.m_20148_());
        // A user not loaded yet yields false, so access is denied rather than granted; for a
        // loaded user the permission's tristate is reduced to true only when set to true.
        return user != null && user.getCachedData().getPermissionData().checkPermission("omegaduels.arena").asBoolean();
    }

    // Пустые реализации для всех остальных методов
    @Override
    public void handleShowDuelToast(S2C_ShowDuelToastPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    /**
     * Client-bound packets are never handled on the server; each of these methods returns without
     * touching its arguments.
     */
    @Override
    public void handleShowMatchToast(S2C_ShowMatchToastPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleOpenTournamentScreen(S2C_OpenTournamentScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleTournamentInvite(S2C_TournamentInvitePacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleTournamentUpdate(S2C_TournamentUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleTournamentRoundUpdate(S2C_TournamentRoundUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleTournamentStartToast(S2C_TournamentStartToastPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleTournamentMatchEnd(S2C_TournamentMatchEndPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleCloseDuelGui(S2C_CloseDuelGUIPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleDuelInfo(S2C_DuelInfoPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleArenaList(S2C_ArenaListPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleShowCountdown(S2C_ShowCountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleSyncDuelState(S2C_SyncDuelStatePacket msg, Supplier<NetworkEvent.Context> ctx) {}
    @Override
    public void handleMatchResultToast(S2C_MatchResultToastPacket msg, Supplier<NetworkEvent.Context> ctx) {}
}
