/*
 * Enables the block wand feature by registering its command and listener, and builds the wand
 * item: a stick named "Block Wand" whose lore shows the remaining uses.
 */
package net.syneren.common.modules.modules.blockwand;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BlockWandModule extends CommonModule {
    /**
     * Built by the field initializer when the module is constructed, as one wand with a single
     * use.
     */
    public final ItemStack DEFAULT_WAND = getBlockWand(1, 1);

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerCommand(new BlockWandCommand(this));
        registerListener(new BlockWandListener(this));

        log("enabled");
    }

    /**
     * The uses value only appears as formatted lore text, while amount becomes the stack size of
     * the returned item.
     */
    public ItemStack getBlockWand(int uses, int amount) {
        return Item.getItem(Material.STICK, amount, "&d&lBlock Wand", Arrays.asList(
                "&fUses remaining: &e" + Util.format(uses),
                "",
                "&eRight-click&f a chest with this wand",
                "&fto make all items in the",
                "&fchest a more compact one."));
    }
}
