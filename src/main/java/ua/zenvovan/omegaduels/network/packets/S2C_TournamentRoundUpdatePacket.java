/*
 * Sends one tournament round to the client as a round index and a list of player pairings. The
 * private constructor leaves createFromMatchups as the public way to build a packet, and decode
 * uses the same factory. Handler queues the proxy call as work and marks the packet handled.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public final class S2C_TournamentRoundUpdatePacket {

    private final int roundIndex;
    /**
     * Holds the list that was passed in, not a copy, and getMatchups returns that same list.
     */
    private final List<Matchup> matchups;

    private S2C_TournamentRoundUpdatePacket(int roundIndex, List<Matchup> matchups) {
        this.roundIndex = roundIndex;
        this.matchups = matchups;
    }

    // Фабрика, создающая пакет из списка пар
    public static S2C_TournamentRoundUpdatePacket createFromMatchups(int roundIndex, List<Matchup> matchups) {
        return new S2C_TournamentRoundUpdatePacket(roundIndex, matchups);
    }


    public static void encode(S2C_TournamentRoundUpdatePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.roundIndex);
        // Matchups are written in list order, and decode reads them back into an ArrayList in that
        // order, so each list position stays tied to its match.
        buf.m_236828_(msg.matchups, (b, matchup) -> matchup.encode(b));
    }

    public static S2C_TournamentRoundUpdatePacket decode(FriendlyByteBuf buf) {
        int roundIndex = buf.readInt();
        List<Matchup> matchups = buf.m_236838_(ArrayList::new, Matchup::decode);
        return S2C_TournamentRoundUpdatePacket.createFromMatchups(roundIndex, matchups);
    }

    public int getRoundIndex() {
        return roundIndex;
    }

    public List<Matchup> getMatchups() {
        return matchups;
    }

    // Вложенный Record - простой объект-контейнер
    public record Matchup(@Nullable UUID p1, @Nullable UUID p2) {

        public void encode(FriendlyByteBuf buf) {
            // Both slots are @Nullable; each is written with m_236821_, which pairs with the
            // m_236868_ read in decode, p1 before p2.
            buf.m_236821_(this.p1, FriendlyByteBuf::m_130077_);
            buf.m_236821_(this.p2, FriendlyByteBuf::m_130077_);
        }

        public static Matchup decode(FriendlyByteBuf buf) {
            return new Matchup(buf.m_236868_(FriendlyByteBuf::m_130259_), buf.m_236868_(FriendlyByteBuf::m_130259_));
        }
    }

    // Внутренний класс-обработчик
    public static class Handler {
        public static void handle(S2C_TournamentRoundUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> OmegaDuels.proxy.handleTournamentRoundUpdate(msg, ctx));
            ctx.get().setPacketHandled(true);
        }
    }
}
