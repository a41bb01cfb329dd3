/*
 * Builds a stack of 64 lapis when the module is enabled and registers a listener that is given
 * this module. The listener can reach the stack and the shared list of enchanting inventories
 * through the getters. When the module is disabled, slot 1 of every inventory still held in that
 * list is emptied.
 */
package net.syneren.common.modules.modules.lapisenchant;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.ItemStack;

public class LapisEnchantModule extends CommonModule {

    private final List<EnchantingInventory> inventories = new ArrayList<>();
    private ItemStack lapis;

    /**
     * Looks the item up as "lapis" first (with the second flag false), and falls back to
     * "lapis_lazuli" only when that returns null. Whichever item is found, the amount is forced to
     * 64.
     */
    public ItemStack getLapisItem() {
        ItemStack lapis = EssAPI.getItemStack("lapis", false);
        if (lapis == null) {
            lapis = EssAPI.getItemStack("lapis_lazuli");
        }

        return new ItemBuilder(lapis)
                .setAmount(64)
                .toItemStack();
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        lapis = getLapisItem();
        registerListener(new LapisEnchantListener(this));

        log("enabled.");
    }

    @Override
    public void onDisable() {

        for (EnchantingInventory ei : inventories) {
            // Slot 1 of a Bukkit enchanting inventory holds the lapis. Clearing it removes the
            // stack placed there while the module was running.
            ei.setItem(1, null);
        }
    }

    public List<EnchantingInventory> getInventories() {
        return inventories;
    }

    public ItemStack getLapis() {
        return lapis;
    }
}
