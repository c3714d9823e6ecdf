/*
 * Sends a change to one named boolean duel setting from a client to the server. On the server
 * thread the handler passes the sender, the setting name and the new value to the proxy's
 * update-duel-setting method.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class C2S_UpdateDuelSettingPacket {
    private final String settingName;
    private final boolean value;

    public C2S_UpdateDuelSettingPacket(String settingName, boolean value) {
        this.settingName = settingName;
        this.value = value;
    }

    public static void encode(C2S_UpdateDuelSettingPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.settingName);
        buf.writeBoolean(msg.value);
    }

    public static C2S_UpdateDuelSettingPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the name is read before the
        // boolean, matching the order in which encode writes them; swapping the arguments would
        // misread the buffer.
        return new C2S_UpdateDuelSettingPacket(buf.m_130277_(), buf.readBoolean());
    }

    public static class Handler {
        public static void handle(C2S_UpdateDuelSettingPacket msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();

                OmegaDuels.proxy.handleUpdateDuelSetting(player, msg.settingName, msg.value);
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
