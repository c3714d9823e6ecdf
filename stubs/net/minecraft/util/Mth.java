// Stand-in for Minecraft's Mth: the clamp and lerp helpers; not the real Minecraft class.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
