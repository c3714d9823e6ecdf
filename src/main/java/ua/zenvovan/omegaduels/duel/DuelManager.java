/*
 * Runs one-on-one duels from challenge to result. A challenge becomes a DuelRequest, and accepting
 * it creates a Duel registered under both players' UUIDs; the players then pick settings and an
 * arena and mark themselves ready. Once both are ready, tick counts down and startFight moves them
 * into an arena. A death or a disconnect ends the fight through finishDuel, which updates wins,
 * losses and Elo and writes them to a text file in the game directory. All state lives in static
 * collections shared by these methods, and each change to a preparing duel is pushed to both
 * clients through sendState.
 */
package ua.zenvovan.omegaduels.duel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.config.ServerConfig;
import ua.zenvovan.omegaduels.network.PacketHandler;
import ua.zenvovan.omegaduels.network.packets.S2C_ArenaListPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_CloseDuelGUIPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_DuelInfoPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowCountdownPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowDuelToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_SyncDuelStatePacket;
import ua.zenvovan.omegaduels.tournament.TournamentManager;

/**
 * Управляет запросами, подготовкой, боями дуэлей и статистикой игроков.
 */
public class DuelManager {
    /**
     * The countdown is set to this many seconds at 20 ticks each, which gives 100 ticks.
     */
    private static final int COUNTDOWN_SECONDS = 5;
    /**
     * The largest Elo change one duel can produce; finishDuel scales it by how unexpected the win
     * was.
     */
    private static final int ELO_K = 32;
    private static final String STATS_FILE = "omegaduels-stats.txt";

    /**
     * Pending challenges, each with its creation time. A request leaves this list when it is
     * accepted or declined, when tick finds it expired, or when either player goes through
     * removeFromQueue.
     */
    private static final List<DuelRequest> requests = new ArrayList<>();
    /**
     * Each duel is stored twice, under both players' UUIDs, so any handler can find it from either
     * side; finishDuel and cancelPreparation remove both keys together.
     */
    private static final Map<UUID, Duel> duels = new HashMap<>();
    /** Имя арены -> время (мс), до которого она занята. */
    private static final Map<String, Long> occupiedArenas = new HashMap<>();
    /** UUID -> {победы, поражения, Elo}; читается из файла при первом обращении. */
    private static Map<UUID, int[]> stats;

    /**
     * The checks run in order, and the first one that fails answers the requester: missing target,
     * self-challenge, a repeat challenge to the same target, then a target already in a duel or in
     * a tournament match. acceptDuel checks both players again later.
     */
    public static void handleKeybindDuel(ServerPlayer requester, ServerPlayer target) {
        if (target == null) {
            tell(requester, "Игрок не найден.", ChatFormatting.RED);
        } else if (target == requester) {
            tell(requester, "Нельзя вызвать на дуэль самого себя.", ChatFormatting.RED);
        } else if (findRequest(requester.m_20148_(), target.m_20148_()) != null) {
            tell(requester, "Вы уже отправили вызов игроку " + target.m_6302_() + ".", ChatFormatting.RED);
        } else if (isBusy(target.m_20148_())) {
            tell(requester, "Игрок " + target.m_6302_() + " сейчас занят.", ChatFormatting.RED);
        } else {
            requests.add(new DuelRequest(requester.m_20148_(), target.m_20148_(), System.currentTimeMillis()));
            send(target, new S2C_ShowDuelToastPacket(requester.m_6302_()));
            tell(requester, "Вы вызвали " + target.m_6302_() + " на дуэль.", ChatFormatting.GREEN);
        }
    }

    /**
     * Returns 1 on success and 0 otherwise, like a command result. takeRequest has already removed
     * the challenge before the busy check, so a refused acceptance does not leave it pending.
     */
    public static int acceptDuel(ServerPlayer target, String requesterName) {
        ServerPlayer requester = takeRequest(target, requesterName);
        if (requester == null) return 0;
        if (isBusy(requester.m_20148_()) || isBusy(target.m_20148_())) {
            tell(target, "Дуэль невозможна: один из игроков занят.", ChatFormatting.RED);
            return 0;
        }
        // The same Duel object goes under both UUIDs; both players then get the info screen and
        // the initial settings and ready flags.
        Duel duel = new Duel(requester, target);
        duels.put(requester.m_20148_(), duel);
        duels.put(target.m_20148_(), duel);
        tell(requester, target.m_6302_() + " принял ваш вызов!", ChatFormatting.GREEN);
        sendInfo(duel, requester);
        sendInfo(duel, target);
        sendState(duel);
        return 1;
    }

    /**
     * takeRequest consumes the challenge. Only a found, unexpired challenge produces the two
     * messages and a result of 1.
     */
    public static int declineDuel(ServerPlayer target, String requesterName) {
        ServerPlayer requester = takeRequest(target, requesterName);
        if (requester == null) return 0;
        tell(requester, target.m_6302_() + " отклонил ваш вызов на дуэль.", ChatFormatting.YELLOW);
        tell(target, "Вы отклонили вызов от " + requester.m_6302_() + ".", ChatFormatting.YELLOW);
        return 1;
    }

    /**
     * Readiness is accepted only while preparing, and only if no inventory slot holds an item that
     * the duel's settings ban. The first banned stack found is named to the player and nothing
     * changes. If this makes both players ready, the duel switches to COUNTDOWN with 5 * 20 = 100
     * ticks, which tick then counts down.
     */
    public static void handlePlayerReady(ServerPlayer player) {
        Duel duel = duels.get(player.m_20148_());
        if (duel == null || duel.getState() != DuelState.PREPARING) return;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (duel.getSettings().isItemBanned(stack)) {
                tell(player, "Вы не можете быть готовы: у вас запрещённый предмет «" + stack.m_41786_().getString() + "».", ChatFormatting.RED);
                return;
            }
        }
        duel.setReady(player, true);
        if (duel.isBothReady()) {
            duel.setState(DuelState.COUNTDOWN);
            duel.setCountdownTicks(COUNTDOWN_SECONDS * 20);
        }
        // Both clients are resynced even when the countdown did not start, so the opponent sees
        // the new ready flag.
        sendState(duel);
    }

    /**
     * Works during preparation and during the countdown. Setting the state back to PREPARING stops
     * a running countdown, because tick only advances COUNTDOWN duels. The other player's ready
     * flag is left as it is.
     */
    public static void handleCancelReady(ServerPlayer player) {
        Duel duel = duels.get(player.m_20148_());
        if (duel == null || duel.getState() == DuelState.ACTIVE) return;
        duel.setReady(player, false);
        duel.setState(DuelState.PREPARING);
        sendState(duel);
    }

    /**
     * Refused once the fight is active. cancelPreparation removes both players from the duel and
     * closes the opponent's screen; the canceller only gets a chat message here.
     */
    public static void handleCancelDuel(ServerPlayer player) {
        Duel duel = duels.get(player.m_20148_());
        if (duel == null || duel.getState() == DuelState.ACTIVE) return;
        cancelPreparation(duel, player, player.m_6302_() + " отменил дуэль.");
        tell(player, "Вы отменили дуэль.", ChatFormatting.YELLOW);
    }

    /**
     * Settings are locked while either player is ready, because handlePlayerReady checked that
     * player's inventory against the settings at that moment.
     */
    public static void handleUpdateDuelSetting(ServerPlayer player, String settingName, boolean value) {
        Duel duel = duels.get(player.m_20148_());
        if (duel == null) return;
        if (duel.isAnyReady()) {
            tell(player, "Настройки нельзя менять, когда кто-то уже готов.", ChatFormatting.RED);
            return;
        }
        if (settingName.equals("keepInventory")) {
            duel.getSettings().setKeepInventory(value);
        } else if (ServerConfig.BANNED_ITEMS.get().stream().anyMatch(entry -> entry.split(";", 2)[0].equals(settingName))) {
            if (value) duel.getSettings().getBannedItemsAndTags().remove(settingName);
            else duel.getSettings().getBannedItemsAndTags().add(settingName);
        }
        sendState(duel);
    }

    /**
     * Occupancy is checked at call time, so an arena still waiting out its clear delay is reported
     * as occupied.
     */
    public static void sendArenaList(ServerPlayer player, boolean canSelectArena) {
        List<S2C_ArenaListPacket.ArenaInfo> arenas = new ArrayList<>();
        for (String entry : ServerConfig.ARENAS.get()) {
            String name = parseArena(entry).name();
            arenas.add(new S2C_ArenaListPacket.ArenaInfo(name, isArenaOccupied(name)));
        }
        send(player, new S2C_ArenaListPacket(arenas, canSelectArena));
    }

    /**
     * The arena is resolved by exact name before any checks. Failures are reported in this order:
     * wrong phase, no permission, unknown name, occupied. A selected arena is only remembered
     * here. It is not marked occupied until startFight, which falls back to another free arena if
     * this one has been taken in the meantime.
     */
    public static void selectArena(ServerPlayer player, String arenaName, boolean canSelectArena) {
        Duel duel = duels.get(player.m_20148_());
        // Without a duel there is no screen to reopen, so this case returns before the resend at
        // the end.
        if (duel == null) {
            tell(player, "Арену можно выбрать только во время подготовки к дуэли.", ChatFormatting.RED);
            return;
        }
        Arena arena = ServerConfig.ARENAS.get().stream().map(DuelManager::parseArena).filter(a -> a.name().equals(arenaName)).findFirst().orElse(null);
        if (duel.getState() != DuelState.PREPARING) {
            tell(player, "Арену можно выбрать только во время подготовки к дуэли.", ChatFormatting.RED);
        } else if (!canSelectArena) {
            tell(player, "У вас нет права выбирать арену.", ChatFormatting.RED);
        } else if (arena == null) {
            tell(player, "Арена " + arenaName + " не найдена.", ChatFormatting.RED);
        } else if (isArenaOccupied(arenaName)) {
            tell(player, "Арена " + arenaName + " занята.", ChatFormatting.RED);
        } else {
            duel.setArena(arena);
            tell(duel.getPlayer1(), player.m_6302_() + " выбрал арену " + arenaName + ".", ChatFormatting.GREEN);
            tell(duel.getPlayer2(), player.m_6302_() + " выбрал арену " + arenaName + ".", ChatFormatting.GREEN);
        }
        // ArenaButton закрыл экран выбравшего: открываем подготовку снова
        sendInfo(duel, player);
        sendState(duel);
    }

    /**
     * Every request the leaving player sent or received is removed, and the other side is told. A
     * fight in progress is forfeited to the opponent, and the arena is freed at once rather than
     * after the clear delay used on deaths. A duel still preparing or counting down is cancelled
     * instead. notify only controls the final message to the leaving player.
     */
    public static void removeFromQueue(ServerPlayer player, boolean notify) {
        UUID id = player.m_20148_();
        requests.removeIf(request -> {
            if (!request.requesterId().equals(id) && !request.targetId().equals(id)) return false;
            UUID otherId = request.requesterId().equals(id) ? request.targetId() : request.requesterId();
            tell(player.m_20194_().m_6846_().m_11259_(otherId), "Вызов на дуэль с " + player.m_6302_() + " отменён.", ChatFormatting.YELLOW);
            return true;
        });
        Duel duel = duels.get(id);
        if (duel != null && duel.getState() == DuelState.ACTIVE) {
            ServerPlayer winner = duel.getOpponent(player);
            occupiedArenas.remove(duel.getArena().name());
            duel.returnPlayer(player);
            duel.returnPlayer(winner);
            finishDuel(duel, winner, player);
        } else if (duel != null) {
            cancelPreparation(duel, player, player.m_6302_() + " покинул дуэль.");
        }
        if (notify) tell(player, "Ваши вызовы и дуэль отменены.", ChatFormatting.YELLOW);
    }

    /**
     * Runs once per server tick. Expired challenges are dropped and their requester is told.
     * Countdown duels are visited through a set of the map's values, because each duel sits under
     * two keys. A 100-tick countdown shows 5, 4, 3, 2, 1 at ticks 100, 80, 60, 40 and 20, and
     * calls startFight on the call that finds 0, twenty calls after 1 was shown.
     */
    public static void tick(MinecraftServer server) {
        for (Iterator<DuelRequest> it = requests.iterator(); it.hasNext(); ) {
            DuelRequest request = it.next();
            if (request.isExpired()) {
                it.remove();
                ServerPlayer target = server.m_6846_().m_11259_(request.targetId());
                tell(server.m_6846_().m_11259_(request.requesterId()), "Ваш вызов на дуэль игроку " + target.m_6302_() + " истёк.", ChatFormatting.YELLOW);
            }
        }
        for (Duel duel : new HashSet<>(duels.values())) {
            if (duel.getState() != DuelState.COUNTDOWN) continue;
            int ticks = duel.getCountdownTicks();
            if (ticks == 0) {
                startFight(server, duel);
                continue;
            }
            if (ticks % 20 == 0) {
                // 30 тиков: цифра держится, пока не придёт следующая (крестик не мигает)
                send(duel.getPlayer1(), new S2C_ShowCountdownPacket(String.valueOf(ticks / 20), 30));
                send(duel.getPlayer2(), new S2C_ShowCountdownPacket(String.valueOf(ticks / 20), 30));
            }
            duel.setCountdownTicks(ticks - 1);
        }
    }

    /**
     * Deaths outside an active duel are ignored. With keepInventory the death is cancelled, the
     * loser is restored and sent back, and the arena is freed at once. Otherwise the arena's
     * expiry is set ARENA_CLEAR_DELAY seconds ahead; for example, a delay of 10 keeps it occupied
     * for 10000 ms. The winner is sent back in both cases before the result is recorded.
     */
    public static void onPlayerDeath(ServerPlayer player, LivingDeathEvent event) {
        Duel duel = duels.get(player.m_20148_());
        if (duel == null || duel.getState() != DuelState.ACTIVE) return;
        ServerPlayer winner = duel.getOpponent(player);
        if (duel.getSettings().isKeepInventory()) {
            event.setCanceled(true);
            player.m_21153_(player.m_21233_());
            player.m_21219_();
            duel.returnPlayer(player);
            occupiedArenas.remove(duel.getArena().name());
        } else {
            // Проигравший умирает и роняет вещи; арена занята, пока он их собирает
            occupiedArenas.put(duel.getArena().name(), System.currentTimeMillis() + ServerConfig.ARENA_CLEAR_DELAY.get() * 1000L);
        }
        duel.returnPlayer(winner);
        finishDuel(duel, winner, player);
    }

    /** true while the player has a duel (preparing, countdown or fighting). */
    public static boolean isInDuel(UUID playerId) { return duels.containsKey(playerId); }

    /**
     * Reading the Elo of an unknown player creates their default entry in memory, and the next
     * saveStats writes it out.
     */
    public static int getElo(UUID playerId) { return getStats(playerId)[2]; }

    /** Разбирает арену формата 'name;world_id;x1;y1;z1;yaw1;pitch1;x2;y2;z2;yaw2;pitch2'. */
    public static Arena parseArena(String entry) {
        // Expects the twelve fields documented above. p[1] becomes the level key, fields 2 to 6
        // give the first spawn's position, yaw and pitch, and fields 7 to 11 give the second's.
        // For example, 'pit;minecraft:overworld;0;64;0;90;0;10;64;0;-90;0' gives spawns (0,64,0)
        // and (10,64,0) with yaws 90 and -90. A short entry or a non-numeric field throws instead
        // of returning null.
        String[] p = entry.split(";");
        return new Arena(p[0], ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(p[1])),
                new Vec3(Double.parseDouble(p[2]), Double.parseDouble(p[3]), Double.parseDouble(p[4])), Float.parseFloat(p[5]), Float.parseFloat(p[6]),
                new Vec3(Double.parseDouble(p[7]), Double.parseDouble(p[8]), Double.parseDouble(p[9])), Float.parseFloat(p[10]), Float.parseFloat(p[11]));
    }

    /**
     * Uses the chosen arena if it is still free, otherwise the first free arena in config order.
     * If none is free, both ready flags are cleared and the duel returns to PREPARING, so the
     * players must ready up again and the banned-item check runs again.
     */
    private static void startFight(MinecraftServer server, Duel duel) {
        ServerPlayer p1 = duel.getPlayer1();
        ServerPlayer p2 = duel.getPlayer2();
        Arena arena = duel.getArena() != null && !isArenaOccupied(duel.getArena().name()) ? duel.getArena() : findFreeArena();
        if (arena == null) {
            tell(p1, "Нет свободных арен. Дуэль не может начаться.", ChatFormatting.RED);
            tell(p2, "Нет свободных арен. Дуэль не может начаться.", ChatFormatting.RED);
            duel.setReady(p1, false);
            duel.setReady(p2, false);
            duel.setState(DuelState.PREPARING);
            sendState(duel);
            return;
        }
        duel.setArena(arena);
        duel.setState(DuelState.ACTIVE);
        // Long.MAX_VALUE keeps the arena occupied until the end of the duel removes or replaces
        // this entry.
        occupiedArenas.put(arena.name(), Long.MAX_VALUE);
        // Spots are saved before the teleports below, while the players still stand where the duel
        // was prepared.
        duel.saveSpots();
        ServerLevel level = server.m_129880_(arena.worldKey());
        for (ServerPlayer p : List.of(p1, p2)) {
            send(p, new S2C_CloseDuelGUIPacket());
            p.m_21153_(p.m_21233_());
            p.m_21219_();
            tell(p, "Дуэль началась! Арена: " + arena.name(), ChatFormatting.GOLD);
        }
        p1.m_8999_(level, arena.spawn1().f_82479_, arena.spawn1().f_82480_, arena.spawn1().f_82481_, arena.yaw1(), arena.pitch1());
        p2.m_8999_(level, arena.spawn2().f_82479_, arena.spawn2().f_82480_, arena.spawn2().f_82481_, arena.yaw2(), arena.pitch2());
    }

    /**
     * Both UUIDs are removed first, so isInDuel and the busy checks treat the players as free.
     * With both players at 1000, expected = 1 / (1 + 10^0) = 0.5 and change = round(32 * 0.5) =
     * 16. A winner at 1200 beating a loser at 1000 gives expected ≈ 0.76 and change = round(32 *
     * 0.24) = 8. The winner gains exactly what the loser loses.
     */
    private static void finishDuel(Duel duel, ServerPlayer winner, ServerPlayer loser) {
        duels.remove(winner.m_20148_());
        duels.remove(loser.m_20148_());
        duel.setState(DuelState.ENDED);
        int[] winnerStats = getStats(winner.m_20148_());
        int[] loserStats = getStats(loser.m_20148_());
        double expected = 1.0 / (1.0 + Math.pow(10, (loserStats[2] - winnerStats[2]) / 400.0));
        int change = (int) Math.round(ELO_K * (1 - expected));
        winnerStats[0]++;
        winnerStats[2] += change;
        loserStats[1]++;
        loserStats[2] -= change;
        // The whole map is written on every result. stats is already loaded here because getStats
        // ran just above.
        saveStats();
        tell(winner, "Вы победили в дуэли против " + loser.m_6302_() + "! Elo: " + winnerStats[2] + " (+" + change + ")", ChatFormatting.GREEN);
        tell(loser, "Вы проиграли дуэль против " + winner.m_6302_() + ". Elo: " + loserStats[2] + " (-" + change + ")", ChatFormatting.RED);
    }

    /**
     * Only the other player gets the close packet and the message; callers handle the leaver's
     * side themselves.
     */
    private static void cancelPreparation(Duel duel, ServerPlayer leaver, String message) {
        ServerPlayer other = duel.getOpponent(leaver);
        duels.remove(leaver.m_20148_());
        duels.remove(other.m_20148_());
        send(other, new S2C_CloseDuelGUIPacket());
        tell(other, message, ChatFormatting.YELLOW);
    }

    /**
     * Sends the player their opponent's UUID, two of the opponent's inventory lists, the
     * opponent's curios, and both sides' win and loss counts; Elo is not included.
     */
    private static void sendInfo(Duel duel, ServerPlayer player) {
        ServerPlayer opponent = duel.getOpponent(player);
        int[] self = getStats(player.m_20148_());
        int[] opp = getStats(opponent.m_20148_());
        send(player, new S2C_DuelInfoPacket(player.m_6302_(), opponent.m_6302_(), opponent.m_20148_(),
                opponent.m_150109_().f_35974_, opponent.m_150109_().f_35975_, getCurios(opponent), self[0], self[1], opp[0], opp[1]));
    }

    /**
     * Each player receives the shared settings, then their own ready flag, then the opponent's.
     */
    private static void sendState(Duel duel) {
        for (ServerPlayer p : List.of(duel.getPlayer1(), duel.getPlayer2())) {
            send(p, new S2C_SyncDuelStatePacket(duel.getSettings(), duel.isReady(p), duel.isReady(duel.getOpponent(p))));
        }
    }

    /**
     * Returns an empty list when the Curios mod is absent, so the Curios API is only called when
     * that mod is loaded. Otherwise every slot of every curio type is added in the handler's
     * iteration order, with no filtering of empty stacks.
     */
    private static NonNullList<ItemStack> getCurios(ServerPlayer player) {
        NonNullList<ItemStack> curios = NonNullList.m_122779_();
        if (!ModList.get().isLoaded("curios")) return curios;
        CuriosApi.getCuriosInventory(player).ifPresent(curiosHandler -> {
            curiosHandler.getCurios().forEach((id, stacksHandler) -> {
                for (int i = 0; i < stacksHandler.getSlots(); i++) {
                    curios.add(stacksHandler.getStacks().getStackInSlot(i));
                }
            });
        });
        return curios;
    }

    // Снимает действующий вызов от requesterName к target; без него target узнаёт об этом, и ответ — null
    private static ServerPlayer takeRequest(ServerPlayer target, String requesterName) {
        // The requester must be online to be found by name. An expired request is refused here but
        // left in the list, where tick later removes it and tells the requester.
        ServerPlayer requester = target.m_20194_().m_6846_().m_11255_(requesterName);
        DuelRequest request = requester == null ? null : findRequest(requester.m_20148_(), target.m_20148_());
        if (request == null || request.isExpired()) {
            tell(target, "Нет действующего вызова от " + requesterName + ".", ChatFormatting.RED);
            return null;
        }
        requests.remove(request);
        return requester;
    }

    /**
     * Direction matters: a challenge from A to B does not match a lookup for B to A.
     */
    private static DuelRequest findRequest(UUID requesterId, UUID targetId) {
        return requests.stream().filter(r -> r.requesterId().equals(requesterId) && r.targetId().equals(targetId)).findFirst().orElse(null);
    }

    /**
     * A player is busy in any duel phase, and also while a tournament match of theirs is announced
     * or running.
     */
    private static boolean isBusy(UUID playerId) {
        return duels.containsKey(playerId) || TournamentManager.isInMatch(playerId);
    }

    /**
     * Each entry holds an expiry time in milliseconds. An arena with no entry counts as free,
     * because the default 0 is never later than now.
     */
    private static boolean isArenaOccupied(String name) {
        return occupiedArenas.getOrDefault(name, 0L) > System.currentTimeMillis();
    }

    private static Arena findFreeArena() {
        for (String entry : ServerConfig.ARENAS.get()) {
            Arena arena = parseArena(entry);
            if (!isArenaOccupied(arena.name())) return arena;
        }
        return null;
    }

    /**
     * Stats are loaded on first use. An unknown player is stored at once with 0 wins, 0 losses and
     * the configured default Elo.
     */
    private static int[] getStats(UUID playerId) {
        if (stats == null) loadStats();
        return stats.computeIfAbsent(playerId, id -> new int[]{0, 0, ServerConfig.DEFAULT_ELO.get()});
    }

    private static Path statsFile() {
        return FMLPaths.GAMEDIR.get().resolve(STATS_FILE);
    }

    /**
     * Each line has the form 'uuid;wins;losses;elo', the format saveStats writes. A read error is
     * logged and leaves the map empty, since every line is read before any is parsed. A malformed
     * line throws, because only IOException is caught.
     */
    private static void loadStats() {
        stats = new HashMap<>();
        if (!Files.exists(statsFile())) return;
        try {
            for (String line : Files.readAllLines(statsFile())) {
                String[] p = line.split(";");
                stats.put(UUID.fromString(p[0]), new int[]{Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])});
            }
        } catch (IOException e) {
            OmegaDuels.LOGGER.error("Failed to load duel stats", e);
        }
    }

    /**
     * Writes every entry held in memory over the existing file, including default entries created
     * only by lookups. A write failure is logged, and the in-memory stats are kept.
     */
    private static void saveStats() {
        List<String> lines = new ArrayList<>();
        stats.forEach((id, s) -> lines.add(id + ";" + s[0] + ";" + s[1] + ";" + s[2]));
        try {
            Files.write(statsFile(), lines);
        } catch (IOException e) {
            OmegaDuels.LOGGER.error("Failed to save duel stats", e);
        }
    }

    private static void send(ServerPlayer player, Object msg) {
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    private static void tell(ServerPlayer player, String text, ChatFormatting color) {
        player.m_213846_(Component.m_237113_(text).m_130940_(color));
    }
}
