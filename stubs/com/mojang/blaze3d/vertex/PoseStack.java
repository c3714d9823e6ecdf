// Stand-in for Mojang's blaze3d PoseStack: a 2D affine stack (scale and translate on x/y); not the real blaze3d class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {1, 1, 0, 0}; // scaleX, scaleY, translateX, translateY

    public void m_85836_() { stack.push(pose.clone()); }
    public void m_85849_() { pose = stack.pop(); }
    public void m_252880_(float x, float y, float z) { m_85837_(x, y, z); }
    public void m_85837_(double x, double y, double z) { pose[2] += x * pose[0]; pose[3] += y * pose[1]; }
    public void m_85841_(float x, float y, float z) { pose[0] *= x; pose[1] *= y; }

    /** Maps a point of the current pose to screen coordinates: {x, y}. */
    public double[] map(double x, double y) { return new double[] {x * pose[0] + pose[2], y * pose[1] + pose[3]}; }
    public double scaleX() { return pose[0]; }
    public double scaleY() { return pose[1]; }
}
