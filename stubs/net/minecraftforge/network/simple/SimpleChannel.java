// Stand-in for Forge's SimpleChannel: encodes registered messages with their index and carries the bytes over the host's
// loopback connection; the other side decodes them and calls the handler on its main thread. Not the real Forge class.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public int messageCount() { return byIndex.size(); }

    public String version() { return version; }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M msg) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130070_(name.toString());
        // Writes the message index as a full int, where Forge's real codec writes the
        // discriminator as a single byte.
        buf.writeInt(message.index());
        message.encoder().accept(msg, buf);
        return buf;
    }

    public <M> void sendToServer(M msg) {
        Minecraft.m_91087_().f_91074_.f_108617_.sendMod(encode(msg));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        for (ServerPlayer player : target.players()) player.f_8906_.sendMod(encode(msg));
    }

    /** Decodes a message read after the channel name, and hands it to its handler. */
    @SuppressWarnings("unchecked")
    public <M> void receive(FriendlyByteBuf buf, ServerPlayer sender, Executor mainThread) {
        // An index that was never registered gives null here, so the decoder call below throws,
        // whereas Forge logs such a packet and drops it.
        Message<M> message = (Message<M>) byIndex.get(buf.readInt());
        M msg = message.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender, mainThread);
        message.handler().accept(msg, () -> context);
    }
}
