// Stand-in for Forge's ForgeConfigSpec on night-config: defines values with comments and ranges, writes the TOML with its
// defaults when missing, corrects invalid values and loads them (from a file or from the text the server syncs).
// Not the real Forge class.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<String[]> sectionComments;
    private CommentedConfig loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, List<String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the file (written with defaults and comments when missing), corrects it, and writes it back if it changed. */
    public void load(Path file) throws java.io.IOException {
        boolean exists = Files.exists(file);
        CommentedConfig config = exists ? TomlFormat.instance().createParser().parse(Files.readString(file)) : TomlFormat.newConfig();
        if (correct(config) || !exists) {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        loaded = config;
    }

    /** Loads the TOML text the server sent. */
    public void loadText(String toml) {
        CommentedConfig config = TomlFormat.instance().createParser().parse(toml);
        correct(config);
        loaded = config;
    }

    public String toText() { return TomlFormat.instance().createWriter().writeToString(loaded); }

    private boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (String[] section : sectionComments) {
            config.setComment(Arrays.asList(section).subList(1, section.length), section[0]);
        }
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (raw == null || !value.validator.test(raw)) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            if (!value.comment.isEmpty()) config.setComment(value.path, value.comment);
        }
        return changed;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String[]> sectionComments = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            List<String> section = new ArrayList<>(List.of(comment));
            section.addAll(path);
            if (!comment.isEmpty()) sectionComments.add(section.toArray(String[]::new));
            comment = "";
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(this, name, defaultValue, o -> o != null && defaultValue.getClass().isInstance(o)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // An out-of-range number is reset to the default here, where Forge clamps it to min or
            // max.
            return add(new IntValue(this, name, defaultValue, o -> o instanceof Integer i && i >= min && i <= max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // One invalid element resets the whole list here, and an empty list counts as valid;
            // Forge removes just the invalid elements and uses the default for an empty list.
            return add(new ConfigValue<>(this, name, defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(Collections.unmodifiableList(values), sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private ForgeConfigSpec spec;

        ConfigValue(Builder builder, String name, T defaultValue, Predicate<Object> validator) {
            this.path = new ArrayList<>(builder.path);
            this.path.add(name);
            this.comment = builder.comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            if (spec == null || spec.loaded == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return spec.loaded.get(path);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer defaultValue, Predicate<Object> validator) {
            super(builder, name, defaultValue, validator);
        }
    }
}
