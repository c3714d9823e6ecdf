// Part of the stand-in host (not Forge): does FML's part for one side. Finds the @Mod class among the classes on this
// side's class path, builds it, registers the @Mod.EventBusSubscriber classes of this dist on their bus, and fires the
// lifecycle events in Forge's order.
package host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;

public final class ModLoader {
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    private ModLoader() {}

    public static void load() throws Exception {
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String className : annotatedClasses()) {
            Class<?> type = Class.forName(className, false, ModLoader.class.getClassLoader());
            if (type.isAnnotationPresent(Mod.class)) mods.add(type);
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) subscribers.add(type);
        }
        for (Class<?> mod : mods) {
            mod.getConstructor().newInstance();
            Log.print("Constructed mod " + mod.getAnnotation(Mod.class).value() + " (" + mod.getName() + ") for " + FMLEnvironment.dist);
        }
        for (Class<?> type : subscribers) {
            type.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().get().register(type);
            Log.print("Registered event subscriber " + type.getSimpleName());
        }
        if (FMLEnvironment.dist.isClient()) {
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
            Log.print("Key mappings: " + KEY_MAPPINGS.stream().map(KeyMapping::getName).toList());
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        setup.runEnqueuedWork();
        NetworkRegistry.channels().forEach((name, channel) -> Log.print("Channel " + name + " v" + channel.version() + ": " + channel.messageCount() + " messages"));
    }

    /** Classes of this side's class path folders whose bytes name @Mod or @Mod.EventBusSubscriber. */
    private static List<String> annotatedClasses() throws IOException, URISyntaxException {
        // Classes are found by searching each class file's raw bytes for the annotation's type
        // descriptor, and class path entries that are not folders, such as jars, are skipped; FML
        // instead reads the annotation data its scanner collects from every mod file.
        List<String> found = new ArrayList<>();
        for (URL url : ((URLClassLoader) ModLoader.class.getClassLoader()).getURLs()) {
            Path root = Path.of(url.toURI());
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                    if (bytes.contains("Lnet/minecraftforge/fml/common/Mod;") || bytes.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                        String name = root.relativize(file).toString();
                        found.add(name.substring(0, name.length() - 6).replace(java.io.File.separatorChar, '.'));
                    }
                }
            }
        }
        return found;
    }
}
