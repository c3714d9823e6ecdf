// Stand-in for Minecraft's HitResult (what the crosshair is on); not the real Minecraft class.
package net.minecraft.world.phys;

public abstract class HitResult {
}
