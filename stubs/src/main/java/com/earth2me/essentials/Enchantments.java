// Stand-in for Essentials' enchantment names: Bukkit names (also without underscores) and the usual in-game names.
package com.earth2me.essentials;

import java.util.Locale;

import org.bukkit.enchantments.Enchantment;

import com.cryptomorin.xseries.XEnchantment;

public class Enchantments {

    public static Enchantment getByName(String name) {
        if (name == null) {
            return null;
        }
        Enchantment enchantment = Enchantment.getByName(name.toUpperCase(Locale.ENGLISH));
        if (enchantment != null) {
            return enchantment;
        }
        for (Enchantment each : Enchantment.values()) {
            // Bukkit names written without underscores, as "digspeed"
            if (each.getName().replace("_", "").equalsIgnoreCase(name)) {
                return each;
            }
        }
        return XEnchantment.matchXEnchantment(name).map(XEnchantment::getEnchant).orElse(null);
    }
}
