// Stand-in for Minecraft's ServerboundChatCommandPacket (an unsigned chat command); not the real Minecraft class.
package net.minecraft.network.protocol.game;

import java.time.Instant;

import net.minecraft.commands.arguments.ArgumentSignatures;
import net.minecraft.network.chat.LastSeenMessages;
import net.minecraft.network.protocol.Packet;

public record ServerboundChatCommandPacket(String f_237922_, Instant f_237923_, long f_240858_, ArgumentSignatures f_237924_,
                                           LastSeenMessages.Update f_241638_) implements Packet<Object> {
}
