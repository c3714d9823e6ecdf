/*
 * Tells a client to show a countdown with a title and a duration in ticks, both exposed through
 * getters for the proxy's show-countdown method. The title is written before the duration, and
 * decode, evaluating its arguments left to right, reads them in that order.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class S2C_ShowCountdownPacket {
    private final String title;
    private final int durationTicks;

    public S2C_ShowCountdownPacket(String title, int durationTicks) {
        this.title = title;
        this.durationTicks = durationTicks;
    }

    public static void encode(S2C_ShowCountdownPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.title);
        buf.writeInt(msg.durationTicks);
    }

    public static S2C_ShowCountdownPacket decode(FriendlyByteBuf buf) {
        return new S2C_ShowCountdownPacket(buf.m_130277_(), buf.readInt());
    }

    public String getTitle() {
        return title;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public static class Handler {
        public static void handle(S2C_ShowCountdownPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleShowCountdown(msg, ctx);
        }
    }
}
