// Stand-in for Forge's FMLPaths: the game folder of this side, set by the host; not the real Forge enum.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of(".");

    public Path get() { return path; }

    public static void setGameDir(Path dir) { GAMEDIR.path = dir; }
}
