// Part of the stand-in host (not Minecraft or Forge): the dedicated server side. Loads the mod for DEDICATED_SERVER,
// loads the server configs from world/serverconfig (written with defaults when missing), registers the commands,
// accepts clients on a loopback port, logs them in (offline UUID from the name), syncs the configs to them, and carries
// their chat commands, attacks and mod messages; console lines run as the server's commands.
package host;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class ServerHost {
    private final MinecraftServer server;
    private final ServerSocket socket;
    private final Map<ServerPlayer, String> sentInventories = new HashMap<>();

    private ServerHost(Path dir, int port) throws Exception {
        FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.DEDICATED_SERVER;
        FMLPaths.setGameDir(dir);
        ModLoader.load();
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() != ModConfig.Type.SERVER) continue;
            Path file = dir.resolve("world/serverconfig").resolve(config.getFileName());
            config.getSpec().load(file);
            Log.print("Loaded config " + config.getFileName() + " from " + file);
        }
        registerHostCommands(server.m_129892_().m_82094_());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Log.print("Server started on port " + socket.getLocalPort());
    }

    /** Starts the server; returns its console and its port. */
    public static Map<String, Object> start(Path dir, int port) throws Exception {
        ServerHost host = new ServerHost(dir, port);
        Thread accept = new Thread(host::acceptLoop, "server-accept");
        accept.setDaemon(true);
        accept.start();
        Thread main = new Thread(() -> host.server.runLoop(host::syncInventories), "server-main");
        main.setDaemon(true);
        main.start();
        Consumer<String> console = line -> host.server.execute(() -> host.server.m_129892_().m_230957_(host.server.m_129893_(), line));
        Runnable stop = () -> {
            host.server.halt();
            host.server.m_6846_().m_11314_().forEach(p -> p.f_8906_.disconnect());
            try {
                host.socket.close();
            } catch (java.io.IOException ignored) {
            }
        };
        return Map.of("console", console, "port", host.socket.getLocalPort(), "stop", stop);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                ServerPlayer[] player = new ServerPlayer[1];
                Link[] link = new Link[1];
                link[0] = new Link(client, frame -> server.execute(() -> receive(link[0], player, frame)),
                        () -> server.execute(() -> logout(player[0])));
            } catch (java.io.IOException e) {
                return;
            }
        }
    }

    private void receive(Link link, ServerPlayer[] holder, FriendlyByteBuf frame) {
        int type = frame.readByte();
        if (type == Link.LOGIN) {
            String name = frame.m_130277_();
            UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            ServerPlayer player = new ServerPlayer(server.m_129783_(), new GameProfile(uuid, name));
            player.setPosRaw(0.5, 64, 0.5, 0, 0);
            player.f_8906_ = new ServerGamePacketListenerImpl(player, link);
            holder[0] = player;
            for (ModConfig config : ModLoadingContext.get().getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) link.send(Link.frame(Link.CONFIG).m_130070_(config.getFileName()).m_130070_(config.getSpec().toText()));
            }
            server.m_6846_().m_11314_().add(player);
            Log.print(name + " joined the game");
            sendPlayers();
            return;
        }
        ServerPlayer player = holder[0];
        if (player == null) return;
        switch (type) {
            case Link.COMMAND -> {
                String command = frame.m_130277_();
                Log.print(player.m_6302_() + " issued server command: /" + command);
                server.m_129892_().m_230957_(new CommandSourceStack(server, player, player.permissionLevel), command);
            }
            case Link.ATTACK -> {
                ServerPlayer target = server.m_6846_().m_11259_(frame.m_130259_());
                // Every hit deals a fixed 5 damage, unlike Minecraft, where melee damage comes
                // from the attacker's attack damage attribute and the held weapon.
                if (target != null && target != player) target.m_6469_(new DamageSource(player), 5.0F);
            }
            case Link.MOD -> {
                FriendlyByteBuf payload = new FriendlyByteBuf(Base64.getDecoder().decode(frame.m_130277_()));
                NetworkRegistry.find(new ResourceLocation(payload.m_130277_())).receive(payload, player, server);
            }
            default -> Log.print("Unknown frame " + type + " from " + player.m_6302_());
        }
    }

    private void logout(ServerPlayer player) {
        if (player == null || !server.m_6846_().m_11314_().contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        sentInventories.remove(player);
        Log.print(player.m_6302_() + " left the game");
        sendPlayers();
    }

    private void sendPlayers() {
        FriendlyByteBuf frame = Link.frame(Link.PLAYERS);
        frame.m_236828_(server.m_6846_().m_11314_(), (buf, p) -> buf.m_130077_(p.m_20148_()).m_130070_(p.m_6302_()));
        byte[] bytes = frame.toBytes();
        server.m_6846_().m_11314_().forEach(p -> p.f_8906_.send(new FriendlyByteBuf(bytes)));
    }

    /** Sends each player his inventory when it changed since the last tick. */
    private void syncInventories() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            String described = player.describe();
            String now = described.substring(described.indexOf(" inventory:"));
            if (now.equals(sentInventories.put(player, now))) continue;
            FriendlyByteBuf frame = Link.frame(Link.INVENTORY);
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) frame.m_130055_(player.m_150109_().m_8020_(i));
            player.f_8906_.send(frame);
        }
    }

    private static void registerHostCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Sends one line per player holding the stub's describe() text, where vanilla /list sends
        // a single line counting the online players and naming them.
        dispatcher.register(Commands.m_82127_("list").executes(ctx -> {
            ctx.getSource().m_81377_().m_6846_().m_11314_().forEach(p -> ctx.getSource().m_288197_(() -> Component.m_237113_(p.describe()), false));
            return 1;
        }));
        dispatcher.register(Commands.m_82127_("say").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("message", StringArgumentType.greedyString()).executes(ctx -> {
            // Always prefixes "[Server]", where vanilla /say puts the sender's display name in
            // brackets, so a player's message shows his own name.
            ctx.getSource().m_81377_().m_6846_().m_240416_(Component.m_237113_("[Server] " + StringArgumentType.getString(ctx, "message")), false);
            return 1;
        })));
        // Takes one online player's name as a word and sets level 4, where vanilla /op takes game
        // profiles, offline players included, and grants the op permission level set in the
        // server's properties.
        dispatcher.register(Commands.m_82127_("op").requires(s -> s.m_6761_(3)).then(Commands.m_82129_("player", StringArgumentType.word()).executes(ctx -> {
            ServerPlayer player = player(ctx);
            player.permissionLevel = 4;
            ctx.getSource().m_288197_(() -> Component.m_237113_("Made " + player.m_6302_() + " a server operator"), true);
            return 1;
        })));
        dispatcher.register(Commands.m_82127_("stop").requires(s -> s.m_6761_(4)).executes(ctx -> {
            ctx.getSource().m_288197_(() -> Component.m_237113_("Stopping the server"), true);
            ctx.getSource().m_81377_().halt();
            return 1;
        }));
        // The text is taken as plain words, where vanilla /title parses a JSON text component, and
        // only the actionbar form exists here.
        dispatcher.register(Commands.m_82127_("title").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("player", StringArgumentType.word())
                .then(Commands.m_82127_("actionbar").then(Commands.m_82129_("text", StringArgumentType.greedyString()).executes(ctx -> {
                    player(ctx).m_5661_(Component.m_237113_(StringArgumentType.getString(ctx, "text")), true);
                    return 1;
                })))));
        com.mojang.brigadier.Command<CommandSourceStack> give = ctx -> {
            ServerPlayer player = player(ctx);
            String item = StringArgumentType.getString(ctx, "item");
            int brace = item.indexOf('{');
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(brace < 0 ? item : item.substring(0, brace))),
                    count(ctx));
            if (brace >= 0) stack.m_41751_(TagParser.m_129359_(item.substring(brace)));
            String given = stack.toString();
            player.m_150109_().m_36054_(stack);
            ctx.getSource().m_288197_(() -> Component.m_237113_("Gave " + given + " to " + player.m_6302_()), true);
            return 1;
        };
        dispatcher.register(Commands.m_82127_("give").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("player", StringArgumentType.word())
                .then(Commands.m_82129_("item", StringArgumentType.word()).executes(give)
                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(1)).executes(give)))));
    }

    private static int count(CommandContext<CommandSourceStack> ctx) {
        try {
            return IntegerArgumentType.getInteger(ctx, "count");
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81377_().m_6846_().m_11255_(StringArgumentType.getString(ctx, "player"));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
