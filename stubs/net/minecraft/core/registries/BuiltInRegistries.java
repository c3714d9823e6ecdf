// Stand-in for Minecraft's BuiltInRegistries: only the item registry. Any namespace:path id names an item
// (made on first use), and the item tags the mod's default config names come from a small table.
// Not the real Minecraft class.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry f_257033_ = new ItemRegistry();
    public static final Item AIR = f_257033_.m_7745_(new ResourceLocation("minecraft:air"));

    private BuiltInRegistries() {}

    public static final class ItemRegistry implements Registry<Item> {
        private static final List<String> COLOURS = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");
        /**
         * Tag membership comes only from this fixed table, not from data packs; any other tag has
         * no items.
         */
        private static final Map<String, Set<String>> TAGS = Map.of(
                "minecraft:beds", COLOURS.stream().map(c -> "minecraft:" + c + "_bed").collect(Collectors.toSet()),
                "minecraft:wool", COLOURS.stream().map(c -> "minecraft:" + c + "_wool").collect(Collectors.toSet()),
                "forge:chests", Stream.of("minecraft:chest", "minecraft:trapped_chest", "minecraft:ender_chest").collect(Collectors.toSet()));

        private final Map<ResourceLocation, Item> byId = new HashMap<>();
        private final Map<Item, ResourceLocation> ids = new HashMap<>();

        /**
         * Unlike Minecraft's item registry, which returns air for an unknown id, this lookup makes
         * and records a new item for any id it has not seen.
         */
        @Override
        public synchronized Item m_7745_(ResourceLocation id) {
            return byId.computeIfAbsent(id, key -> {
                Item item = new Item();
                ids.put(item, key);
                return item;
            });
        }

        @Override
        public synchronized ResourceLocation m_7981_(Item item) {
            return ids.getOrDefault(item, new ResourceLocation("minecraft:air"));
        }

        @Override
        public ResourceKey<? extends Registry<Item>> m_123023_() { return Registries.f_256913_; }

        public boolean isInTag(Item item, TagKey<Item> tag) {
            return TAGS.getOrDefault(tag.f_203868_().toString(), Set.of()).contains(m_7981_(item).toString());
        }
    }
}
