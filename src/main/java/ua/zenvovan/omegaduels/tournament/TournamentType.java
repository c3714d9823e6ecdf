/*
 * Names the two tournament kinds, AUTOMATIC and MANUAL.
 */
package ua.zenvovan.omegaduels.tournament;

public enum TournamentType {
    AUTOMATIC, MANUAL
}
