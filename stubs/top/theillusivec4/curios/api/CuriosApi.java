// Stand-in for the Curios API's CuriosApi: Curios is not loaded in the stand-in host, so no entity has a curios inventory.
// Not the real Curios class.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) { return LazyOptional.empty(); }
}
