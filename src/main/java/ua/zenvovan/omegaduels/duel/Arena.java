package ua.zenvovan.omegaduels.duel;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Определяет структуру арены для дуэлей.
 */
public record Arena(
        String name,
        ResourceKey<Level> worldKey,
        Vec3 spawn1,
        float yaw1,
        float pitch1,
        Vec3 spawn2,
        float yaw2,
        float pitch2
) {
}
