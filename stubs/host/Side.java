// Part of the stand-in host (not Minecraft or Forge): the entry the launcher calls inside one side's own class loader.
package host;

import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;

public final class Side {
    private Side() {}

    /** role "server" starts the dedicated server, any other role is a player's client; out prints this side's lines. */
    public static Map<String, Object> start(String role, String dir, int port, Consumer<String> out) throws Exception {
        Log.init(role, out);
        return role.equals("server") ? ServerHost.start(Path.of(dir), port) : ClientHost.start(role, port);
    }
}
