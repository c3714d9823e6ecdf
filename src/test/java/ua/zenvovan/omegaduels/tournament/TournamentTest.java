package ua.zenvovan.omegaduels.tournament;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Jobs 9 to 12: tournaments, driven by the console and the players' keys. */
class TournamentTest {
    @TempDir
    Path dir;

    /** Starts the host with one tournament arena, one kit (its sword with NBT) and a diamond reward. */
    static Launcher start(Path dir, String... players) throws Exception {
        Path config = dir.resolve("world/serverconfig/omegaduels-server.toml");
        Files.createDirectories(config.getParent());
        // One arena, whose fighters go to 100.5 and 110.5 at y 64, and one kit written as
        // name;item{nbt},count;item,count.
        Files.writeString(config, "[tournament]\ntournamentArenas = [\"t1;minecraft:overworld;100.5;64;0.5;90;0;110.5;64;0.5;-90;0\"]\n"
                + "kits = [\"Duelist;minecraft:diamond_sword{Enchantments:[{id:sharpness,lvl:2}]},1;minecraft:cooked_beef,8\"]\n"
                + "rewards = [\"give %player% minecraft:diamond 5\"]\n");
        return Launcher.start(dir, 0, players);
    }

    /** Lets time pass until the text is printed (at most the given seconds); returns what was printed. */
    static String await(Launcher game, String text, int seconds) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        // Polls in half-second steps, so seconds × 2 steps at most, stopping as soon as the text
        // appears.
        for (int i = 0; i < seconds * 2 && !out.toString().contains(text); i++) out.append(game.exec("wait 0.5"));
        assertTrue(out.toString().contains(text), "no \"" + text + "\" in:\n" + out);
        return out.toString();
    }

    @Test
    void operatorAnnouncesAndPlayersJoinOrDecline() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob")) {
            // The console may start a tournament; for a player the command does not exist.
            assertTrue(game.exec("Alice /tournament start").contains("Unknown or incomplete command"));
            assertTrue(game.exec("server tournament start").contains("Турнир объявлен!"));
            assertTrue(game.exec("Bob screen").contains("\"Начинается турнир!\""));
            String out = game.exec("Alice key Y");
            // Joining teleports the player to 0.5 100 0.5.
            assertTrue(out.contains("Alice teleported to minecraft:overworld 0.5 100.0 0.5") && out.contains("[Alice] chat: Вы присоединились к турниру!"), out);
            assertTrue(game.exec("Bob key N").contains("[Bob] chat: Вы отказались от участия в турнире."));
            // A second start is refused while one is running.
            assertTrue(game.exec("server tournament start").contains("[server] Турнир уже идет!"));
        }
    }

    @Test
    void twoPlayersPlayTheFinalAndTheWinnerIsRewarded() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob")) {
            game.exec("server tournament start");
            game.exec("Alice key Y");
            game.exec("Bob key Y");
            // 20 seconds in, the tournament is announced as starting soon.
            game.exec("wait 20");
            assertTrue(game.exec("Alice screen").contains("\"Турнир скоро начнется!\""));
            // At 49.5 seconds the pairing is shown, and the teleport follows within 7 more.
            game.exec("wait 29.5");
            assertTrue(game.exec("Bob screen").contains("\"Alice vs Bob\""));
            String out = await(game, "Bob teleported to minecraft:overworld 110.5 64.0 0.5", 7);
            assertTrue(out.contains("Alice teleported to minecraft:overworld 100.5 64.0 0.5"), out);
            // Four hits of 5 kill, so the fourth ends the final.
            for (int i = 0; i < 3; i++) game.exec("Bob attack Alice");
            out = game.exec("Bob attack Alice");
            assertTrue(out.contains("Gave minecraft:diamond x5 to Bob") && out.contains("[Alice] chat: Турнир завершен! Победитель: Bob"), out);
            assertTrue(game.exec("Alice screen").contains("\"Победил: §aBob\""));
            // The loser goes back to 0.5 100 0.5 with full health.
            assertTrue(game.exec("server list").contains("Alice minecraft:overworld 0.5 100.0 0.5 health 20.0"));
        }
    }

    @Test
    void screenShowsTheTournamentAndFollowsItLive() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob")) {
            // Without a tournament, V only prints a chat line and opens no screen.
            assertTrue(game.exec("Alice key V").contains("[Alice] chat: Сейчас нет активного турнира."));
            game.exec("server tournament start");
            game.exec("Alice key Y");
            game.exec("Alice key V");
            String screen = game.exec("Alice screen");
            assertTrue(screen.contains("screen: TournamentScreen") && screen.contains("\"Ожидание начала турнира...\""), screen);
            // Opens the participants tab; its count must follow Bob's joining without reopening.
            game.exec("Alice click 30 59");
            assertTrue(game.exec("Alice screen").contains("Всего участников: §61"));
            game.exec("Bob key Y");
            screen = game.exec("Alice screen");
            assertTrue(screen.contains("Всего участников: §62") && screen.contains("2. Bob§7 (ELO: 1000)"), screen);
            // Opens the kit tab, which shows the kit's items.
            game.exec("Alice click 30 83");
            screen = game.exec("Alice screen");
            assertTrue(screen.contains("\"Набор турнира: Duelist\"") && screen.contains("item minecraft:cooked_beef x8"), screen);
        }
    }

    @Test
    void aPlayerLeavingBeforeTheStartIsRemoved() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob")) {
            game.exec("server tournament start");
            game.exec("Alice key Y");
            game.exec("Bob key Y");
            game.exec("Alice key V");
            game.exec("Alice click 30 59");
            assertTrue(game.exec("Alice screen").contains("Всего участников: §62"));
            // A player leaving before the start is dropped from the list.
            game.exec("Bob quit");
            String screen = game.exec("Alice screen");
            assertTrue(screen.contains("Всего участников: §61") && !screen.contains("Bob"), screen);
        }
    }
}
