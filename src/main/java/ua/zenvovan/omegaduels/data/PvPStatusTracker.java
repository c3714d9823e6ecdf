/*
 * Holds one static PvP flag that every caller of these two methods reads and writes in common.
 */
package ua.zenvovan.omegaduels.data;

/**
 * Простое хранилище флага статуса PvP.
 */
public class PvPStatusTracker {
    private static boolean inPvP = false;

    public static boolean isInPvP() {
        return inPvP;
    }

    public static void setInPvP(boolean state) {
        inPvP = state;
    }
}
