// Stand-in for Minecraft's Packet interface; not the real Minecraft interface.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
