/*
 * Serves as the mod's entry point. The constructor picks a client or server proxy by physical
 * side, subscribes commonSetup to the mod event bus, registers this instance on the Forge event
 * bus and registers the server config file. During common setup, packet registration is queued on
 * the event while the proxy's own setup runs at once. Because commonSetup calls proxy.setup(), the
 * proxy has to be assigned in the constructor before that event fires.
 */
package ua.zenvovan.omegaduels;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import ua.zenvovan.omegaduels.config.ServerConfig;
import ua.zenvovan.omegaduels.network.PacketHandler;
import ua.zenvovan.omegaduels.proxies.ClientProxy;
import ua.zenvovan.omegaduels.proxies.IProxy;
import ua.zenvovan.omegaduels.proxies.ServerProxy;

@Mod("omegaduels")
public class OmegaDuels {
    public static final String MOD_ID = "omegaduels";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static and assigned once in the constructor, so it stays null until the mod object is built;
     * commonSetup and any other reader depend on that having happened.
     */
    public static IProxy proxy;

    public OmegaDuels() {
        proxy = DistExecutor.safeRunForDist(() -> ClientProxy::new, () -> ServerProxy::new);
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC, "omegaduels-server.toml");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers PacketHandler.register until after the parallel setup event, so
        // registration has not run yet when proxy.setup() is called on the next line.
        event.enqueueWork(PacketHandler::register);
        proxy.setup();
        LOGGER.info("Advanced Duels common setup complete.");
    }
}
