// Stand-in for Minecraft's Registry interface; not the real Minecraft class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation m_7981_(T value);
    T m_7745_(ResourceLocation id);
    ResourceKey<? extends Registry<T>> m_123023_();
}
