/*
 * Drives clients through the arena tab of the duel preparation screen. It checks that an arena
 * already in use is shown as such and cannot be chosen, that a LuckPerms permission gates the
 * choice, and that a long arena list scrolls.
 */
package ua.zenvovan.omegaduels.duel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

import host.Launcher;

/** The arena list (occupied, permission) and refused choices. */
class ArenaChoiceTest extends DuelTestBase {

    @Test
    void occupiedArenaIsListedSoAndItsChoiceRefused() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob", "Carol", "Dave")) {
            prepare(game, "Carol", "Dave");
            prepare(game, "Alice", "Bob");
            // Alice and Bob take Колизей, the first entry of TWO_ARENAS, which leaves Carol in
            // preparation to choose.
            fight(game, "Alice", "Bob");
            game.exec("Carol" + ARENA_TAB);
            assertTrue(game.exec("Carol" + FIRST_ARENA).contains("[Carol] chat: Арена Колизей занята."));
            // The tab is opened again so the screen shows the list as the server now reports it.
            game.exec("Carol" + ARENA_TAB);
            String carol = game.exec("Carol screen");
            assertTrue(carol.contains("widget ArenaButton (155,40) 247x22 inactive visible \"Колизей\"") && carol.contains("\"§cЗанята\""), carol);
            // Rows are 26 apart: the first sits at y 40 and the second at y 66.
            assertTrue(carol.contains("widget ArenaButton (155,66) 247x22 active visible \"Пустыня\""), carol);
        }
    }

    @Test
    void withLuckPermsOnlyThePermittedMayChoose() throws Exception {
        try (Launcher game = start(TWO_ARENAS, "Alice", "Bob")) {
            Set<UUID> permitted = ConcurrentHashMap.newKeySet();
            permitted.add(uuid("Alice"));
            registerLuckPerms(game.loader("server"), permitted);
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + ARENA_TAB);
            game.exec("Bob" + ARENA_TAB);
            assertTrue(game.exec("Alice screen").contains("widget ArenaButton (155,66) 247x22 active visible \"Пустыня\""));
            assertTrue(game.exec("Bob screen").contains("widget ArenaButton (155,66) 247x22 inactive visible \"Пустыня\""));
            // Alice's permission is revoked after her list showed the row active. The server must
            // check again when she chooses, not only when it builds the list.
            permitted.clear();
            assertTrue(game.exec("Alice" + SECOND_ARENA).contains("[Alice] chat: У вас нет права выбирать арену."));
            game.exec("Alice" + ARENA_TAB);
            assertTrue(game.exec("Alice screen").contains("widget ArenaButton (155,66) 247x22 inactive visible \"Пустыня\""));
        }
    }

    @Test
    void aListLongerThanThePanelScrolls() throws Exception {
        StringBuilder arenas = new StringBuilder();
        // Builds seven names, A1 to A7, each followed by Колизей's data from its first ';'. For i
        // = 2 this appends `, "A2;minecraft:overworld;100.5;…"`.
        for (int i = 1; i <= 7; i++) arenas.append(i > 1 ? ", \"A" : "\"A").append(i).append(COLOSSEUM.substring(COLOSSEUM.indexOf(';'))).append('"');
        try (Launcher game = start("arenas = [" + arenas + "]", "Alice", "Bob")) {
            prepare(game, "Alice", "Bob");
            game.exec("Alice" + ARENA_TAB);
            assertFalse(game.exec("Alice screen").contains("\"A7\""));
            game.exec("Alice scroll 200 100 -1");
            String alice = game.exec("Alice screen");
            // Unscrolled, A7 (index 6) would sit at 40 + 6·26 = 196. At 170 it has moved up one
            // row, and A1 has left the panel.
            assertTrue(alice.contains("widget ArenaButton (155,170) 247x22 active visible \"A7\"") && !alice.contains("\"A1\""), alice);
        }
    }

    /** A LuckPerms whose users hold omegaduels.arena when in permitted, as ServerProxy.setup hooks it when LuckPerms is loaded. */
    private static void registerLuckPerms(ClassLoader server, Set<UUID> permitted) throws Exception {
        // Tristate.of is taken from the server's loader, so the answers match the server's copy of
        // LuckPerms.
        Method of = Class.forName("net.luckperms.api.util.Tristate", true, server).getMethod("of", boolean.class);
        // Every method of each proxy returns the next proxy in the chain. The UserManager handler
        // keeps its call's arguments as user. The last proxy answers any permission query with
        // whether user[0] is in permitted, so the answer is read live on each check.
        Object api = proxy(server, "LuckPerms", (p, m, a) -> proxy(server, "model.user.UserManager", (p1, m1, user) ->
                proxy(server, "model.user.User", (p2, m2, a2) -> proxy(server, "cacheddata.CachedDataManager", (p3, m3, a3) ->
                        proxy(server, "cacheddata.CachedPermissionData", (p4, m4, a4) -> of.invoke(null, permitted.contains(user[0])))))));
        Object serverProxy = Class.forName("ua.zenvovan.omegaduels.OmegaDuels", true, server).getField("proxy").get(null);
        java.lang.reflect.Field hooked = serverProxy.getClass().getDeclaredField("luckPermsApi");
        hooked.setAccessible(true);
        // luckPermsApi is a non-public field on the server's proxy object, so it is set
        // reflectively after setAccessible.
        hooked.set(serverProxy, api);
    }

    private static Object proxy(ClassLoader loader, String name, InvocationHandler handler) throws Exception {
        // The interface is resolved in the given loader under net.luckperms.api, so the proxy fits
        // the types the server sees.
        return Proxy.newProxyInstance(loader, new Class<?>[]{Class.forName("net.luckperms.api." + name, true, loader)}, handler);
    }
}
