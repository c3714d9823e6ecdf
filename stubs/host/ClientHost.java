// Part of the stand-in host (not Minecraft or Forge): one player's client side. Loads the mod for CLIENT, joins the
// server over loopback, ticks 20 times a second (TickEvent.ClientTickEvent START and END) and draws a frame after each
// tick (RenderGuiOverlayEvent.Post for the vanilla overlays, then the open screen). Console actions play the player.
package host;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;

import org.lwjgl.glfw.GLFW;

public final class ClientHost {
    private final String name;
    private final Minecraft mc;
    private final ClientPacketListener connection;
    private final Link link;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;
    private Thread mainThread;
    private List<String> lastFrame = List.of();
    private double mouseX = -1, mouseY = -1;

    private ClientHost(String name, int port) throws Exception {
        this.name = name;
        FMLEnvironment.dist = Dist.CLIENT;
        mc = new Minecraft();
        ModLoader.load();
        link = new Link(new Socket(InetAddress.getLoopbackAddress(), port), frame -> execute(() -> receive(frame)), () -> {
            Log.print("Disconnected");
            running = false;
        });
        connection = new ClientPacketListener(link);
        link.send(Link.frame(Link.LOGIN).m_130070_(name));
    }

    /** Starts a client that joins the server on the port; returns its console. */
    public static Map<String, Object> start(String name, int port) throws Exception {
        ClientHost host = new ClientHost(name, port);
        Thread main = new Thread(host::runLoop, "client-main-" + name);
        main.setDaemon(true);
        main.start();
        Consumer<String> console = line -> host.execute(() -> host.act(line));
        Runnable stop = host::quit;
        return Map.of("console", console, "stop", stop);
    }

    private void execute(Runnable task) {
        if (Thread.currentThread() == mainThread) task.run();
        else tasks.add(task);
    }

    private void runLoop() {
        mainThread = Thread.currentThread();
        while (running) {
            long start = System.nanoTime();
            try {
                Runnable task;
                while ((task = tasks.poll()) != null) task.run();
                // START and END fire back to back with no world tick between them; in Minecraft
                // the client's tick runs between the two events.
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                // Screens tick after END here; in Minecraft the open screen ticks inside the tick,
                // before END fires.
                if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
                renderFrame();
            } catch (RuntimeException e) {
                Log.print("ERROR on the main thread: " + e);
                e.printStackTrace();
            }
            long sleep = 50_000_000L - (System.nanoTime() - start);
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void renderFrame() {
        GuiGraphics graphics = new GuiGraphics();
        if (mc.f_91074_ != null) {
            // Only the Post event is posted, with no Pre event and no vanilla drawing, unlike
            // Forge's overlay rendering.
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
        }
        List<String> frame = new ArrayList<>(graphics.dump());
        if (mc.f_91080_ != null) {
            GuiGraphics screenGraphics = new GuiGraphics();
            // Partial tick is always 0 because frames are drawn only right after a tick; in
            // Minecraft it varies between ticks.
            mc.f_91080_.m_88315_(screenGraphics, (int) mouseX, (int) mouseY, 0);
            frame.addAll(screenGraphics.dump());
            frame.addAll(mc.f_91080_.describeWidgets());
        }
        lastFrame = frame;
    }

    private void receive(FriendlyByteBuf frame) {
        switch (frame.readByte()) {
            case Link.CONFIG -> {
                String file = frame.m_130277_();
                String text = frame.m_130277_();
                for (ModConfig config : ModLoadingContext.get().getConfigs()) {
                    if (config.getFileName().equals(file)) config.getSpec().loadText(text);
                }
                Log.print("Config " + file + " synced from the server");
            }
            case Link.PLAYERS -> {
                Map<UUID, String> players = new java.util.LinkedHashMap<>();
                for (int i = frame.readInt(); i > 0; i--) players.put(frame.m_130259_(), frame.m_130277_());
                players.forEach((id, playerName) -> {
                    if (mc.f_91074_ == null && playerName.equals(name)) {
                        mc.f_91073_ = new ClientLevel(Level.f_46428_);
                        mc.f_91074_ = new LocalPlayer(mc.f_91073_, new GameProfile(id, playerName), connection);
                        mc.f_91073_.m_6907_().add(mc.f_91074_);
                        Log.print("Joined the server as " + playerName);
                    }
                });
                players.forEach((id, playerName) -> {
                    if (mc.f_91073_ != null && mc.f_91073_.m_46003_(id) == null) mc.f_91073_.m_6907_().add(new RemotePlayer(mc.f_91073_, new GameProfile(id, playerName)));
                });
                if (mc.f_91073_ != null) mc.f_91073_.m_6907_().removeIf(p -> !players.containsKey(p.m_20148_()));
            }
            case Link.SYSTEM -> {
                Component message = Component.m_237113_(frame.m_130277_());
                boolean actionBar = frame.readBoolean();
                if (!MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(message, actionBar))) {
                    Log.print((actionBar ? "action bar: " : "chat: ") + message.getString());
                }
            }
            case Link.INVENTORY -> {
                for (int i = 0; i < 41; i++) {
                    net.minecraft.world.item.ItemStack stack = frame.m_130267_();
                    if (mc.f_91074_ != null) mc.f_91074_.m_150109_().m_6836_(i, stack);
                }
            }
            case Link.MOD -> {
                FriendlyByteBuf payload = new FriendlyByteBuf(Base64.getDecoder().decode(frame.m_130277_()));
                NetworkRegistry.find(new ResourceLocation(payload.m_130277_())).receive(payload, null, this::execute);
            }
            default -> Log.print("Unknown frame from the server");
        }
    }

    /** One console action of this player. */
    private void act(String line) {
        String[] words = line.trim().split("\\s+");
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> connection.m_246623_(line.substring(1));
            case "look" -> {
                Player target = player(words[1]);
                mc.f_91077_ = target == null ? null : new EntityHitResult(target);
                Log.print(target == null ? "Looking at nothing" : "Looking at " + target.m_6302_());
            }
            case "attack" -> {
                Player target = player(words[1]);
                if (target != null) connection.send(Link.frame(Link.ATTACK).m_130077_(target.m_20148_()));
            }
            case "key" -> press(keyCode(words[1]));
            case "esc" -> press(GLFW.GLFW_KEY_ESCAPE);
            case "click" -> {
                move(words[1], words[2]);
                if (mc.f_91080_ != null) {
                    mc.f_91080_.m_6375_(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                    if (mc.f_91080_ != null) mc.f_91080_.m_6348_(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                }
            }
            case "scroll" -> {
                move(words[1], words[2]);
                if (mc.f_91080_ != null) mc.f_91080_.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
            }
            case "drag" -> {
                move(words[1], words[2]);
                if (mc.f_91080_ == null) return;
                mc.f_91080_.m_6375_(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
                double fromX = mouseX, fromY = mouseY;
                move(words[3], words[4]);
                // One drag event covers the whole move; Minecraft sends one per mouse movement
                // while the button is held.
                mc.f_91080_.m_7979_(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT, mouseX - fromX, mouseY - fromY);
                mc.f_91080_.m_6348_(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            }
            case "quit" -> quit();
            case "screen" -> {
                renderFrame();
                Log.print("screen: " + (mc.f_91080_ == null ? "none" : mc.f_91080_.getClass().getSimpleName()));
                lastFrame.forEach(entry -> Log.print("  " + entry));
            }
            default -> Log.print("Unknown action: " + line);
        }
    }

    /** Leaves the server, as closing the game does. */
    private void quit() {
        running = false;
        link.close();
    }

    private void move(String x, String y) {
        mouseX = Double.parseDouble(x);
        mouseY = Double.parseDouble(y);
    }

    /** As Minecraft's keyboard handler: an open screen gets the key, else the key mappings bound to it are clicked. */
    private void press(int key) {
        // Scan code and modifiers are always 0, no release follows, and mappings are only clicked,
        // never held down as Minecraft's keyboard handler does.
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(key, 0, 0);
        else KeyMapping.click(key);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key));
    }

    private static int keyCode(String key) {
        return switch (key.toUpperCase()) {
            case "ESC", "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            default -> key.toUpperCase().charAt(0);
        };
    }

    private Player player(String playerName) {
        if (mc.f_91073_ == null) return null;
        return mc.f_91073_.m_6907_().stream().filter(p -> p.m_6302_().equals(playerName)).findFirst().orElse(null);
    }
}
