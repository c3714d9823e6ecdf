/*
 * Walks jobs 3 to 8 of a duel only through client input: challenging with G, answering with N or
 * Y, the preparation screen's tabs and buttons, and the countdown. It also covers the teleport to
 * an arena, the win or loss with Elo and stats kept over a restart, and choosing an arena. Each
 * step's output from game.exec is searched for the chat, teleport and screen lines the host
 * prints.
 */
package ua.zenvovan.omegaduels.duel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import host.Launcher;

/** Jobs 3 to 8, each from the keys and clicks of the clients. */
class DuelJobsTest extends DuelTestBase {

    @Test
    void job3GShowsTheToastToTheTarget() throws Exception {
        try (Launcher game = start("", "Alice", "Bob")) {
            game.exec("Alice look Bob");
            // The output of Alice's key press includes her own chat confirmation.
            assertTrue(game.exec("Alice key G").contains("[Alice] chat: Вы вызвали Bob на дуэль."));
            String hud = game.exec("Bob screen");
            assertTrue(hud.contains("\"Вызов на дуэль!\"") && hud.contains("\"от Alice\""), hud);
        }
    }

    @Test
    void job4NDeclinesAndYOpensBothScreensWithTheOpponentsInventory() throws Exception {
        try (Launcher game = start("", "Alice", "Bob")) {
            // Bob gets a sword so that Alice's view of his inventory has something to show.
            game.exec("server give Bob minecraft:diamond_sword 1");
            game.exec("Bob key Y"); // no toast yet: this Y must not answer the next one
            game.exec("Alice look Bob");
            game.exec("Alice key G");
            assertTrue(game.exec("Bob key N").contains("[Alice] chat: Bob отклонил ваш вызов на дуэль."));
            // A declined challenge does not block a new one.
            game.exec("Alice key G");
            assertTrue(game.exec("Bob key Y").contains("[Alice] chat: Bob принял ваш вызов!"));
            // After this click at (20,116), Alice's screen lists Bob's sword. It is the tab at x
            // 15 that shows the opponent's items.
            game.exec("Alice click 20 116");
            assertTrue(game.exec("Alice screen").contains("item minecraft:diamond_sword x1"));
            String bob = game.exec("Bob screen");
            // The stats line is wins / losses (rate). For two new players it is 0 / 0 (0.0%).
            assertTrue(bob.contains("screen: DuelPrepScreen") && bob.contains("entity Alice") && bob.contains("\"§a0§r§7 / §r§c0§r§e (0.0%)\""), bob);
        }
    }

    @Test
    void job5SettingsAndReadyShowOnBothScreensEscKeepsAndTheXCancels() throws Exception {
        try (Launcher game = start("", "Alice", "Bob")) {
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + SETTINGS_TAB);
            // Keep inventory starts on, since job 7 keeps Bob's sword without this click. Here it
            // is turned off, and Bob sees ❌.
            game.exec("Alice" + KEEP_INVENTORY);
            game.exec("Alice" + READY);
            String bob = game.exec("Bob screen");
            assertTrue(bob.contains("Сохранение инвентаря: §c❌") && bob.contains("\"§aГотов\""), bob);
            game.exec("Bob esc");
            // Esc leaves the preparation screen open.
            assertTrue(game.exec("Bob screen").contains("screen: DuelPrepScreen"));
            assertTrue(game.exec("Bob" + CLOSE).contains("[Alice] chat: Bob отменил дуэль."));
            // Closing cancels the duel for both players, so Alice's screen closes too.
            assertTrue(game.exec("Alice screen").contains("screen: none"));
        }
    }

    @Test
    void job6CountdownCanBeStoppedThenBothAreHealedAndTeleported() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob")) {
            // Bob is hit before the duel, so the health 20.0 later shows he was healed.
            game.exec("Alice attack Bob");
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + READY);
            game.exec("Bob" + READY);
            String counting = game.exec("wait 1") + game.exec("Alice screen");
            // During the countdown a digit from 1 to 5 is drawn, and the close button is inactive.
            assertTrue(Pattern.compile("\"[1-5]\" shadow").matcher(counting).find() && counting.contains("CustomCloseButton (392,15) 20x20 inactive"), counting);
            // A second ready press from Bob takes back his ready state and stops the countdown.
            game.exec("Bob" + READY);
            String stopped = game.exec("wait 4") + game.exec("Alice screen");
            // No teleport during the wait 4, and the close button is active again, so the
            // countdown really stopped.
            assertTrue(stopped.contains("CustomCloseButton (392,15) 20x20 active") && !stopped.contains("teleported"), stopped);
            String out = game.exec("Bob" + READY) + game.exec("wait 5.5") + game.exec("server list");
            // Alice and Bob land on Колизей's first and second points: (100.5, 70, 100.5) and
            // (110.5, 70, 100.5).
            assertTrue(out.contains("[server] Alice teleported to minecraft:overworld 100.5 70.0 100.5"), out);
            assertTrue(out.contains("[server] Bob teleported to minecraft:overworld 110.5 70.0 100.5"), out);
            assertTrue(out.contains("[Bob] chat: Дуэль началась! Арена: Колизей") && out.contains("Bob minecraft:overworld 110.5 70.0 100.5 health 20.0"), out);
            assertTrue(game.exec("Alice screen").contains("screen: none"));
        }
    }

    @Test
    void job7KeepInventoryDuelEndsAndTheStatsOutliveARestart() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob")) {
            game.exec("server give Bob minecraft:diamond_sword 1");
            prepare(game, "Alice", "Bob");
            fight(game, "Alice", "Bob");
            String end = kill(game, "Alice", "Bob") + game.exec("server list");
            // Both start at 1000, so the winner gains 16 and the loser drops by the same 16.
            assertTrue(end.contains("[Alice] chat: Вы победили в дуэли против Bob! Elo: 1016 (+16)"), end);
            assertTrue(end.contains("[Bob] chat: Вы проиграли дуэль против Alice. Elo: 984 (-16)"), end);
            // With keep inventory left on, Bob returns to spawn healed and still holding his
            // sword.
            assertTrue(end.contains("Bob minecraft:overworld 0.5 64.0 0.5 health 20.0 op 0 inventory: [0] minecraft:diamond_sword x1"), end);
            assertTrue(end.contains("Alice minecraft:overworld 0.5 64.0 0.5") && !end.contains("died"), end);
        }
        // A new host starts on the same folder, keeping the config written above and the saved
        // stats.
        try (Launcher game = Launcher.start(dir, 0, "Alice", "Bob")) {
            prepare(game, "Bob", "Alice");
            String bob = game.exec("Bob screen");
            // After Alice beat Bob, Bob's line reads 0 / 1 and Alice's reads 1 / 0 (100.0%).
            assertTrue(bob.contains("\"§a0§r§7 / §r§c1§r§e (0.0%)\"") && bob.contains("\"§a1§r§7 / §r§c0§r§e (100.0%)\""), bob);
            Class<?> manager = Class.forName("ua.zenvovan.omegaduels.duel.DuelManager", true, game.loader("server"));
            // getElo is static, so it is called with a null target for Alice's offline UUID.
            assertEquals(1016, manager.getMethod("getElo", UUID.class).invoke(null, uuid("Alice")));
        }
    }

    @Test
    void job8ArenaTabListsTheArenasAndTheChosenOneIsFoughtOn() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob")) {
            prepare(game, "Alice", "Bob");
            game.exec("Bob" + READY);
            game.exec("Alice" + ARENA_TAB);
            String tab = game.exec("Alice screen");
            assertTrue(tab.contains("widget ArenaButton (155,40) 247x22 active visible \"Колизей\"") && tab.contains("\"§aСвободна\""), tab);
            assertTrue(game.exec("Alice" + SECOND_ARENA).contains("[Bob] chat: Alice выбрал арену Пустыня."));
            game.exec("Alice" + SETTINGS_TAB);
            tab = game.exec("Alice screen");
            // With Bob ready, Alice's setting row is inactive.
            assertTrue(tab.contains("widget CustomReadyButton") && tab.contains("widget DuelSettingButton (158,40) 240x22 inactive visible"), tab);
            game.exec("Alice" + READY);
            game.exec("Alice" + ARENA_TAB);
            // Once both are ready the countdown runs, and choosing an arena is refused.
            assertTrue(game.exec("Alice" + FIRST_ARENA).contains("[Alice] chat: Арену можно выбрать только во время подготовки к дуэли."));
            assertTrue(game.exec("Alice screen").contains("screen: DuelPrepScreen"));
            String out = game.exec("wait 5.5");
            // The duel is fought on Пустыня's first point, the arena chosen above.
            assertTrue(out.contains("[server] Alice teleported to minecraft:overworld 200.5 70.0 200.5"), out);
        }
    }
}
