package ua.zenvovan.omegaduels.duel;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Хранит все настройки для конкретной дуэли.
 */
public class DuelSettings {
    /**
     * Defaults to true, so players keep their items unless this is changed.
     */
    private boolean keepInventory = true;
    private final Set<String> bannedItemsAndTags = new HashSet<>();

    public boolean isKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }

    public Set<String> getBannedItemsAndTags() { return bannedItemsAndTags; }
    /**
     * Clears and then copies, so later changes to the caller's set do not affect this one.
     */
    public void setBannedItemsAndTags(Set<String> banned) {
        bannedItemsAndTags.clear();
        bannedItemsAndTags.addAll(banned);
    }
    public void toggleBannedRule(String rule) {
        if (bannedItemsAndTags.contains(rule)) {
            bannedItemsAndTags.remove(rule);
        } else {
            bannedItemsAndTags.add(rule);
        }
    }

    /**
     * Проверяет, является ли конкретный ItemStack запрещенным для этой дуэли.
     * @param stack Предмет для проверки.
     * @return true, если предмет запрещен.
     */
    public boolean isItemBanned(ItemStack stack) {
        // Empty stacks are never banned.
        if (stack.m_41619_()) return false;

        // 1. Проверяем, прямо ли указан ID предмета в списке банов.
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        if (bannedItemsAndTags.contains(itemId)) {
            return true;
        }

        // 2. Проверяем все правила, начинающиеся с "tag:".
        for (String bannedRule : bannedItemsAndTags) {
            if (bannedRule.startsWith("tag:")) {
                // Strips the 4-character "tag:" prefix, so "tag:minecraft:wool" becomes
                // "minecraft:wool".
                String tagId = bannedRule.substring(4);
                TagKey<Item> tagKey = TagKey.m_203882_(BuiltInRegistries.f_257033_.m_123023_(), new ResourceLocation(tagId));
                if (stack.m_204117_(tagKey)) {
                    return true;
                }
            }
        }
        return false;
    }
}
