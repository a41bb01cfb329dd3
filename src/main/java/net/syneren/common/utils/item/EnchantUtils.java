package net.syneren.common.utils.item;

import com.cryptomorin.xseries.XEnchantment;

import org.bukkit.enchantments.Enchantment;

public class EnchantUtils {

    /**
     * An enchantment by its Bukkit name or a common name such as "sharpness"; null when unknown.
     */
    public static Enchantment argsToEnchant(String name) {
        // Callers must check for null before applying the result.
        return XEnchantment.matchXEnchantment(name).map(XEnchantment::getEnchant).orElse(null);
    }
}
