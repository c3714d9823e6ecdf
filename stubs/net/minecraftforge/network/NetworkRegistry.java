// Stand-in for Forge's NetworkRegistry: the named channels of this side; not the real Forge class.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // The accepted-version predicates go unused and a repeated name replaces its channel;
        // Forge checks versions and rejects repeats.
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get());
        CHANNELS.put(name, channel);
        return channel;
    }

    public static SimpleChannel find(ResourceLocation name) { return CHANNELS.get(name); }

    public static Map<ResourceLocation, SimpleChannel> channels() { return CHANNELS; }
}
