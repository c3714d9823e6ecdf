/*
 * Offers one static helper passing a key and arguments to Component.m_237110_, returning its
 * MutableComponent.
 */
package ua.zenvovan.omegaduels.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Localization {
    public static MutableComponent getComponent(String key, Object... args) {
        return Component.m_237110_(key, args);
    }
}
