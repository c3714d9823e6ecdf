/*
 * Runs one single-elimination tournament at a time, driven by a tick timer through the states
 * RECRUITING, AWAITING_START, IN_PROGRESS and ENDED. A command starts recruitment and picks a
 * random configured kit. Players who join wait in a spectator area, and after the delays a bracket
 * is built from the join order. Matches are fought one at a time on the first tournament arena:
 * each fighter's inventory is saved and swapped for the kit, and a death or a disconnect ends the
 * match, restores the inventory and moves the winner on. All state is static and shared, and the
 * fighting flag stops the timer while a match is fought.
 */
package ua.zenvovan.omegaduels.tournament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.PacketDistributor;

import ua.zenvovan.omegaduels.OmegaDuels;
import ua.zenvovan.omegaduels.config.ServerConfig;
import ua.zenvovan.omegaduels.duel.Arena;
import ua.zenvovan.omegaduels.duel.DuelManager;
import ua.zenvovan.omegaduels.network.PacketHandler;
import ua.zenvovan.omegaduels.network.packets.S2C_MatchResultToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_OpenTournamentScreenPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_ShowMatchToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentInvitePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentMatchEndPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentRoundUpdatePacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentStartToastPacket;
import ua.zenvovan.omegaduels.network.packets.S2C_TournamentUpdatePacket;

/**
 * Турниры на выбывание.
 */
public class TournamentManager {
    /**
     * These delays are counted in ticks, 20 per second, on the shared timer.
     */
    private static final int RECRUIT_SECONDS = 20;
    private static final int START_DELAY_SECONDS = 30; // длина тоста "Турнир скоро начнется!"
    private static final int MATCH_COUNTDOWN_SECONDS = 5;
    private static final int MATCH_PAUSE_SECONDS = 3; // длина тоста с результатом боя

    /**
     * Set by start and used by every later step.
     */
    private static MinecraftServer server;
    private static TournamentType type;
    /**
     * null before the first tournament and ENDED after one finishes or is cancelled; both mean
     * there is no tournament.
     */
    private static TournamentState state;
    /**
     * Ticks left until tick acts on the current state; the count is frozen while fighting is true.
     */
    private static int timer;
    private static String kitName = "";
    private static final List<ItemStack> kitItems = new ArrayList<>();
    /**
     * Maps UUID to name in join order, and that order decides the round 0 pairings. Dropped
     * players stay in this map, so their names and bracket slots remain.
     */
    private static final Map<UUID, String> participants = new LinkedHashMap<>();
    /**
     * Participants who disconnected during IN_PROGRESS. nextMatch awards their matches to the
     * opponent, and sendToParticipants skips them.
     */
    private static final Set<UUID> dropped = new HashSet<>();
    /**
     * rounds.get(r).get(i) is match i of round r. Each round has half as many matches as the one
     * before, ending with the final.
     */
    private static final List<List<Match>> rounds = new ArrayList<>();
    /**
     * Copies of each fighter's slots, taken by giveKit. returnFighter removes the entry when it
     * restores them.
     */
    private static final Map<UUID, List<ItemStack>> savedInventories = new HashMap<>();
    /**
     * The announced or running match, null between matches. currentRound and currentIndex locate
     * it, and they keep their values after it is cleared so finishMatch can report the match.
     */
    private static Match currentMatch;
    private static int currentRound, currentIndex;
    /**
     * True from startMatch until finishMatch; while it is set, tick does nothing.
     */
    private static boolean fighting;

    /**
     * p2 stays null for a BYE; winner is null until the match is decided.
     */
    private static class Match {
        UUID p1, p2, winner;
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tournament").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("start").executes(ctx -> start(ctx.getSource()))));
    }

    /**
     * Refused while a tournament is running. Otherwise participants, dropped players, the bracket
     * and the current match are reset, one configured kit is picked at random, and every online
     * player gets the invite. Recruitment then lasts 20 * 20 = 400 ticks.
     */
    private static int start(CommandSourceStack source) {
        if (state != null && state != TournamentState.ENDED) {
            source.m_81352_(Component.m_237113_("Турнир уже идет!"));
            return 0;
        }
        server = source.m_81377_();
        type = TournamentType.MANUAL;
        participants.clear();
        dropped.clear();
        rounds.clear();
        currentMatch = null;
        List<? extends String> kits = ServerConfig.TOURNAMENT_KITS.get();
        parseKit(kits.isEmpty() ? "" : kits.get(ThreadLocalRandom.current().nextInt(kits.size())));
        state = TournamentState.RECRUITING;
        timer = RECRUIT_SECONDS * 20;
        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), new S2C_TournamentInvitePacket(RECRUIT_SECONDS));
        source.m_288197_(() -> Component.m_237113_("Турнир объявлен! Набор участников: " + RECRUIT_SECONDS + " с. Набор: " + kitName), true);
        return 1;
    }

    // 'kitName;item_id,count;...', id может нести NBT в фигурных скобках; количество после последней запятой
    private static void parseKit(String entry) {
        // The entry is split on ';', and the count is taken after the last comma, so commas inside
        // NBT stay in the id. For example, 'minecraft:potion{a:1,b:2},3' gives id
        // 'minecraft:potion{a:1,b:2}' and count 3, and the part from '{' onward is parsed as NBT.
        // With no kits configured, the entry has no item parts and the kit is empty. An item part
        // without a comma, or with a non-numeric count, throws.
        String[] parts = entry.split(";");
        kitName = parts[0];
        kitItems.clear();
        for (int i = 1; i < parts.length; i++) {
            int comma = parts[i].lastIndexOf(',');
            String id = parts[i].substring(0, comma);
            int brace = id.indexOf('{');
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(brace < 0 ? id : id.substring(0, brace))),
                    Integer.parseInt(parts[i].substring(comma + 1).trim()));
            // Invalid NBT is logged, and the item is still added without it.
            if (brace >= 0) {
                try {
                    stack.m_41751_(TagParser.m_129359_(id.substring(brace)));
                } catch (CommandSyntaxException e) {
                    OmegaDuels.LOGGER.warn("Invalid NBT in tournament kit '{}': {}", kitName, e.getMessage());
                }
            }
            kitItems.add(stack);
        }
    }

    /**
     * The timer is only decremented when the earlier checks pass, so it pauses while a match is
     * fought. When it reaches 0 the state advances: recruitment ends and the 30-second start delay
     * begins, and after that delay the bracket is built and the first match is announced. During
     * IN_PROGRESS it alternates between announcing the next match, after the pause set by
     * finishMatch, and starting the announced one, after its countdown. Fewer than two
     * participants at either of the first two steps cancels the tournament.
     */
    public static void tick(MinecraftServer server) {
        if (state == null || state == TournamentState.ENDED || fighting || --timer > 0) return;
        switch (state) {
            case RECRUITING -> {
                if (participants.size() < 2) { cancel(); return; }
                state = TournamentState.AWAITING_START;
                timer = START_DELAY_SECONDS * 20;
                sendToParticipants(new S2C_TournamentStartToastPacket());
                sendUpdate();
            }
            case AWAITING_START -> {
                if (participants.size() < 2) { cancel(); return; }
                createBracket();
                state = TournamentState.IN_PROGRESS;
                sendUpdate();
                nextMatch();
            }
            case IN_PROGRESS -> {
                if (currentMatch == null) nextMatch();
                else startMatch();
            }
        }
    }

    /**
     * Only sends a message and an update; participants and the bracket stay until the next start
     * clears them.
     */
    private static void cancel() {
        tellParticipants(Component.m_237113_("Турнир отменен: недостаточно участников.").m_130940_(ChatFormatting.RED));
        state = TournamentState.ENDED;
        sendUpdate();
    }

    // Раунд 0 — пары участников по порядку, с BYE (null) до степени двойки; каждый следующий раунд вдвое меньше
    private static void createBracket() {
        // size is the smallest power of two that is not below the player count. With 5 players,
        // size is 8, giving rounds of 4, 2 and 1 matches. Only 5 - 4 = 1 first-round match gets
        // two players, the first two to join. Players 3, 4 and 5 each get a BYE and move straight
        // into round 1, where player 3 meets the winner of match 0 and players 4 and 5 meet each
        // other.
        List<UUID> ids = new ArrayList<>(participants.keySet());
        int size = 1;
        while (size < ids.size()) size *= 2;
        for (int matches = size / 2; matches >= 1; matches /= 2) {
            List<Match> round = new ArrayList<>();
            for (int i = 0; i < matches; i++) round.add(new Match());
            rounds.add(round);
        }
        int next = 0;
        for (int i = 0; i < size / 2; i++) {
            Match match = rounds.get(0).get(i);
            match.p1 = ids.get(next++);
            if (i < ids.size() - size / 2) match.p2 = ids.get(next++);
            else advance(0, i, match.p1); // BYE: игрок проходит дальше
        }
    }

    /**
     * The winner of match index goes to match index / 2 of the next round, into p1 for an even
     * index and p2 for an odd one. For example, the winner of round 0 match 3 becomes p2 of round
     * 1 match 1. Nothing is forwarded from the final.
     */
    private static void advance(int round, int index, UUID winner) {
        rounds.get(round).get(index).winner = winner;
        if (round + 1 < rounds.size()) {
            Match next = rounds.get(round + 1).get(index / 2);
            if (index % 2 == 0) next.p1 = winner;
            else next.p2 = winner;
        }
    }

    // Объявляет следующий бой; бой с выбывшим игроком сразу достается его сопернику
    private static void nextMatch() {
        // Picks the first undecided match, scanning rounds in order, so a round is finished before
        // the next one starts and BYE matches, already decided, are skipped. If p1 is dropped and
        // p2 is not, p2 wins; in every other case with a dropped player, p1 is awarded the match.
        // Otherwise the match is announced, and startMatch follows after 100 ticks.
        for (int r = 0; r < rounds.size(); r++) {
            for (int i = 0; i < rounds.get(r).size(); i++) {
                Match match = rounds.get(r).get(i);
                if (match.winner != null) continue;
                currentMatch = match;
                currentRound = r;
                currentIndex = i;
                if (dropped.contains(match.p1) || dropped.contains(match.p2)) {
                    UUID winner = dropped.contains(match.p1) && !dropped.contains(match.p2) ? match.p2 : match.p1;
                    finishMatch(winner, winner.equals(match.p1) ? match.p2 : match.p1);
                    return;
                }
                timer = MATCH_COUNTDOWN_SECONDS * 20;
                sendToParticipants(new S2C_ShowMatchToastPacket(participants.get(match.p1), participants.get(match.p2), MATCH_COUNTDOWN_SECONDS));
                return;
            }
        }
    }

    /**
     * Postponed by 100 ticks while either fighter is still in a regular duel; this is checked
     * before the arena. With no tournament arena configured, both fighters are told and it retries
     * after the same delay. Otherwise both fighters get the kit and are moved to the arena's two
     * spawns, and fighting stops the timer until finishMatch.
     */
    private static void startMatch() {
        // Бои идут по одному, поэтому первая арена всегда свободна
        List<? extends String> arenas = ServerConfig.TOURNAMENT_ARENAS.get();
        Arena arena = arenas.isEmpty() ? null : DuelManager.parseArena(arenas.get(0));
        ServerPlayer p1 = server.m_6846_().m_11259_(currentMatch.p1);
        ServerPlayer p2 = server.m_6846_().m_11259_(currentMatch.p2);
        if (DuelManager.isInDuel(currentMatch.p1) || DuelManager.isInDuel(currentMatch.p2)) {
            timer = MATCH_COUNTDOWN_SECONDS * 20; // бой ждет, пока его боец не закончит дуэль
            return;
        }
        if (arena == null) {
            Component msg = Component.m_237113_("Нет свободной арены для турнира! Повтор через " + MATCH_COUNTDOWN_SECONDS + " с.").m_130940_(ChatFormatting.RED);
            p1.m_213846_(msg);
            p2.m_213846_(msg);
            timer = MATCH_COUNTDOWN_SECONDS * 20;
            return;
        }
        ServerLevel level = server.m_129880_(arena.worldKey());
        giveKit(p1);
        giveKit(p2);
        p1.m_8999_(level, arena.spawn1().f_82479_, arena.spawn1().f_82480_, arena.spawn1().f_82481_, arena.yaw1(), arena.pitch1());
        p2.m_8999_(level, arena.spawn2().f_82479_, arena.spawn2().f_82480_, arena.spawn2().f_82481_, arena.yaw2(), arena.pitch2());
        fighting = true;
    }

    /**
     * Copies every slot, empty ones included, then clears the inventory and adds copies of the
     * kit, so the stacks in kitItems are never handed out themselves.
     */
    private static void giveKit(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        List<ItemStack> own = new ArrayList<>();
        for (int i = 0; i < inventory.m_6643_(); i++) own.add(inventory.m_8020_(i).m_41777_());
        savedInventories.put(player.m_20148_(), own);
        inventory.m_6211_();
        for (ItemStack stack : kitItems) inventory.m_36054_(stack.m_41777_());
        heal(player);
    }

    // Возвращает бойцу его инвентарь, лечит и отправляет в зону зрителей
    private static void returnFighter(ServerPlayer player) {
        // Without a saved inventory nothing happens, so a player who never got the kit is neither
        // cleared nor moved. Slots are refilled by index, matching how giveKit copied them.
        List<ItemStack> own = savedInventories.remove(player.m_20148_());
        if (own == null) return;
        Inventory inventory = player.m_150109_();
        inventory.m_6211_();
        for (int i = 0; i < own.size(); i++) inventory.m_6836_(i, own.get(i));
        heal(player);
        teleportToSpectatorArea(player);
    }

    private static void heal(ServerPlayer player) {
        player.m_21153_(player.m_21233_());
        player.m_21219_();
    }

    /**
     * Uses the currentRound and currentIndex set by nextMatch. The winner is placed in the next
     * round first, then both fighters who are still online get their inventories back. If this was
     * the final, each reward command runs with %player% replaced by the winner's name, and the
     * tournament ends. Otherwise a completed round sends out the next round's pairings, and the
     * 3-second pause lets tick announce the next match.
     */
    private static void finishMatch(UUID winner, UUID loser) {
        advance(currentRound, currentIndex, winner);
        currentMatch = null;
        fighting = false;
        sendToParticipants(new S2C_TournamentMatchEndPacket(currentRound, currentIndex, winner));
        sendToParticipants(new S2C_MatchResultToastPacket(participants.get(winner), participants.get(loser)));
        for (UUID id : List.of(winner, loser)) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) returnFighter(player);
        }
        if (currentRound == rounds.size() - 1) {
            String winnerName = participants.get(winner);
            for (String command : ServerConfig.TOURNAMENT_REWARDS.get()) {
                server.m_129892_().m_230957_(server.m_129893_(), command.replace("%player%", winnerName));
            }
            state = TournamentState.ENDED;
            sendUpdate();
            server.m_6846_().m_240416_(Component.m_237113_("Турнир завершен! Победитель: " + winnerName).m_130940_(ChatFormatting.GOLD), false);
            return;
        }
        if (rounds.get(currentRound).stream().allMatch(match -> match.winner != null)) {
            List<S2C_TournamentRoundUpdatePacket.Matchup> matchups = new ArrayList<>();
            for (Match match : rounds.get(currentRound + 1)) matchups.add(new S2C_TournamentRoundUpdatePacket.Matchup(match.p1, match.p2));
            sendToParticipants(S2C_TournamentRoundUpdatePacket.createFromMatchups(currentRound + 1, matchups));
        }
        sendUpdate();
        timer = MATCH_PAUSE_SECONDS * 20;
    }

    /** @return true when the dying player was a tournament fighter and the death was handled. */
    public static boolean onPlayerDeath(ServerPlayer player, LivingDeathEvent event) {
        // Acts only on a fighter of the current match while fighting is true, so a death during
        // the announced countdown returns false. The death is cancelled and the opponent wins;
        // finishMatch then restores and moves both fighters.
        UUID id = player.m_20148_();
        if (!fighting || !isInMatch(id)) return false;
        event.setCanceled(true);
        finishMatch(id.equals(currentMatch.p1) ? currentMatch.p2 : currentMatch.p1, id);
        return true;
    }

    /**
     * Opens the screen with the full current state for any player, whether they joined or not.
     */
    public static void handleOpenTournamentGUI(ServerPlayer player) {
        if (state == null || state == TournamentState.ENDED) {
            player.m_213846_(Component.m_237113_("Сейчас нет активного турнира.").m_130940_(ChatFormatting.RED));
            return;
        }
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new S2C_OpenTournamentScreenPacket(buildUpdate()));
    }

    /**
     * Joining again while recruiting keeps the player's first place in the join order, because
     * putting an existing key into a LinkedHashMap does not move it.
     */
    public static void handleJoin(ServerPlayer player) {
        if (state != TournamentState.RECRUITING) {
            player.m_213846_(Component.m_237113_("Набор на турнир сейчас не идет.").m_130940_(ChatFormatting.RED));
            return;
        }
        if (DuelManager.isInDuel(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("Нельзя присоединиться к турниру во время дуэли!").m_130940_(ChatFormatting.RED));
            return;
        }
        participants.put(player.m_20148_(), player.m_6302_());
        teleportToSpectatorArea(player);
        player.m_213846_(Component.m_237113_("Вы присоединились к турниру!").m_130940_(ChatFormatting.GREEN));
        sendUpdate();
    }

    /**
     * The decline message is sent in any state. Removal and the update happen only while
     * recruiting, and only if the player had joined.
     */
    public static void handleDecline(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("Вы отказались от участия в турнире.").m_130940_(ChatFormatting.YELLOW));
        if (state == TournamentState.RECRUITING && participants.remove(player.m_20148_()) != null) sendUpdate();
    }

    /**
     * Before the bracket exists, a leaving player is simply removed. Once the tournament is in
     * progress, the player is marked dropped but kept, so their slot stays. If they are in the
     * announced or running match, their inventory is restored and the opponent wins at once; their
     * later matches are forfeited by nextMatch.
     */
    public static void handlePlayerDisconnect(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (state == null || state == TournamentState.ENDED || !participants.containsKey(id)) return;
        if (state != TournamentState.IN_PROGRESS) {
            participants.remove(id);
            sendUpdate();
            return;
        }
        dropped.add(id);
        if (isInMatch(id)) {
            returnFighter(player);
            finishMatch(id.equals(currentMatch.p1) ? currentMatch.p2 : currentMatch.p1, id);
        }
    }

    /** true while the player is a fighter of the running or announced tournament match. */
    public static boolean isInMatch(UUID playerId) {
        // This is already true between nextMatch and startMatch, which also makes DuelManager
        // treat both fighters as busy.
        return currentMatch != null && (playerId.equals(currentMatch.p1) || playerId.equals(currentMatch.p2));
    }

    private static void teleportToSpectatorArea(ServerPlayer player) {
        // The spectator area is read on each call as 'levelId;x;y;z;yaw;pitch', with the last two
        // values passed in the same positions as an arena's yaw and pitch.
        String[] p = ServerConfig.TOURNAMENT_SPECTATOR_AREA.get().split(";");
        ServerLevel level = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(p[0])));
        player.m_8999_(level, Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]));
    }

    private static S2C_TournamentUpdatePacket buildUpdate() {
        List<S2C_TournamentUpdatePacket.ParticipantInfo> infos = new ArrayList<>();
        // Elo is read through DuelManager, which creates a default stats entry for any participant
        // who has none.
        participants.forEach((id, name) -> infos.add(new S2C_TournamentUpdatePacket.ParticipantInfo(id, name, DuelManager.getElo(id))));
        List<List<S2C_TournamentUpdatePacket.MatchInfo>> bracket = new ArrayList<>();
        for (List<Match> round : rounds) {
            List<S2C_TournamentUpdatePacket.MatchInfo> matches = new ArrayList<>();
            for (Match match : round) matches.add(new S2C_TournamentUpdatePacket.MatchInfo(match.p1, match.p2, match.winner));
            bracket.add(matches);
        }
        List<ItemStack> items = new ArrayList<>();
        // Kit stacks are copied into the packet, so the stored kit is not shared with it.
        for (ItemStack stack : kitItems) items.add(stack.m_41777_());
        return new S2C_TournamentUpdatePacket(state, infos, new S2C_TournamentUpdatePacket.BracketInfo(bracket), kitName, items);
    }

    private static void sendUpdate() {
        sendToParticipants(buildUpdate());
    }

    private static void sendToParticipants(Object msg) {
        // Dropped participants and players who are not online get nothing.
        for (UUID id : participants.keySet()) {
            ServerPlayer player = dropped.contains(id) ? null : server.m_6846_().m_11259_(id);
            if (player != null) PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), msg);
        }
    }

    private static void tellParticipants(Component msg) {
        // Unlike sendToParticipants, this does not skip dropped players; only online players
        // receive the message.
        for (UUID id : participants.keySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            if (player != null) player.m_213846_(msg);
        }
    }
}
