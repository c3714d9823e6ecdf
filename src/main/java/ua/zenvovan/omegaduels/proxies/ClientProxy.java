/*
 * Client-side implementation of the proxy contract, bridging Forge setup and incoming server
 * packets to client code. Construction and setup() attach key binding registration to the mod
 * event bus and a ClientEventHandler instance to the Forge game bus. The server-action methods do
 * nothing here. Each packet method hands its packet straight to the matching static method on
 * ClientPacketHandler, so any threading or GUI work happens there, not in this class.
 */
package ua.zenvovan.omegaduels.proxies;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.client.keybinding.KeyBindingManager;
import ua.zenvovan.omegaduels.event.ClientEventHandler;
import ua.zenvovan.omegaduels.network.ClientPacketHandler;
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

/**
 * Chosen as the IProxy on the client side, where the server-action methods are never meant to act;
 * keeping them empty lets shared code call any IProxy method without checking the side first.
 */
public class ClientProxy implements IProxy {

    public ClientProxy() {
        // Регистрация слушателя для клавиш при создании экземпляра.
        // Это событие происходит только на клиенте.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(KeyBindingManager::register);
    }

    @Override
    public void setup() {
        // The mod event bus carries mod lifecycle events such as key mapping registration, while
        // the Forge event bus on the next line carries in-game events.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(KeyBindingManager::register);
        // A fresh instance is registered, so only its non-static @SubscribeEvent methods are bound
        // and this proxy holds no reference to it afterwards.
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
    }

    // --- Реализация действий на СЕРВЕРЕ (пустая, так как ClientProxy их не выполняет) ---
    @Override
    public void handleKeybindDuel(ServerPlayer requester, ServerPlayer target) {}
    /**
     * Server actions only arrive on the server proxy; here they return without effect, whatever
     * the player arguments are.
     */
    @Override
    public void handlePlayerReady(ServerPlayer player) {}
    @Override
    public void handleCancelReady(ServerPlayer player) {}
    @Override
    public void handleCancelDuel(ServerPlayer player) {}
    @Override
    public void handleOpenTournamentGUI(ServerPlayer player) {}
    @Override
    public void handleTournamentJoin(ServerPlayer player) {}
    @Override
    public void handleTournamentDecline(ServerPlayer player) {}
    @Override
    public void handleUpdateDuelSetting(ServerPlayer player, String settingName, boolean value) {}
    @Override
    public void handleRequestArenaList(ServerPlayer player) {}
    @Override
    public void handleSelectArena(ServerPlayer player, String arenaName) {}

    // --- Реализация обработки пакетов на КЛИЕНТЕ ---
    // Все вызовы методов статические
    @Override
    public void handleShowDuelToast(S2C_ShowDuelToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Forwards both the packet and the context supplier, so ClientPacketHandler decides how to
        // use the context, such as marking the packet handled.
        ClientPacketHandler.handleShowDuelToast(msg, ctx);
    }
    
    @Override
    public void handleShowMatchToast(S2C_ShowMatchToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleShowMatchToast(msg, ctx);
    }

    @Override
    public void handleOpenTournamentScreen(S2C_OpenTournamentScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleOpenTournamentScreen(msg, ctx);
    }
    
    @Override
    public void handleTournamentInvite(S2C_TournamentInvitePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleTournamentInvite(msg, ctx);
    }

    @Override
    public void handleTournamentUpdate(S2C_TournamentUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleTournamentUpdate(msg, ctx);
    }
    
    @Override
    public void handleTournamentRoundUpdate(S2C_TournamentRoundUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Only the packet is forwarded; the context supplier is not passed on to
        // ClientPacketHandler here.
        ClientPacketHandler.handleTournamentRoundUpdate(msg);
    }

    @Override
    public void handleTournamentStartToast(S2C_TournamentStartToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleTournamentStartToast(msg, ctx);
    }
    
    @Override
    public void handleTournamentMatchEnd(S2C_TournamentMatchEndPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // As with the round update, the handler receives the packet alone and no context.
        ClientPacketHandler.handleTournamentMatchEnd(msg);
    }

    @Override
    public void handleCloseDuelGui(S2C_CloseDuelGUIPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleCloseDuelGui(msg, ctx);
    }

    @Override
    public void handleDuelInfo(S2C_DuelInfoPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleDuelInfo(msg, ctx);
    }
    
    @Override
    public void handleArenaList(S2C_ArenaListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleArenaList(msg, ctx);
    }
    
    @Override
    public void handleShowCountdown(S2C_ShowCountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleShowCountdown(msg, ctx);
    }

    @Override
    public void handleSyncDuelState(S2C_SyncDuelStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleSyncDuelState(msg, ctx);
    }

    @Override
    public void handleMatchResultToast(S2C_MatchResultToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ClientPacketHandler.handleMatchResultToast(msg, ctx);
    }
}
