/*
 * Sends a client the details of a duel: both player names, the opponent's UUID, three lists of the
 * opponent's item stacks, and win and loss counts for both sides. Encode writes the fields in a
 * fixed order and decode reads them back in that order into a new instance, whose getters expose
 * each field. The handler gives the message and context to the proxy directly, without queuing
 * work or marking the packet handled itself.
 */
package ua.zenvovan.omegaduels.network.packets;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import ua.zenvovan.omegaduels.OmegaDuels;

public class S2C_DuelInfoPacket {
    private final String selfName;
    private final String opponentName;
    private final UUID opponentUUID;
    private final NonNullList<ItemStack> opponentMainInventory;
    private final NonNullList<ItemStack> opponentArmorInventory;
    private final NonNullList<ItemStack> opponentCuriosInventory;
    private final int selfWins;
    private final int selfLosses;
    private final int opponentWins;
    private final int opponentLosses;

    /**
     * The three item lists are stored as the references passed in, so the getters return those
     * same list objects.
     */
    public S2C_DuelInfoPacket(String selfName, String opponentName, UUID opponentUUID, NonNullList<ItemStack> mainInv, NonNullList<ItemStack> armorInv, NonNullList<ItemStack> curiosInv, int selfWins, int selfLosses, int opponentWins, int opponentLosses) {
        this.selfName = selfName;
        this.opponentName = opponentName;
        this.opponentUUID = opponentUUID;
        this.opponentMainInventory = mainInv;
        this.opponentArmorInventory = armorInv;
        this.opponentCuriosInventory = curiosInv;
        this.selfWins = selfWins;
        this.selfLosses = selfLosses;
        this.opponentWins = opponentWins;
        this.opponentLosses = opponentLosses;
    }

    public static void encode(S2C_DuelInfoPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.selfName);
        buf.m_130070_(msg.opponentName);
        buf.m_130077_(msg.opponentUUID);
        // The three inventories are written one after another as separate lists; decode depends on
        // this exact sequence of main, armor, then curios.
        buf.m_236828_(msg.opponentMainInventory, (b, i) -> b.m_130055_(i));
        buf.m_236828_(msg.opponentArmorInventory, (b, i) -> b.m_130055_(i));
        buf.m_236828_(msg.opponentCuriosInventory, (b, i) -> b.m_130055_(i));
        // Four ints follow the lists: self wins, self losses, opponent wins, opponent losses.
        buf.writeInt(msg.selfWins);
        buf.writeInt(msg.selfLosses);
        buf.writeInt(msg.opponentWins);
        buf.writeInt(msg.opponentLosses);
    }

    public static S2C_DuelInfoPacket decode(FriendlyByteBuf buf) {
        String selfName = buf.m_130277_();
        String oppName = buf.m_130277_();
        UUID oppUUID = buf.m_130259_();
        NonNullList<ItemStack> mainInv = NonNullList.m_122779_();
        // The factory lambda ignores its argument and hands back the list created just above, and
        // the call's return value is discarded, so mainInv is the object that reaches the
        // constructor.
        buf.m_236838_(__ -> mainInv, FriendlyByteBuf::m_130267_);
        NonNullList<ItemStack> armorInv = NonNullList.m_122779_();
        buf.m_236838_(__ -> armorInv, FriendlyByteBuf::m_130267_);
        NonNullList<ItemStack> curiosInv = NonNullList.m_122779_();
        buf.m_236838_(__ -> curiosInv, FriendlyByteBuf::m_130267_);
        // The counts are read in the order encode wrote them; reordering either side would swap
        // wins and losses between the players.
        int selfWins = buf.readInt();
        int selfLosses = buf.readInt();
        int oppWins = buf.readInt();
        int oppLosses = buf.readInt();
        return new S2C_DuelInfoPacket(selfName, oppName, oppUUID, mainInv, armorInv, curiosInv, selfWins, selfLosses, oppWins, oppLosses);
    }

    public int getSelfWins() {return selfWins;}
    public int getSelfLosses() {return selfLosses;}
    public int getOpponentWins() {return opponentWins;}
    public int getOpponentLosses() {return opponentLosses;}
    public String getSelfName() {return selfName;}
    public String getOpponentName() {return opponentName;}
    public UUID getOpponentUUID() {return opponentUUID;}
    public NonNullList<ItemStack> getOpponentMainInventory() {return opponentMainInventory;}
    public NonNullList<ItemStack> getOpponentArmorInventory() {return opponentArmorInventory;}
    public NonNullList<ItemStack> getOpponentCuriosInventory() { return opponentCuriosInventory;}

    public static class Handler {
        public static void handle(S2C_DuelInfoPacket msg, Supplier<NetworkEvent.Context> ctx) {
            OmegaDuels.proxy.handleDuelInfo(msg, ctx);
        }
    }
}
