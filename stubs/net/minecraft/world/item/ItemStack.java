// Stand-in for Minecraft's ItemStack: item, count and NBT tag; not the real Minecraft class.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) { this(item, 1); }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == BuiltInRegistries.AIR || count <= 0; }
    public Item m_41720_() { return m_41619_() ? BuiltInRegistries.AIR : item; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public boolean m_204117_(TagKey<Item> tagKey) { return !m_41619_() && BuiltInRegistries.f_257033_.isInTag(item, tagKey); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /**
     * Builds the name from the id path in title case, so diamond_sword gives Diamond Sword;
     * Minecraft uses a custom name from the tag or the translated item name.
     */
    public Component m_41786_() {
        String path = BuiltInRegistries.f_257033_.m_7981_(m_41720_()).m_135815_();
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) {
            if (!word.isEmpty()) name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    /** id, count and tag, as the host prints a stack: minecraft:diamond_sword x1 {Enchantments:[...]} */
    @Override public String toString() {
        if (m_41619_()) return "air";
        return BuiltInRegistries.f_257033_.m_7981_(item) + " x" + count + (tag == null ? "" : " " + tag);
    }
}
