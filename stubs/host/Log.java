// Part of the stand-in host (not Minecraft or Forge): the printed output of one side, marked with its name.
package host;

import java.util.function.Consumer;

public final class Log {
    private static Consumer<String> sink = System.out::println;
    private static String side = "?";

    private Log() {}

    public static void init(String sideName, Consumer<String> out) {
        side = sideName;
        sink = out;
    }

    public static void print(String line) { sink.accept("[" + side + "] " + line); }
}
