/*
 * Starts the game host in a temporary folder and reads each side's classes through that side's own
 * class loader. It checks that the mod starts with the right proxy on each side and that the
 * server config reaches the client. It also checks that missing defaults are written into the
 * config, and that the aim hint follows what the player looks at.
 */
package ua.zenvovan.omegaduels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Jobs 1 and 2: the mod starts on the server and the clients; the aim hint. */
class StartTest {
    @TempDir
    Path dir;

    private static Object get(ClassLoader side, String className, String field) throws Exception {
        // The class is initialised in the given side's loader, and a public static field is read
        // from it. This keeps the server's and the client's copies apart.
        return Class.forName(className, true, side).getField(field).get(null);
    }

    @Test
    void modStartsOnBothSidesAndSyncsTheServerConfig() throws Exception {
        Path config = dir.resolve("world/serverconfig/omegaduels-server.toml");
        Files.createDirectories(config.getParent());
        // The file is written before the host starts, so the server loads this ban list at
        // startup.
        Files.writeString(config, "[general]\nbannableItems = [\"minecraft:bow;Луки\"]\n");
        try (Launcher game = Launcher.start(dir, 0, "Alice")) {
            assertEquals("ServerProxy", get(game.loader("server"), "ua.zenvovan.omegaduels.OmegaDuels", "proxy").getClass().getSimpleName());
            assertEquals("ClientProxy", get(game.loader("Alice"), "ua.zenvovan.omegaduels.OmegaDuels", "proxy").getClass().getSimpleName());
            for (String side : List.of("server", "Alice")) {
                Object value = get(game.loader(side), "ua.zenvovan.omegaduels.config.ServerConfig", "BANNED_ITEMS");
                // The value's class comes from that side's loader, so get is called by reflection.
                // The client must hold the same list as the server.
                assertEquals(List.of("minecraft:bow;Луки"), value.getClass().getMethod("get").invoke(value), side);
                Object channel = get(game.loader(side), "ua.zenvovan.omegaduels.network.PacketHandler", "INSTANCE");
                assertEquals(24, channel.getClass().getMethod("messageCount").invoke(channel), side);
            }
            String defaults = Files.readString(config);
            // The written file had only bannableItems, so defaultElo and its comment must have
            // been added by the mod.
            assertTrue(defaults.contains("defaultElo = 1000") && defaults.contains("#Default Elo rating for new players."), defaults);
        }
    }

    @Test
    void aimHintShowsOnAPlayerAndHidesAfterAPvpMessage() throws Exception {
        try (Launcher game = Launcher.start(dir, 0, "Alice", "Bob")) {
            assertFalse(game.exec("Alice screen").contains("Вызвать на дуэль"));
            game.exec("Alice look Bob");
            assertTrue(game.exec("Alice screen").contains("\"Вызвать на дуэль: §eG\""));
            // The hint hides even while Bob is still aimed at. After the wait 2.5 below, it shows
            // again.
            game.exec("Alice overlay Вы вошли в PvP режим");
            assertFalse(game.exec("Alice screen").contains("Вызвать на дуэль"));
            game.exec("wait 2.5");
            assertTrue(game.exec("Alice screen").contains("Вызвать на дуэль"));
            game.exec("Alice look none");
            assertFalse(game.exec("Alice screen").contains("Вызвать на дуэль"));
        }
    }
}
