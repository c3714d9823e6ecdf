// Stand-in for Minecraft's MinecraftServer: three levels, the player list, the commands and a main thread ticking
// 20 times a second (TickEvent.ServerTickEvent START and END around the queued work). Not the real Minecraft class.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private Thread mainThread;

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) levels.put(key, new ServerLevel(this, key));
    }

    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Commands m_129892_() { return commands; }
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }

    /** Runs the task on the main thread: now when called there, else at the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == mainThread) task.run();
        else tasks.add(task);
    }

    public void halt() { running = false; }

    /** The main loop; afterTick runs each tick after the mod's END handlers (the host syncs inventories there). */
    public void runLoop(Runnable afterTick) {
        mainThread = Thread.currentThread();
        long next = System.nanoTime();
        while (running) {
            Runnable task;
            while ((task = tasks.poll()) != null) runSafely(task);
            runSafely(() -> MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this)));
            runSafely(() -> MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this)));
            runSafely(afterTick);
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                next = System.nanoTime();
            }
        }
    }

    /**
     * Logs and carries on, where Minecraft's server stops with a crash report on an uncaught tick
     * exception.
     */
    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            host.Log.print("ERROR on the main thread: " + e);
            e.printStackTrace();
        }
    }
}
