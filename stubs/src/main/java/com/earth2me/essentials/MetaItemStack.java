// Stand-in for Essentials' item meta parser: "name:", "lore:" and "<enchantment>:<level>" tokens.
package com.earth2me.essentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class MetaItemStack {

    private final ItemStack stack;

    public MetaItemStack(ItemStack stack) {
        this.stack = stack.clone();
    }

    public ItemStack getItemStack() {
        return stack;
    }

    /**
     * Only air is refused here, unlike Essentials, which refuses any stack the server cannot
     * build.
     */
    public boolean canSpawn(IEssentials ess) {
        return stack.getType() != Material.AIR;
    }

    public void parseStringMeta(CommandSource sender, boolean allowUnsafe, String[] string, int fromArg, net.ess3.api.IEssentials ess) throws Exception {
        for (int i = fromArg; i < string.length; i++) {
            addStringMeta(sender, allowUnsafe, string[i], ess);
        }
    }

    private void addStringMeta(CommandSource sender, boolean allowUnsafe, String string, net.ess3.api.IEssentials ess) throws Exception {
        String[] split = string.split("[:+',;.]", 2);
        if (split.length < 1) {
            return;
        }
        String key = split[0].toLowerCase(Locale.ENGLISH);
        // Name and lore need no meta permission here, unlike Essentials, which checks the sender
        // for each.
        if (split.length > 1 && (key.equals("name") || key.equals("displayname"))) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', split[1].replace('_', ' ')));
            stack.setItemMeta(meta);
        } else if (split.length > 1 && key.equals("lore")) {
            List<String> lore = new ArrayList<>();
            for (String line : split[1].split("\\|")) {
                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace('_', ' ')));
            }
            ItemMeta meta = stack.getItemMeta();
            meta.setLore(lore);
            stack.setItemMeta(meta);
        } else {
            // Other tokens go straight to enchantments here; Essentials also reads keys such as
            // colour and book settings.
            parseEnchantmentStrings(sender, allowUnsafe, split, ess);
        }
    }

    public void parseEnchantmentStrings(CommandSource sender, boolean allowUnsafe, String[] split, net.ess3.api.IEssentials ess) throws Exception {
        Enchantment enchantment = Enchantments.getByName(split[0]);
        if (enchantment == null || !hasMetaPermission(sender, "enchantments." + split[0].toLowerCase(Locale.ENGLISH), false, false, ess)) {
            return;
        }
        int level = -1;
        if (split.length > 1) {
            try {
                level = Integer.parseInt(split[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        if (level < 0 || (!allowUnsafe && level > enchantment.getMaxLevel())) {
            level = enchantment.getMaxLevel();
        }
        if (stack.getType() == Material.ENCHANTED_BOOK) {
            // a book stores the enchantment, to be put on an item later
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) stack.getItemMeta();
            if (level == 0) {
                meta.removeStoredEnchant(enchantment);
            } else {
                meta.addStoredEnchant(enchantment, level, allowUnsafe);
            }
            stack.setItemMeta(meta);
        } else if (level == 0) {
            stack.removeEnchantment(enchantment);
        } else if (allowUnsafe) {
            stack.addUnsafeEnchantment(enchantment, level);
        } else {
            stack.addEnchantment(enchantment, level);
        }
    }

    /** A console or a sender without a player may do everything; a player needs essentials.&lt;perm&gt;. */
    public boolean hasMetaPermission(CommandSource sender, String metaPerm, boolean graceful, boolean includeBase, net.ess3.api.IEssentials ess) throws Exception {
        if (sender == null || sender.getSender() == null || sender.getSender().hasPermission("essentials." + metaPerm)) {
            return true;
        }
        if (graceful) {
            return false;
        }
        throw new Exception("You do not have permission for that item meta: " + Arrays.toString(new String[]{metaPerm}));
    }
}
