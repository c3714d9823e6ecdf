// Stand-in for Minecraft's Item: an item type known by its registry id; not the real Minecraft class.
package net.minecraft.world.item;

public class Item {
    public int m_41459_() { return 64; }

    @Override public String toString() { return net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }
}
