// Stand-in for Forge's FMLEnvironment: the dist of this side, set by the host before the mod is built; not the real Forge class.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable and CLIENT by default; Forge's is final.
     */
    public static Dist dist = Dist.CLIENT;
}
