// Part of the stand-in host (not Minecraft or Forge): the start. Runs a dedicated server and the named players' clients,
// each side in its own class loader (so each has its own OmegaDuels.proxy, as in the game), and reads a console:
//   server <command>        a console command of the server (give, op, list, say, stop, title, or the mod's commands)
//   <player> <action>       look <other>|none, key <G|Y|N|V|ESC>, /<command>, attack <other>, click <x> <y>,
//                           scroll <x> <y> <delta>, drag <x1> <y1> <x2> <y2>, esc, screen, overlay <text>, quit
//   wait <seconds>          let the sides run
//   stop                    stop everything (so does the end of the input)
// Settings (system properties): omegaduels.port (default 25565, 0 for any free port), omegaduels.dir (the server's
// folder, default run), omegaduels.settle (milliseconds each console line is given to take effect, default 300).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class Launcher implements AutoCloseable {
    private final Map<String, Map<String, Object>> sides = new LinkedHashMap<>();
    private final Map<String, ClassLoader> loaders = new LinkedHashMap<>();
    private final StringBuffer output = new StringBuffer();
    private final long settleMillis = Long.getLong("omegaduels.settle", 300);

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(System.getProperty("omegaduels.dir", "run"));
        try (Launcher launcher = start(dir, Integer.getInteger("omegaduels.port", 25565), args)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
                if (!line.isBlank() && !line.startsWith("#")) launcher.exec(line.trim());
            }
        }
    }

    /** Starts the server in dir on the port (0: any free one), then a client for each player; waits until they joined. */
    public static Launcher start(Path dir, int port, String... players) throws Exception {
        Launcher launcher = new Launcher();
        int serverPort = (Integer) launcher.startSide("server", dir, port).get("port");
        for (String player : players) launcher.startSide(player, dir, serverPort);
        launcher.exec("wait 1");
        return launcher;
    }

    private Map<String, Object> startSide(String role, Path dir, int port) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(Path.of(entry).toUri().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        Consumer<String> out = this::print;
        @SuppressWarnings("unchecked")
        Map<String, Object> side = (Map<String, Object>) loader.loadClass("host.Side")
                .getMethod("start", String.class, String.class, int.class, Consumer.class).invoke(null, role, dir.toString(), port, out);
        sides.put(role, side);
        loaders.put(role, loader);
        return side;
    }

    /** The class loader of a side ("server" or a player), for tests that look into it. */
    public ClassLoader loader(String side) { return loaders.get(side); }

    private synchronized void print(String line) {
        System.out.println(line);
        output.append(line).append('\n');
    }

    /** Runs one console line, gives it time to take effect, and returns what the sides printed meanwhile. */
    @SuppressWarnings("unchecked")
    public String exec(String line) throws InterruptedException {
        int from = output.length();
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(rest) * 1000));
        } else if (sides.containsKey(words[0])) {
            if (rest.startsWith("overlay ")) {
                ((Consumer<String>) sides.get("server").get("console")).accept("title " + words[0] + " actionbar " + rest.substring(8));
            } else {
                ((Consumer<String>) sides.get(words[0]).get("console")).accept(rest);
            }
            Thread.sleep(settleMillis);
        } else {
            print("[console] Unknown side or command: " + line);
        }
        return output.substring(from);
    }

    @Override
    public void close() {
        List<String> names = new ArrayList<>(sides.keySet());
        java.util.Collections.reverse(names);
        for (String name : names) ((Runnable) sides.get(name).get("stop")).run();
        sides.clear();
    }
}
