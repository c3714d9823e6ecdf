// Stand-in for Minecraft's FriendlyByteBuf: the mod's read/write helpers over a Netty ByteBuf; not the real Minecraft class.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf() { this(Unpooled.buffer()); }

    public FriendlyByteBuf(byte[] bytes) { this(Unpooled.wrappedBuffer(bytes)); }

    public byte[] toBytes() { return ByteBufUtil.getBytes(source, source.readerIndex(), source.readableBytes()); }

    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public byte readByte() { return source.readByte(); }

    /**
     * The length goes first as a four-byte int with no length limit, where Minecraft writes a
     * VarInt and rejects strings over its maximum.
     */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }

    /**
     * The ordinal is a four-byte int here; Minecraft writes it as a VarInt.
     */
    public FriendlyByteBuf m_130068_(Enum<?> value) { return writeInt(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; }

    /** An item as id, count and SNBT tag (none for an empty stack). */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // The id goes as namespace:path text, the count as an int and the tag as SNBT text, where
        // Minecraft writes the numeric registry id, a one-byte count and binary NBT.
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            m_130070_(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
            writeInt(stack.m_41613_());
            m_236821_(stack.m_41783_() == null ? null : stack.m_41783_().toString(), FriendlyByteBuf::m_130070_);
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(m_130277_())), readInt());
        String tag = m_236868_(FriendlyByteBuf::m_130277_);
        if (tag != null) {
            try {
                stack.m_41751_(TagParser.m_129359_(tag));
            } catch (CommandSyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return stack;
    }

    /**
     * The size is a four-byte int here, not Minecraft's VarInt.
     */
    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        writeInt(collection.size());
        for (T element : collection) writer.accept(this, element);
    }

    public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
        int size = readInt();
        C collection = factory.apply(size);
        for (int i = 0; i < size; i++) collection.add(reader.apply(this));
        return collection;
    }

    public <T> void m_236821_(T value, BiConsumer<FriendlyByteBuf, T> writer) {
        writeBoolean(value != null);
        if (value != null) writer.accept(this, value);
    }

    public <T> T m_236868_(Function<FriendlyByteBuf, T> reader) { return readBoolean() ? reader.apply(this) : null; }
}
