/*
 * Connects server-side Forge events to the duel and tournament managers. It registers the /duel
 * accept and decline commands, then lets TournamentManager add its own commands to the same
 * dispatcher. It ticks both managers on each server tick, and it offers a player's death to the
 * tournament first and to the duels only after that.
 */
package ua.zenvovan.omegaduels.event;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ua.zenvovan.omegaduels.duel.DuelManager;
import ua.zenvovan.omegaduels.tournament.TournamentManager;

/**
 * Серверные события: команды /duel и /tournament, тик сервера, смерть игроков.
 */
public class ServerEventHandler {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both subcommands read a single word as the name and return whatever the DuelManager call
        // returns as the command's result.
        event.getDispatcher().register(Commands.m_82127_("duel")
                .then(Commands.m_82127_("accept").then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> DuelManager.acceptDuel(ctx.getSource().m_81375_(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.m_82127_("decline").then(Commands.m_82129_("name", StringArgumentType.word())
                        .executes(ctx -> DuelManager.declineDuel(ctx.getSource().m_81375_(), StringArgumentType.getString(ctx, "name"))))));
        TournamentManager.registerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The handler acts only in the END phase, so each manager ticks once per server tick and
        // not twice.
        if (event.phase != TickEvent.Phase.END) return;
        DuelManager.tick(event.getServer());
        TournamentManager.tick(event.getServer());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths of entities other than players are ignored, and a player's death reaches
        // DuelManager only when TournamentManager.onPlayerDeath returns false.
        if (event.getEntity() instanceof ServerPlayer player && !TournamentManager.onPlayerDeath(player, event)) {
            DuelManager.onPlayerDeath(player, event);
        }
    }
}
