package ua.zenvovan.omegaduels.duel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Starts the host with a config and drives clients as the console does (screen 427x240). */
abstract class DuelTestBase {
    /**
     * Name, dimension, then two spawn points. The tests expect the first fighter at 100.5 70 100.5
     * and the second at 110.5 70 100.5.
     */
    static final String COLOSSEUM = "Колизей;minecraft:overworld;100.5;70;100.5;90;0;110.5;70;100.5;-90;0";
    static final String TWO_ARENAS = "arenas = [\"" + COLOSSEUM + "\", \"Пустыня;minecraft:overworld;200.5;70;200.5;0;0;210.5;70;200.5;180;0\"]";
    // widgets of DuelPrepScreen: tabs at x 15, ready (25,195), close (392,15), setting and arena rows at x 155-158
    static final String READY = " click 30 200", CLOSE = " click 400 22", SETTINGS_TAB = " click 20 140", ARENA_TAB = " click 20 164";
    /**
     * Each click lands inside its widget, e.g. FIRST_ARENA (160,45) in the row at (155,40) and
     * SECOND_ARENA (160,71) in the row at (155,66). Moving a widget breaks these.
     */
    static final String KEEP_INVENTORY = " click 163 45", ENDER_PEARL = " click 163 99", FIRST_ARENA = " click 160 45", SECOND_ARENA = " click 160 71";

    @TempDir
    Path dir;

    Launcher start(String general, String... players) throws Exception {
        Path config = dir.resolve("world/serverconfig/omegaduels-server.toml");
        Files.createDirectories(config.getParent());
        // Each test writes its own config before the start; an empty string leaves only the
        // [general] header.
        Files.writeString(config, "[general]\n" + general + "\n");
        return Launcher.start(dir, 0, players);
    }

    /** a aims at b and presses G, b presses Y on the toast. */
    static String prepare(Launcher game, String a, String b) throws Exception {
        // The short wait lets the acceptance reach both clients before the next step.
        return game.exec(a + " look " + b) + game.exec(a + " key G") + game.exec(b + " key Y") + game.exec("wait 0.3");
    }

    /** Both press ready and the countdown runs out. */
    static String fight(Launcher game, String a, String b) throws Exception {
        // 5.5 seconds outlasts the countdown, whose digits run up to 5.
        return game.exec(a + READY) + game.exec(b + READY) + game.exec("wait 5.5");
    }

    /** Four hits of 5 kill a full-health player. */
    static String kill(Launcher game, String a, String b) throws Exception {
        StringBuilder out = new StringBuilder();
        // 4 × 5 = 20, a full health bar.
        for (int i = 0; i < 4; i++) out.append(game.exec(a + " attack " + b));
        return out.toString();
    }

    static UUID uuid(String name) {
        // This is the UUID an offline-mode player gets from their name, so tests can name players
        // without asking the server.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
