// Stand-in for Minecraft's Component: literal, translatable (from the mod's en_us.json) and empty text; not the real Minecraft class.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface Component extends FormattedText {
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    static MutableComponent m_237119_() { return new MutableComponent(""); }

    /** Looks the key up in assets/<ns>/lang/en_us.json for each dot part ns of the key; unknown keys stay as they are. */
    static MutableComponent m_237110_(String key, Object... args) {
        // The text is looked up and formatted once, here, only from en_us.json, not later against
        // the selected language, and arguments are flattened to plain strings.
        String value = key;
        String[] parts = key.split("\\.");
        for (int i = 0; i < parts.length - 1 && value.equals(key); i++) value = Lang.of(parts[i]).getOrDefault(key, key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try { value = String.format(Locale.ROOT, value, plain); } catch (RuntimeException ignored) { }
        return new MutableComponent(value);
    }

    final class Lang {
        private static final Map<String, Map<String, String>> CACHE = new HashMap<>();
        private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
        private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");

        static synchronized Map<String, String> of(String ns) {
            return CACHE.computeIfAbsent(ns, n -> {
                Map<String, String> map = new HashMap<>();
                try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + n + "/lang/en_us.json")) {
                    Matcher m = ENTRY.matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) map.put(unescape(m.group(1)), unescape(m.group(2)));
                } catch (Exception ignored) { }
                return map;
            });
        }

        private static String unescape(String s) {
            return ESCAPE.matcher(s).replaceAll(r -> Matcher.quoteReplacement(r.group(1).length() > 1
                    ? String.valueOf((char) Integer.parseInt(r.group(1).substring(1), 16)) : r.group(1).equals("n") ? "\n" : r.group(1)));
        }
    }
}
