package net.syneren.common.utils.plugin;

import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemAPI {
    private static boolean ESS_FOUND = true;
    /**
     * Looks up an item stack by its Essentials item name.
     *
     * @return the item stack, or null if not found or Essentials is missing
     */
    public static ItemStack getItem(String search) {
        try {
            // Once a missing class was seen, Essentials is never tried again.
            if (!ESS_FOUND) return null;
            return EssAPI.getItemStack(search);
        } catch (NoClassDefFoundError error) {
            ESS_FOUND = false;
            Logger.red("Could not hook into EssAPI#getItemStack (NoClassDefFoundError)");
            return null;
        }
    }

    public static Material getMaterial(String search) {
        try {
            if (ESS_FOUND)
                return EssAPI.getMaterial(search);
        } catch (NoClassDefFoundError error) {
            ESS_FOUND = false;
            Logger.red("Could not hook into EssAPI#getMaterial (NoClassDefFoundError)");
        }
        // Also reached when Essentials is missing, so plain Bukkit material names still resolve.
        return Material.matchMaterial(search);
    }
}
