/*
 * Names four tournament states, from RECRUITING through ENDED.
 */
package ua.zenvovan.omegaduels.tournament;

public enum TournamentState {
    RECRUITING, AWAITING_START, IN_PROGRESS, ENDED
}
