/*
 * Sends the full tournament picture from server to client: the state, the participant list, the
 * bracket as rounds of matches, a kit name and the kit's item stacks. encode writes these five
 * parts in that order and decode reads them back in the same order. The layout of each
 * participant, bracket and match is left to the nested ParticipantInfo, BracketInfo and MatchInfo.
 * Handler passes the rebuilt packet to OmegaDuels.proxy, and the getters return the stored lists
 * themselves, not copies.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.tournament.TournamentState;

// Пакет "Глобального обновления": состояние, участники, сетка, набор (kit name), набор (items)
public class S2C_TournamentUpdatePacket {

    private final TournamentState state;
    private final List<ParticipantInfo> participants;
    private final BracketInfo bracketInfo;
    private final String kitName;
    private final List<ItemStack> kitItems;

    public S2C_TournamentUpdatePacket(TournamentState state, List<ParticipantInfo> participants, BracketInfo bracketInfo, String kitName, List<ItemStack> kitItems) {
        this.state = state;
        this.participants = participants;
        this.bracketInfo = bracketInfo;
        this.kitName = kitName;
        this.kitItems = kitItems;
    }

    public static void encode(S2C_TournamentUpdatePacket msg, FriendlyByteBuf buf) {
        // The state goes first and is read back with m_130066_ given TournamentState.class, so
        // both sides need the same TournamentState definition.
        buf.m_130068_(msg.state);
        buf.m_236828_(msg.participants, (b, p) -> p.encode(b));
        // encode is called with no null check, so bracketInfo must be non-null; an empty bracket
        // is a BracketInfo whose rounds list is empty.
        msg.bracketInfo.encode(buf);
        buf.m_130070_(msg.kitName);
        // Each ItemStack is written with m_130055_ and read back with m_130267_ into a new
        // ArrayList, which keeps the kit order.
        buf.m_236828_(msg.kitItems, FriendlyByteBuf::m_130055_);
    }

    public static S2C_TournamentUpdatePacket decode(FriendlyByteBuf buf) {
        TournamentState state = buf.m_130066_(TournamentState.class);
        List<ParticipantInfo> participants = buf.m_236838_(ArrayList::new, ParticipantInfo::decode);
        BracketInfo bracketInfo = BracketInfo.decode(buf);
        String kitName = buf.m_130277_();
        List<ItemStack> kitItems = buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130267_);
        return new S2C_TournamentUpdatePacket(state, participants, bracketInfo, kitName, kitItems);
    }

    public TournamentState getState() {
        return state;
    }

    public List<ParticipantInfo> getParticipants() {
        return participants;
    }

    public BracketInfo getBracketInfo() {
        return bracketInfo;
    }

    public String getKitName() {
        return kitName;
    }

    public List<ItemStack> getKitItems() {
        return kitItems;
    }

    public static class Handler {
        public static void handle(S2C_TournamentUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
            // This handler neither enqueues work nor marks the packet handled; the raw context
            // goes straight to the proxy.
            OmegaDuels.proxy.handleTournamentUpdate(msg, ctx);
        }
    }

    // --- Вспомогательные классы для данных внутри пакета ---

    public static final class ParticipantInfo {
        private final UUID uuid;
        private final String name;
        private final int elo;

        public ParticipantInfo(UUID uuid, String name, int elo) {
            this.uuid = uuid;
            this.name = name;
            this.elo = elo;
        }

        public UUID getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public int getElo() {
            return elo;
        }

        /**
         * The order uuid, name, elo must match decode, whose constructor arguments Java evaluates
         * left to right.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(uuid);
            buf.m_130070_(name);
            buf.writeInt(elo);
        }

        public static ParticipantInfo decode(FriendlyByteBuf buf) {
            return new ParticipantInfo(buf.m_130259_(), buf.m_130277_(), buf.readInt());
        }
    }

    public static final class BracketInfo {
        /**
         * The outer index is the round and the inner list holds the matches of that round; rounds
         * may differ in length.
         */
        private final List<List<MatchInfo>> rounds;

        public BracketInfo(List<List<MatchInfo>> rounds) {
            this.rounds = rounds;
        }

        public List<List<MatchInfo>> getRounds() {
            return rounds;
        }

        public void encode(FriendlyByteBuf buf) {
            // Each round is written as its own sequence of MatchInfo. For example, a bracket with
            // two first-round matches and one final goes out as two rounds holding 2 and 1
            // MatchInfo, and decode rebuilds the same shape.
            buf.m_236828_(this.rounds, (buffer, round) -> buffer.m_236828_(round, (buffer2, matchup) -> matchup.encode(buffer2)));
        }

        public static BracketInfo decode(FriendlyByteBuf buf) {
            List<List<MatchInfo>> decodedRounds = buf.m_236838_(ArrayList::new, (buffer) ->
                    buffer.m_236838_(ArrayList::new, MatchInfo::decode)
            );
            return new BracketInfo(decodedRounds);
        }
    }

    public static final class MatchInfo {
        private final UUID p1;
        private final UUID p2;
        private final UUID winner; // winner может быть null

        public MatchInfo(@Nullable UUID p1, @Nullable UUID p2, @Nullable UUID winner) {
            this.p1 = p1;
            this.p2 = p2;
            this.winner = winner;
        }

        @Nullable
        public UUID getP1() {
            return p1;
        }

        @Nullable
        public UUID getP2() {
            return p2;
        }

        @Nullable
        public UUID getWinner() {
            return winner;
        }

        /**
         * The three slots are written as p1, p2, winner, and decode reads them back by position in
         * that order; reordering either side would silently swap the players or the winner.
         */
        public void encode(FriendlyByteBuf buf) {
            buf.m_236821_(this.p1, FriendlyByteBuf::m_130077_);
            buf.m_236821_(this.p2, FriendlyByteBuf::m_130077_);
            buf.m_236821_(this.winner, FriendlyByteBuf::m_130077_);
        }

        public static MatchInfo decode(FriendlyByteBuf buf) {
            return new MatchInfo(
                    buf.m_236868_(FriendlyByteBuf::m_130259_),
                    buf.m_236868_(FriendlyByteBuf::m_130259_),
                    buf.m_236868_(FriendlyByteBuf::m_130259_)
            );
        }
    }
}
