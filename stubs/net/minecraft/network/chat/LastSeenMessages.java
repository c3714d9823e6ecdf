// Stand-in for Minecraft's LastSeenMessages (chat signing is not modelled); not the real Minecraft class.
package net.minecraft.network.chat;

import java.util.BitSet;

public class LastSeenMessages {
    public record Update(int f_241632_, BitSet f_242000_) {}
}
