/*
 * Holds the live data of one duel between two server players: per-player ready flags, the state
 * (starting at PREPARING), the chosen arena, a countdown tick counter and where both stood before
 * the fight. saveSpots must run before returnPlayer, since the spots are null until then.
 */
package ua.zenvovan.omegaduels.duel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Представляет одну дуэль.
 */
public class Duel {
    /** Где стоял игрок перед боем. */
    public record Spot(ServerLevel level, Vec3 pos, float yaw, float pitch) {}

    /**
     * Players are compared by reference; any player other than player1 is treated as player2 by
     * getOpponent, isReady, setReady and returnPlayer.
     */
    private final ServerPlayer player1;
    private final ServerPlayer player2;
    /**
     * Created with the duel and never replaced; callers change it through the returned object.
     */
    private final DuelSettings settings = new DuelSettings();
    private boolean ready1 = false;
    private boolean ready2 = false;
    private DuelState state = DuelState.PREPARING;
    private Arena arena;
    private Spot spot1;
    private Spot spot2;
    private int countdownTicks = 0;

    public Duel(ServerPlayer player1, ServerPlayer player2) {
        this.player1 = player1;
        this.player2 = player2;
    }

    public ServerPlayer getPlayer1() { return player1; }
    public ServerPlayer getPlayer2() { return player2; }
    public ServerPlayer getOpponent(ServerPlayer player) { return player == player1 ? player2 : player1; }

    public DuelSettings getSettings() { return settings; }

    public boolean isReady(ServerPlayer player) { return player == player1 ? ready1 : ready2; }
    public void setReady(ServerPlayer player, boolean ready) {
        if (player == player1) ready1 = ready; else ready2 = ready;
    }
    public boolean isAnyReady() { return ready1 || ready2; }
    public boolean isBothReady() { return ready1 && ready2; }

    public DuelState getState() { return state; }
    public void setState(DuelState state) { this.state = state; }

    public Arena getArena() { return arena; }
    public void setArena(Arena arena) { this.arena = arena; }

    public int getCountdownTicks() { return countdownTicks; }
    public void setCountdownTicks(int countdownTicks) { this.countdownTicks = countdownTicks; }

    /** Запоминает, где стоят оба игрока. */
    public void saveSpots() {
        // Builds a new Vec3 from the current coordinates and stores it with level, yaw and pitch,
        // so later movement does not alter the saved spot.
        spot1 = new Spot(player1.m_284548_(), new Vec3(player1.m_20185_(), player1.m_20186_(), player1.m_20189_()), player1.m_146908_(), player1.m_146909_());
        spot2 = new Spot(player2.m_284548_(), new Vec3(player2.m_20185_(), player2.m_20186_(), player2.m_20189_()), player2.m_146908_(), player2.m_146909_());
    }

    /** Возвращает игрока туда, где он стоял перед боем. */
    public void returnPlayer(ServerPlayer player) {
        Spot spot = player == player1 ? spot1 : spot2;
        // Passes the saved level, coordinates, yaw and pitch to the player in that order.
        player.m_8999_(spot.level(), spot.pos().f_82479_, spot.pos().f_82480_, spot.pos().f_82481_, spot.yaw(), spot.pitch());
    }
}
