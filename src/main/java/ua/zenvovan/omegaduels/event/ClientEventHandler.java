/*
 * Client-side Forge event handling: key presses become server packets or chat commands, overlay
 * chat messages drive a short combat window, each client tick decides whether the player-target
 * GUI is visible, and each frame draws the toasts after the hotbar. The five toasts and
 * PLAYER_TARGET_GUI are single static instances: ClientPacketHandler fills them through show, and
 * this class answers, clears and renders them. onSystemChat writes lastPvpMessageTime and
 * onClientTick reads it, turning it into the PvPStatusTracker flag that also gates the target GUI.
 */
package ua.zenvovan.omegaduels.event;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ua.zenvovan.omegaduels.client.gui.DuelToastGui;
import ua.zenvovan.omegaduels.client.gui.MatchResultToastGui;
import ua.zenvovan.omegaduels.client.gui.MatchToastGui;
import ua.zenvovan.omegaduels.client.gui.PlayerTargetGui;
import ua.zenvovan.omegaduels.client.gui.TournamentStartToastGui;
import ua.zenvovan.omegaduels.client.gui.TournamentToastGui;
import ua.zenvovan.omegaduels.client.keybinding.KeyBindingManager;
import ua.zenvovan.omegaduels.data.PvPStatusTracker;
import ua.zenvovan.omegaduels.network.PacketHandler;
import ua.zenvovan.omegaduels.network.packets.C2S_KeybindDuelPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_OpenTournamentGUIPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_TournamentDeclinePacket;
import ua.zenvovan.omegaduels.network.packets.C2S_TournamentJoinPacket;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "omegaduels", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandler {

    /**
     * Shared single instance, together with the toast fields below: packet handlers call show on
     * them, onKeyInput reads and clears the duel and tournament toasts, and onRenderGui draws all
     * six every frame.
     */
    public static final PlayerTargetGui PLAYER_TARGET_GUI = new PlayerTargetGui();
    /**
     * Millisecond timestamp of the last overlay message naming PvP or PvE. Its starting value of 0
     * leaves the window already expired at startup, so nobody counts as in combat until such a
     * message arrives.
     */
    private static long lastPvpMessageTime = 0;
    /**
     * Length of the combat window, counted inclusively. With a message at 10000 ms, the player
     * still counts as in PvP at 12500 ms and no longer does at 12501 ms.
     */
    private static final long PVP_MESSAGE_DURATION_MS = 2500;
    public static final DuelToastGui DUEL_TOAST = new DuelToastGui();
    public static final TournamentToastGui TOURNAMENT_TOAST = new TournamentToastGui();
    public static final MatchToastGui MATCH_TOAST = new MatchToastGui();
    public static final TournamentStartToastGui TOURNAMENT_START_TOAST = new TournamentStartToastGui();
    public static final MatchResultToastGui MATCH_RESULT_TOAST = new MatchResultToastGui();

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // While f_91074_ is null the method returns here, so the m_90859_ calls at its end are
        // also skipped.
        if (mc.f_91074_ == null) return;
        if (KeyBindingManager.DUEL_REQUEST_KEY.m_90859_()) {
            // Only a Player found inside an EntityHitResult in f_91077_ qualifies, and its
            // m_20148_ value identifies the target to the server. A press aimed at a block, a
            // non-player entity or nothing sends nothing.
            if (mc.f_91077_ instanceof EntityHitResult entityHitResult && entityHitResult.m_82443_() instanceof Player target) {
                PacketHandler.INSTANCE.sendToServer(new C2S_KeybindDuelPacket(target.m_20148_()));
            }
        }
        if (KeyBindingManager.TOURNAMENT_GUI_KEY.m_90859_()) {
            PacketHandler.INSTANCE.sendToServer(new C2S_OpenTournamentGUIPacket());
        }
        // Both toasts use the same accept and decline keys. The duel toast is checked first, so it
        // takes the press when both toasts are active. Each toast is cleared right after its
        // answer, so the same toast cannot be answered twice.
        if (DUEL_TOAST.isActive()) {
            if (KeyBindingManager.DUEL_ACCEPT_KEY.m_90859_()) {
                // The requester name is appended as it stands, giving text such as "duel accept
                // <name>" with no leading slash.
                sendCommand("duel accept " + DUEL_TOAST.getRequesterName());
                DUEL_TOAST.clear();
            } else if (KeyBindingManager.DUEL_DECLINE_KEY.m_90859_()) {
                sendCommand("duel decline " + DUEL_TOAST.getRequesterName());
                DUEL_TOAST.clear();
            }
        }
        if (TOURNAMENT_TOAST.isActive()) {
            if (KeyBindingManager.DUEL_ACCEPT_KEY.m_90859_()) {
                // Tournament answers go out as packets rather than commands, and they carry no
                // fields.
                PacketHandler.INSTANCE.sendToServer(new C2S_TournamentJoinPacket());
                TOURNAMENT_TOAST.clear();
            } else if (KeyBindingManager.DUEL_DECLINE_KEY.m_90859_()) {
                PacketHandler.INSTANCE.sendToServer(new C2S_TournamentDeclinePacket());
                TOURNAMENT_TOAST.clear();
            }
        }
        // Y / N pressed with no toast to answer is dropped, not kept for the next toast
        KeyBindingManager.DUEL_ACCEPT_KEY.m_90859_();
        KeyBindingManager.DUEL_DECLINE_KEY.m_90859_();
    }

    // Overlay messages mentioning PvP/PvE mark the player as in combat
    @SubscribeEvent
    public static void onSystemChat(ClientChatReceivedEvent.System event) {
        if (event.isOverlay()) {
            String msg = event.getMessage().getString();
            if (msg.toLowerCase().contains("pvp") || msg.toLowerCase().contains("pve")) {
                lastPvpMessageTime = System.currentTimeMillis();
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();

            // This is recomputed every tick from the timestamp, so the flag clears by itself once
            // 2500 ms pass without a new matching message.
            boolean isPvpActive = System.currentTimeMillis() - lastPvpMessageTime <= PVP_MESSAGE_DURATION_MS;
            PvPStatusTracker.setInPvP(isPvpActive);

            boolean shouldShowGui = false;
            // The GUI shows only when f_91074_ and f_91073_ are both set, f_91080_ is null, and
            // f_91077_ is an EntityHitResult on a Player other than f_91074_, all while not in
            // PvP. If any check fails, the GUI is hidden.
            if (mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && mc.f_91077_ instanceof EntityHitResult entityHitResult) {
                if (entityHitResult.m_82443_() instanceof Player && entityHitResult.m_82443_() != mc.f_91074_) {
                    if (!PvPStatusTracker.isInPvP()) {
                        shouldShowGui = true;
                    }
                }
            }
            // show or hide runs on every END tick, not only when the result changes.
            if (shouldShowGui) {
                PLAYER_TARGET_GUI.show();
            } else {
                PLAYER_TARGET_GUI.hide();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // This is the Post event for the hotbar overlay, so these draws come after the hotbar.
        // They run in this fixed order each frame, with the target GUI last.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) {
            DUEL_TOAST.render(event.getGuiGraphics());
            TOURNAMENT_TOAST.render(event.getGuiGraphics());
            MATCH_TOAST.render(event.getGuiGraphics());
            TOURNAMENT_START_TOAST.render(event.getGuiGraphics());
            MATCH_RESULT_TOAST.render(event.getGuiGraphics());
            PLAYER_TARGET_GUI.render(event.getGuiGraphics());
        }
    }

    // Sends the command as the player's own chat command, with the chat acknowledgements the server expects
    private static void sendCommand(String command) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        mc.f_91074_.f_108617_.m_246623_(command);
    }
}
