/*
 * Checks the rules around a duel: challenges that expire or are repeated, players who are busy,
 * banned items and locked settings. It also checks the drop and arena wait of a fight without keep
 * inventory, and what a player's leaving does at each stage.
 */
package ua.zenvovan.omegaduels.duel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Launcher;

/** The rules of a duel: refusals, locks, arenas and the ends of a fight. */
class DuelRulesTest extends DuelTestBase {

    @Test
    void expiredRequestTellsTheRequesterAndCannotBeAccepted() throws Exception {
        try (Launcher game = start("", "Alice", "Bob")) {
            game.exec("Alice look Bob");
            game.exec("Alice key G");
            // The output of the wait includes the expiry notice sent to Alice.
            assertTrue(game.exec("wait 15.2").contains("[Alice] chat: Ваш вызов на дуэль игроку Bob истёк."));
            // Once expired, the challenge cannot be accepted by command either.
            assertTrue(game.exec("Bob /duel accept Alice").contains("[Bob] chat: Нет действующего вызова от Alice."));
        }
    }

    @Test
    void repeatedRequestAndBusyTargetAreRefused() throws Exception {
        try (Launcher game = start("", "Alice", "Bob", "Carol")) {
            game.exec("Alice look Bob");
            game.exec("Alice key G");
            assertTrue(game.exec("Alice key G").contains("[Alice] chat: Вы уже отправили вызов игроку Bob."));
            game.exec("Bob key Y");
            game.exec("Carol look Bob");
            // Bob is busy as soon as he is in preparation, before any fight.
            assertTrue(game.exec("Carol key G").contains("[Carol] chat: Игрок Bob сейчас занят."));
        }
    }

    @Test
    void bannedItemBlocksReadyAndAReadyPlayerLocksTheSettings() throws Exception {
        try (Launcher game = start("", "Alice", "Bob")) {
            game.exec("server give Bob minecraft:ender_pearl 2");
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + SETTINGS_TAB);
            game.exec("Alice" + ENDER_PEARL);
            // Alice's ban on ender pearls stops Bob from getting ready while he holds two.
            assertTrue(game.exec("Bob" + READY).contains("[Bob] chat: Вы не можете быть готовы: у вас запрещённый предмет «Ender Pearl»."));
            game.exec("Alice" + READY);
            game.exec("Bob" + SETTINGS_TAB);
            String bob = game.exec("Bob screen");
            // Alice is ready, so Bob's ender pearl row is inactive.
            assertTrue(bob.contains("widget DuelSettingButton (158,94) 240x22 inactive visible"), bob);
            game.exec("Bob" + ENDER_PEARL);
            game.exec("Bob click 20 68");
            bob = game.exec("Bob screen");
            // Bob's click changed nothing: one item is still banned, and he is still not ready.
            assertTrue(bob.contains("Запрещено предметов: §b1") && bob.contains("\"§cНе готов\""), bob);
        }
    }

    @Test
    void withoutKeepInventoryTheLoserDropsAndTheArenaWaitsTheClearDelay() throws Exception {
        try (Launcher game = start("arenaClearDelay = 10\narenas = [\"" + COLOSSEUM + "\"]", "Alice", "Bob")) {
            game.exec("server give Bob minecraft:diamond_sword 1");
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + SETTINGS_TAB);
            // This turns keep inventory off, so the loser's items drop.
            game.exec("Alice" + KEEP_INVENTORY);
            fight(game, "Alice", "Bob");
            String end = kill(game, "Alice", "Bob") + game.exec("server list");
            assertTrue(end.contains("Bob died at minecraft:overworld 110.5 70.0 100.5, dropping 1 stacks"), end);
            assertTrue(end.contains("[server] Alice teleported to minecraft:overworld 0.5 64.0 0.5") && end.contains("Bob minecraft:overworld 0.5 64.0 0.5 health 20.0 op 0 inventory: empty"), end);
            prepare(game, "Alice", "Bob");
            String busy = fight(game, "Alice", "Bob");
            // The only arena still waits its clear delay of 10, so the second duel cannot start.
            // Both players are told.
            assertTrue(busy.contains("[Alice] chat: Нет свободных арен. Дуэль не может начаться.") && busy.contains("[Bob] chat: Нет свободных арен."), busy);
            String alice = game.exec("Alice screen");
            // The failed start clears the ready state: the label is drawn plain, not in green.
            assertTrue(alice.contains("screen: DuelPrepScreen") && alice.contains("\"Готов\" shadow") && !alice.contains("\"§aГотов\""), alice);
            // Since the first duel ended, the waits add up to 0.3 + 5.5 + 5.5 = 11.3, past the
            // delay of 10. The arena is free again.
            assertTrue(fight(game, "Alice", "Bob").contains("[server] Alice teleported to minecraft:overworld 100.5 70.0 100.5"));
        }
    }

    @Test
    void leavingMidFightLosesAndLeavingARequestOrPreparationTellsTheOther() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob", "Carol")) {
            game.exec("Carol look Bob");
            // Carol's challenge to Bob is still pending while Bob fights. The wait of 0.3 + 5.5 is
            // under the 15.2 that expired one above.
            game.exec("Carol key G");
            prepare(game, "Alice", "Bob");
            fight(game, "Alice", "Bob");
            String left = game.exec("Bob quit") + game.exec("wait 0.3");
            // Leaving mid-fight counts as a loss with the usual ±16.
            assertTrue(left.contains("[Alice] chat: Вы победили в дуэли против Bob! Elo: 1016 (+16)"), left);
            assertTrue(left.contains("[server] Alice teleported to minecraft:overworld 0.5 64.0 0.5") && left.contains("[Carol] chat: Вызов на дуэль с Bob отменён."), left);
            prepare(game, "Alice", "Carol");
            // Quitting during preparation tells the other player and closes their screen.
            assertTrue(game.exec("Carol quit").contains("[Alice] chat: Carol покинул дуэль."));
            assertTrue(game.exec("Alice screen").contains("screen: none"));
        }
    }
}
