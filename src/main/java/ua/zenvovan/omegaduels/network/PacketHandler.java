/*
 * Creates the mod's one network channel and gives each packet type a numeric id, an encoder, a
 * decoder and a handler. INSTANCE is the channel that client code uses with sendToServer. register
 * fills the channel and must run before any packet is sent or received. Ids come from the static
 * counter in call order, so the order of the registerMessage calls is part of the wire format, and
 * both sides must run this same register. The protocol string is how the two sides detect a
 * mismatch when they connect.
 */
package ua.zenvovan.omegaduels.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import ua.zenvovan.omegaduels.network.packets.C2S_CancelDuelPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_CancelReadyPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_KeybindDuelPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_OpenTournamentGUIPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_PlayerReadyPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_RequestArenaListPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_SelectArenaPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_TournamentDeclinePacket;
import ua.zenvovan.omegaduels.network.packets.C2S_TournamentJoinPacket;
import ua.zenvovan.omegaduels.network.packets.C2S_UpdateDuelSettingPacket;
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

public class PacketHandler {
    /**
     * The other side's string is compared with this one exactly. Change it whenever the
     * registration list below changes, because any insert, removal or reorder shifts the ids.
     */
    private static final String PROTOCOL_VERSION = "2";
    /**
     * The channel is named omegaduels:main. The supplier gives this side's version, and the two
     * equals checks accept a client or a server only when its version string is exactly "2". A
     * peer with another version string is therefore refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("omegaduels", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Holds the next message id. Each registerMessage call takes the current value and then adds
     * one, so the counter holds 24 once register returns.
     */
    private static int id = 0;

    /**
     * Must run only once, because a second call would keep counting from 24 and register the same
     * classes again under new ids.
     */
    public static void register() {
        // The ten client-to-server packets take ids 0 to 9 in this order, so C2S_PlayerReadyPacket
        // is 0 and C2S_RequestArenaListPacket is 9.
        INSTANCE.registerMessage(id++, C2S_PlayerReadyPacket.class, C2S_PlayerReadyPacket::encode, C2S_PlayerReadyPacket::decode, C2S_PlayerReadyPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_CancelReadyPacket.class, C2S_CancelReadyPacket::encode, C2S_CancelReadyPacket::decode, C2S_CancelReadyPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_UpdateDuelSettingPacket.class, C2S_UpdateDuelSettingPacket::encode, C2S_UpdateDuelSettingPacket::decode, C2S_UpdateDuelSettingPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_CancelDuelPacket.class, C2S_CancelDuelPacket::encode, C2S_CancelDuelPacket::decode, C2S_CancelDuelPacket.Handler::handle);
        // This one, id 4, is the packet that the duel-request key sends with the targeted player's
        // m_20148_ value.
        INSTANCE.registerMessage(id++, C2S_KeybindDuelPacket.class, C2S_KeybindDuelPacket::encode, C2S_KeybindDuelPacket::decode, C2S_KeybindDuelPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_TournamentJoinPacket.class, C2S_TournamentJoinPacket::encode, C2S_TournamentJoinPacket::decode, C2S_TournamentJoinPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_TournamentDeclinePacket.class, C2S_TournamentDeclinePacket::encode, C2S_TournamentDeclinePacket::decode, C2S_TournamentDeclinePacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_OpenTournamentGUIPacket.class, C2S_OpenTournamentGUIPacket::encode, C2S_OpenTournamentGUIPacket::decode, C2S_OpenTournamentGUIPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_SelectArenaPacket.class, C2S_SelectArenaPacket::encode, C2S_SelectArenaPacket::decode, C2S_SelectArenaPacket.Handler::handle);
        INSTANCE.registerMessage(id++, C2S_RequestArenaListPacket.class, C2S_RequestArenaListPacket::encode, C2S_RequestArenaListPacket::decode, C2S_RequestArenaListPacket.Handler::handle);
        // The fourteen server-to-client packets take ids 10 to 23, starting with
        // S2C_DuelInfoPacket at 10.
        INSTANCE.registerMessage(id++, S2C_DuelInfoPacket.class, S2C_DuelInfoPacket::encode, S2C_DuelInfoPacket::decode, S2C_DuelInfoPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_SyncDuelStatePacket.class, S2C_SyncDuelStatePacket::encode, S2C_SyncDuelStatePacket::decode, S2C_SyncDuelStatePacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_CloseDuelGUIPacket.class, S2C_CloseDuelGUIPacket::encode, S2C_CloseDuelGUIPacket::decode, S2C_CloseDuelGUIPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_ShowDuelToastPacket.class, S2C_ShowDuelToastPacket::encode, S2C_ShowDuelToastPacket::decode, S2C_ShowDuelToastPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_TournamentInvitePacket.class, S2C_TournamentInvitePacket::encode, S2C_TournamentInvitePacket::decode, S2C_TournamentInvitePacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_TournamentUpdatePacket.class, S2C_TournamentUpdatePacket::encode, S2C_TournamentUpdatePacket::decode, S2C_TournamentUpdatePacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_ShowMatchToastPacket.class, S2C_ShowMatchToastPacket::encode, S2C_ShowMatchToastPacket::decode, S2C_ShowMatchToastPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_OpenTournamentScreenPacket.class, S2C_OpenTournamentScreenPacket::encode, S2C_OpenTournamentScreenPacket::decode, S2C_OpenTournamentScreenPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_TournamentMatchEndPacket.class, S2C_TournamentMatchEndPacket::encode, S2C_TournamentMatchEndPacket::decode, S2C_TournamentMatchEndPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_TournamentRoundUpdatePacket.class, S2C_TournamentRoundUpdatePacket::encode, S2C_TournamentRoundUpdatePacket::decode, S2C_TournamentRoundUpdatePacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_MatchResultToastPacket.class, S2C_MatchResultToastPacket::encode, S2C_MatchResultToastPacket::decode, S2C_MatchResultToastPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_TournamentStartToastPacket.class, S2C_TournamentStartToastPacket::encode, S2C_TournamentStartToastPacket::decode, S2C_TournamentStartToastPacket.Handler::handle);
        INSTANCE.registerMessage(id++, S2C_ShowCountdownPacket.class, S2C_ShowCountdownPacket::encode, S2C_ShowCountdownPacket::decode, S2C_ShowCountdownPacket.Handler::handle);
        // Registered last, so it gets id 23. A new packet added after it would take 24 without
        // moving any existing id, but it still needs a new protocol string because the list has
        // changed.
        INSTANCE.registerMessage(id++, S2C_ArenaListPacket.class, S2C_ArenaListPacket::encode, S2C_ArenaListPacket::decode, S2C_ArenaListPacket.Handler::handle);
    }
}
