/*
 * Client-side receivers act on server-to-client packets by opening a screen, by showing one of the
 * shared toasts held in ClientEventHandler, or by passing data to the open DuelPrepScreen or
 * TournamentScreen. When a different screen is open, or none at all, those data updates do
 * nothing. A duel screen is opened by handleDuelInfo, then fed by handleSyncDuelState,
 * handleShowCountdown and handleArenaList, and closed by handleCloseDuelGui. Handlers that take a
 * context push their work onto the main client thread with enqueueWork. They mark the packet
 * handled at once, before that queued work has run.
 */
package ua.zenvovan.omegaduels.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.client.gui.DuelPrepScreen;
import ua.zenvovan.omegaduels.client.gui.TournamentScreen;
import ua.zenvovan.omegaduels.event.ClientEventHandler;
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

@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * This closes only a DuelPrepScreen, by passing null to m_91152_. Any other open screen stays,
     * so a late close packet cannot shut an unrelated screen.
     */
    public static void handleCloseDuelGui(S2C_CloseDuelGUIPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91080_ instanceof DuelPrepScreen) {
                Minecraft.m_91087_().m_91152_(null);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public static void handleDuelInfo(S2C_DuelInfoPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // A new DuelPrepScreen is built from the whole packet on each call and passed to m_91152_,
        // the same call that handleCloseDuelGui gives null.
        ctx.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new DuelPrepScreen(msg)));
        ctx.get().setPacketHandled(true);
    }

    public static void handleMatchResultToast(S2C_MatchResultToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientEventHandler.MATCH_RESULT_TOAST.show(msg.winnerName(), msg.loserName()));
        ctx.get().setPacketHandled(true);
    }

    public static void handleOpenTournamentScreen(S2C_OpenTournamentScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> Minecraft.m_91087_().m_91152_(new TournamentScreen(msg.getData())));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The instanceof check runs when the queued work executes, not when the packet arrives. A
     * countdown that lands before handleDuelInfo's screen is open is therefore dropped.
     */
    public static void handleShowCountdown(S2C_ShowCountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof DuelPrepScreen screen) {
                screen.showCountdown(msg.getTitle(), msg.getDurationTicks());
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public static void handleShowDuelToast(S2C_ShowDuelToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientEventHandler.DUEL_TOAST.show(msg.requesterName()));
        ctx.get().setPacketHandled(true);
    }

    public static void handleShowMatchToast(S2C_ShowMatchToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientEventHandler.MATCH_TOAST.show(msg.player1Name(), msg.player2Name(), msg.countdownSeconds()));
        ctx.get().setPacketHandled(true);
    }

    /**
     * The settings and both ready flags reach the screen together in one call, so the screen gets
     * the whole state at once, not a change to a single field.
     */
    public static void handleSyncDuelState(S2C_SyncDuelStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof DuelPrepScreen screen) {
                screen.updateState(msg.settings(), msg.localPlayerReady(), msg.opponentReady());
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public static void handleTournamentInvite(S2C_TournamentInvitePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Only the timeout reaches the toast, and the player then answers through the accept and
        // decline keys in ClientEventHandler.
        ctx.get().enqueueWork(() -> ClientEventHandler.TOURNAMENT_TOAST.show(msg.timeoutSeconds()));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Unlike most handlers here, this one takes no context. It runs on the caller's thread and
     * neither queues work nor marks the packet handled, so the caller has to do both.
     */
    public static void handleTournamentMatchEnd(S2C_TournamentMatchEndPacket msg) {
        if (Minecraft.m_91087_().f_91080_ instanceof TournamentScreen screen) {
            screen.updateMatchResult(msg.roundIndex(), msg.matchIndex(), msg.winnerId());
        }
    }

    /**
     * The threading is the same as in handleTournamentMatchEnd, and the round index and matchups
     * are dropped unless a TournamentScreen is open.
     */
    public static void handleTournamentRoundUpdate(S2C_TournamentRoundUpdatePacket msg) {
        if (Minecraft.m_91087_().f_91080_ instanceof TournamentScreen screen) {
            screen.updateRound(msg.getRoundIndex(), msg.getMatchups());
        }
    }

    public static void handleTournamentStartToast(S2C_TournamentStartToastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientEventHandler.TOURNAMENT_START_TOAST.show());
        ctx.get().setPacketHandled(true);
    }

    /**
     * The whole packet goes to the open TournamentScreen, so that screen reads its fields rather
     * than this handler.
     */
    public static void handleTournamentUpdate(S2C_TournamentUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof TournamentScreen screen) {
                screen.updateState(msg);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * The arena list and the canSelectArena flag are delivered together, so the screen never holds
     * a list without the matching permission.
     */
    public static void handleArenaList(S2C_ArenaListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof DuelPrepScreen screen) {
                screen.updateArenaData(msg.arenas(), msg.canSelectArena());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
