/*
 * Loads a list of allowed materials from the duels config and checks a player's inventory and
 * armor against it. load must run first; until then the list is empty, so any item that gets
 * checked counts as disallowed.
 */
package net.syneren.common.modules.modules.duels.duel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.menuinventory.MenuInventoryModule;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DuelItems {
    private final List<Material> whitelist = new ArrayList<>();

    public void load(DuelsModule module) {
        // Clearing first lets load be called again on reload without duplicating entries.
        whitelist.clear();

        for(String s : module.getConfig().getStringList("whitelisted-items")) {
            try {
                // Material.valueOf throws on names that are not exact enum constants, so such
                // entries are logged and skipped instead of stopping the load.
                whitelist.add(Material.valueOf(s));
            } catch (Exception e) {
                Core.getInstance().getLogger().warning("[Duels] \"" + s + "\" is not a valid material.");
            }
        }
    }

    public boolean hasBlacklistedItem(Player player) {
        // A set is used because only the presence of a type matters; equal stacks, such as armor
        // that getContents may also return, collapse into one check.
        Set<ItemStack> items = new HashSet<>();
        items.addAll(Arrays.asList(player.getInventory().getContents()));
        items.addAll(Arrays.asList(player.getInventory().getArmorContents()));

        MenuInventoryModule menuModule = Core.getModuleManager().get(MenuInventoryModule.class);

        for (ItemStack item : items) {
            if (item != null && item.getType() != Material.AIR) {
                // Items the menu-inventory module treats as not normal are ignored, but only while
                // that module exists and is enabled.
                if (menuModule != null && menuModule.isEnabled(true) && !menuModule.isNormalItem(item)) continue;
                if (!this.whitelist.contains(item.getType())) {
                    return true;
                }
            }
        }

        return false;
    }
}
