/*
 * Runs tournaments with the start and await helpers of TournamentTest, with players joining by
 * pressing Y. It checks that a tournament with one joiner is cancelled and can be announced again.
 * With three joiners it checks the BYE in the bracket, the kit that replaces a fighter's items,
 * and getting one's own items back. It also checks that a match waits while its fighter is in a
 * duel, and that a fighter quitting hands the prize to the other.
 */
package ua.zenvovan.omegaduels.tournament;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.zenvovan.omegaduels.tournament.TournamentTest.await;
import static ua.zenvovan.omegaduels.tournament.TournamentTest.start;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Rules of a tournament: cancelled under two players; a BYE, the NBT kit, own inventories back, a match that waits for its
 * fighter's duel and a disconnect mid-match. */
class TournamentRulesTest {
    @TempDir
    Path dir;

    @Test
    void underTwoParticipantsTheTournamentIsCancelled() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob")) {
            game.exec("server tournament start");
            // Only Alice joins.
            game.exec("Alice key Y");
            await(game, "[Alice] chat: Турнир отменен: недостаточно участников.", 21);
            // After the cancel, a new tournament can be announced.
            assertTrue(game.exec("server tournament start").contains("Турнир объявлен!"));
        }
    }

    @Test
    void threePlayersByeKitOwnInventoryAFighterInADuelAndALeaverMidMatch() throws Exception {
        try (Launcher game = start(dir, "Alice", "Bob", "Carol", "Dave")) {
            // Alice's own pearls show later whether her items come back after the kit.
            game.exec("server give Alice minecraft:ender_pearl 3");
            game.exec("server tournament start");
            for (String p : new String[] {"Alice", "Bob", "Carol"}) game.exec(p + " key Y");
            // Dave never joins, leaving three fighters. This teleport marks the first match.
            await(game, "Bob teleported to minecraft:overworld 110.5 64.0 0.5", 58);
            game.exec("Carol key V");
            String screen = game.exec("Carol screen");
            // Carol, shown in green, is paired with BYE. Her next opponent is still "?".
            assertTrue(screen.contains("\"§aCarol\"") && screen.contains("\"§8BYE\"") && screen.contains("\"§8?\"") && screen.contains("\"§fAlice\""), screen);
            String list = game.exec("server list");
            // In the match, Alice holds only the kit: an enchanted diamond sword and eight cooked
            // beef.
            assertTrue(list.contains("Alice minecraft:overworld 100.5 64.0 0.5 health 20.0 op 0 inventory: [0] minecraft:diamond_sword x1 {Enchantments:[{")
                    && list.contains("sharpness") && list.contains("[1] minecraft:cooked_beef x8\n"), list);
            game.exec("Carol esc");
            game.exec("Carol look Dave");
            game.exec("Carol key G");
            // Carol, who had the bye, goes into a normal duel preparation with Dave.
            assertTrue(game.exec("Dave key Y").contains("[Carol] chat: Dave принял ваш вызов!"));
            for (int i = 0; i < 4; i++) game.exec("Alice attack Bob");
            list = game.exec("server list");
            // After the match, both are sent to (0.5, 100, 0.5) and healed. Alice has her pearls
            // again, and Bob has his empty inventory.
            assertTrue(list.contains("Alice minecraft:overworld 0.5 100.0 0.5 health 20.0 op 0 inventory: [0] minecraft:ender_pearl x3\n")
                    && list.contains("Bob minecraft:overworld 0.5 100.0 0.5 health 20.0 op 0 inventory: empty"), list);
            String held = game.exec("wait 10");
            // Carol's match does not start while she is in duel preparation.
            assertTrue(!held.contains("Carol teleported"), held);
            // Dave cancels with the close button at (400,22), which frees Carol.
            game.exec("Dave click 400 22");
            await(game, "Carol teleported to minecraft:overworld 110.5 64.0 0.5", 6);
            String out = game.exec("Carol quit");
            // Carol quits mid-match, so Alice gets the five diamonds and is announced as winner to
            // all.
            assertTrue(out.contains("Gave minecraft:diamond x5 to Alice") && out.contains("[Bob] chat: Турнир завершен! Победитель: Alice"), out);
            assertTrue(game.exec("server list").contains("Alice minecraft:overworld 0.5 100.0 0.5 health 20.0 op 0 inventory: [0] minecraft:ender_pearl x3 [1] minecraft:diamond x5"));
        }
    }
}
