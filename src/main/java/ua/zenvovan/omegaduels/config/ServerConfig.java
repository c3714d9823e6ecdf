/*
 * Builds the server config spec in a static block: values are defined in order under a "general"
 * and a "tournament" section, and SPEC is built last. Each public field is a handle to one value
 * of that spec. Every list accepts any strings; the entry formats are given only in the comments
 * written to the file, and nothing here checks them.
 */
package ua.zenvovan.omegaduels.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Класс для хранения серверных настроек мода Advanced Duels.
 */
public class ServerConfig {

    /**
     * Assigned at the end of the static block, after every value has been defined, so it covers
     * all of them.
     */
    public static final ForgeConfigSpec SPEC;

    // General & Duel Settings
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BANNED_ITEMS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ARENAS;
    public static final ForgeConfigSpec.IntValue DEFAULT_ELO;
    public static final ForgeConfigSpec.IntValue ARENA_CLEAR_DELAY;

    // Tournament Settings
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TOURNAMENT_ARENAS;
    public static final ForgeConfigSpec.ConfigValue<String> TOURNAMENT_SPECTATOR_AREA;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TOURNAMENT_KITS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TOURNAMENT_REWARDS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a section that nests the following keys until the matching pop; each section
        // here is closed before the next one opens.
        builder.comment("Advanced Duels General Settings").push("general");

        DEFAULT_ELO = builder
                .comment("Default Elo rating for new players.")
                .defineInRange("defaultElo", 1000, 0, Integer.MAX_VALUE);

        ARENA_CLEAR_DELAY = builder
                .comment("Time in seconds to keep a non-keepInventory arena occupied after a duel ends.", "Allows the loser to retrieve their items.")
                .defineInRange("arenaClearDelay", 60, 0, 300);

        BANNED_ITEMS = builder
                .comment(
                        "List of items/tags to be presented as toggleable options in the duel GUI.",
                        "Format for items: 'item_id;Display Text'",
                        "Format for tags: 'tag:item_tag_id;Display Text'",
                        "Example (item): 'minecraft:totem_of_undying;Тотемы'",
                        "Example (tag):  'tag:minecraft:wool;Вся шерсть'"
                )
                .defineList("bannableItems", List.of(
                        "minecraft:totem_of_undying;Тотемы бессмертия",
                        "minecraft:ender_pearl;Эндер-жемчуг",
                        "tag:minecraft:beds;Кровати",
                        "tag:forge:chests;Любые сундуки"
                ), obj -> obj instanceof String);

        ARENAS = builder
                .comment("List of duel arenas.", "Format: 'name;world_id;x1;y1;z1;yaw1;pitch1;x2;y2;z2;yaw2;pitch2'")
                .defineList("arenas", List.of(), obj -> obj instanceof String);

        builder.pop();

        builder.comment("Tournament Settings").push("tournament");

        TOURNAMENT_ARENAS = builder
                .comment("List of dedicated arenas FOR TOURNAMENTS ONLY.", "Format: 'name;world_id;x1;y1;z1;yaw1;pitch1;x2;y2;z2;yaw2;pitch2'")
                .defineList("tournamentArenas", List.of(), obj -> obj instanceof String);

        TOURNAMENT_SPECTATOR_AREA = builder
                .comment("Location where players are teleported when they join a tournament.", "Format: 'world_id;x;y;z;yaw;pitch'")
                .define("spectatorArea", "minecraft:overworld;0.5;100.0;0.5;0.0;0.0");

        TOURNAMENT_KITS = builder
                .comment("List of kits for tournaments.", "Format: 'kitName;item_id,count;item_id,count;...'")
                .defineList("kits", List.of(
                        "Warrior;minecraft:diamond_sword{Enchantments:[{id:sharpness,lvl:2}]},1;minecraft:shield,1;minecraft:diamond_helmet,1;minecraft:diamond_chestplate,1;minecraft:diamond_leggings,1;minecraft:diamond_boots,1;minecraft:cooked_beef,64",
                        "Archer;minecraft:bow{Enchantments:[{id:power,lvl:3}]},1;minecraft:arrow,64;minecraft:iron_sword,1;minecraft:iron_helmet,1;minecraft:iron_chestplate,1;minecraft:iron_leggings,1;minecraft:iron_boots,1;minecraft:golden_apple,3"
                ), obj -> obj instanceof String);

        TOURNAMENT_REWARDS = builder
                .comment("List of commands to be executed for the tournament winner.", "Use %player% as a placeholder for the winner's name.")
                .defineList("rewards", List.of(
                        "say Congratulations %player% for winning the tournament!"
                ), obj -> obj instanceof String);

        builder.pop();

        SPEC = builder.build();
    }
}
