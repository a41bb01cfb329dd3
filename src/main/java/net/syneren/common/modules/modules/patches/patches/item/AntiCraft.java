/*
 * Blocks crafting of configured items by clearing the crafting result. onEnable resolves the
 * configured names into ItemStacks through ItemAPI, logging and skipping any name it cannot
 * resolve; the defaults are five names. The PrepareItemCraftEvent handler compares each proposed
 * result against that list and, on a match, replaces the result with air and warns every player
 * viewing the inventory.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.modules.modules.patches.PatchList;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.ItemAPI;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

public class AntiCraft extends PatchList {

    /**
     * Built in onEnable and null until then, so the handler and the getter rely on onEnable having
     * run first.
     */
    private List<ItemStack> blockedItems;

    public AntiCraft() {
        super("AntiCraft");
        setDefaultList(
                Arrays.asList("enchantedgoldenapple", "beacon", "hopper", "enderchest", "boat")
        );
    }

    @Override
    public void onEnable() {
        blockedItems = new ArrayList<>();

        for (String itemsFromConfig : getList()) {
            ItemStack item = ItemAPI.getItem(itemsFromConfig);

            if (item == null) {
                log("Could not find AntiCraft item " + itemsFromConfig);
                continue;
            }

            blockedItems.add(item);
        }
    }

    @EventHandler
    public void onItemCraft(PrepareItemCraftEvent event) {
        ItemStack result = event.getInventory().getResult();

        if (shouldBlock(result)) {
            event.getInventory().setResult(new ItemStack(Material.AIR));

            for (HumanEntity viewer : event.getViewers()) {
                if (viewer instanceof Player) {
                    Util.msg(viewer, "&c&l(!)&c You can not craft this item.");
                }
            }
        }
    }

    /**
     * Null and air results are never blocked. isSimilar ignores stack size, so a result of 4 of an
     * item still matches a blocked single item of the same type and meta.
     */
    private boolean shouldBlock(ItemStack i) {
        if (i == null) {
            return false;
        }

        if (i.getType() == Material.AIR) {
            return false;
        }

        for (ItemStack blockedItem : blockedItems) {
            if (blockedItem.isSimilar(i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter which results get
     * blocked.
     */
    public List<ItemStack> getBlockedItems() {
        return blockedItems;
    }

}
