/*
 * Static helpers for finding items by name, display name or NBT, building an ItemStack from a
 * config section, and putting a base64 texture on a skull's meta. The skull helper looks up the
 * meta class's profile field by reflection on first use and caches it in a static field, so later
 * calls skip the lookup.
 */
package net.syneren.common.core.item;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.syneren.common.core.Aliasesable;
import net.syneren.common.core.ConfigIndexable;
import net.syneren.common.core.Nameable;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.nbt.SafeNBT;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemUtils {

    /**
     * Filled from the meta's class on the first successful setSkullSkin call and reused for every
     * later call. If the lookup fails it stays null, and the next call tries again.
     */
    private static Field profileField;

    /**
     * Returns the first item, in collection order, whose name, any alias or config index equals
     * search ignoring case. Each item is checked on all three before the next item, so an earlier
     * item's alias wins over a later item's exact name. Returns null when nothing matches.
     */
    public static <T extends Nameable> T getGiveItem(String search, Collection<T> items) {
        for (T item : items) {
            // item.getName() must be non-null here; a null search never matches because
            // equalsIgnoreCase(null) is false.
            if (item.getName().equalsIgnoreCase(search)) {
                return item;
            }

            if (item instanceof Aliasesable) {
                Aliasesable aliasesable = (Aliasesable) item;
                String[] aliases = aliasesable.getAliases();

                if (aliases != null) {
                    for (String s : aliases) {
                        if (s.equalsIgnoreCase(search)) {
                            return item;
                        }
                    }
                }
            }

            if (item instanceof ConfigIndexable) {
                ConfigIndexable index = (ConfigIndexable) item;

                if (index.getIndex().equalsIgnoreCase(search)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Tries a display-name match first and falls back to NBT matching only when that finds
     * nothing. The display name is read from the stack's meta, so the stack must have meta.
     */
    public static <T extends UseItem> T getUseItem(ItemStack itemStack, Collection<T> items) {
        T useItem = getUseItem(itemStack.getItemMeta().getDisplayName(), items);

        if (useItem == null) {
            for (T item : items) {
                // An item matches only if the stack holds that item's tag key and equalsNBTTag
                // accepts it, so items that keep the default equalsNBTTag never match here.
                SafeNBT safeNBT = SafeNBT.get(itemStack);

                if (safeNBT != null) {
                    String nbtTag = item.getNBTTag();

                    if (safeNBT.hasKey(nbtTag) && item.equalsNBTTag(safeNBT)) {
                        useItem = item;
                        break;
                    }
                }
            }
        }

        return useItem;
    }

    /**
     * Case-insensitive display-name match; returns the first hit or null.
     */
    public static <T extends UseItem> T getUseItem(String displayName, Collection<T> items) {
        for (T item : items) {
            if (item.getDisplayName().equalsIgnoreCase(displayName)) {
                return item;
            }
        }

        return null;
    }

    public static ItemStack getItemStackFromConfig(Config config, String path) {
        // An amount of 0 becomes 1; for example, 0 gives a stack of 1 and 16 stays 16.
        final int amount = config.getInt(path + ".amount") == 0 ? 1 : config.getInt(path + ".amount");

        // EnumUtils returns null for an unknown or missing material name, and the stack then falls
        // back to STONE.
        Material material = EnumUtils.getEnum(Material.class, config.getString(path + ".material"));

        // The data value is cast to short and passed as the stack's damage value.
        final ItemStack stack = new ItemStack(material == null ? Material.STONE : material, amount, (short) config.getInt(path + ".data"));
        final ItemMeta meta = stack.getItemMeta();

        if (config.getString(path + ".name") != null) {
            // Colour codes written with & are translated; for example, "&aSword" becomes a green
            // "Sword".
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString(path + ".name")));
        }

        if (config.getStringList(path + ".lore") != null) {
            List<String> lore = Lists.newArrayList();

            config.getStringList(path + ".lore").forEach(string -> lore.add(ChatColor.translateAlternateColorCodes('&', string)));
            meta.setLore(lore);
        }

        stack.setItemMeta(meta);

        if (config.getStringList(path + ".enchantments") != null) {
            // Each entry has the form NAME:LEVEL; for example, "DAMAGE_ALL:5" adds level 5 with no
            // level limit check. An entry without a colon or without a numeric level throws.
            config.getStringList(path + ".enchantments").forEach(enchant -> stack.addUnsafeEnchantment(Enchantment.getByName(enchant.split(":")[0]), Integer.valueOf(enchant.split(":")[1])));
        }

        return stack;
    }

    /**
     * Set a custom skin to a SkullMeta
     *
     * @param skull
     *            The ItemStack the SkullMeta belongs to.
     * @param skullMeta
     *            The SkullMeta.
     * @param skin
     *            The skin texture in BASE64.
     */
    public static void setSkullSkin(ItemStack skull, SkullMeta skullMeta, String skin) {
        setSkullSkin(skull, skullMeta, skin, UUID.randomUUID());
    }

    /**
     * Set a custom skin to a SkullMeta
     *
     * @param skull
     *            The ItemStack the SkullMeta belongs to.
     * @param skullMeta
     *            The SkullMeta.
     * @param skin
     *            The skin texture in BASE64.
     * @param uuid
     *            The profile id; a random one is used if null.
     */
    public static void setSkullSkin(ItemStack skull, SkullMeta skullMeta, String skin, UUID uuid) {
        // Null is replaced with a fresh random id, the same value the shorter overload passes.
        if(uuid == null) {
            uuid = UUID.randomUUID();
        }

        if (profileField == null) {
            try {
                // Finds the private profile field of the meta's runtime class by reflection. A
                // failure is only printed, and the skin is then skipped.
                profileField = skullMeta.getClass().getDeclaredField("profile");
                profileField.setAccessible(true);
            } catch (NoSuchFieldException | SecurityException e) {
                e.printStackTrace();
            }
        }

        if (profileField != null) {
            try {
                // The texture string is stored under the textures property of a new profile that
                // has the given id and no name.
                GameProfile profile = new GameProfile(uuid, null);
                profile.getProperties().put("textures", new Property("textures", skin));
                profileField.set(skullMeta, profile);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The meta is always set back on the stack, so the caller's changes to skullMeta are
        // applied even if the skin could not be set.
        skull.setItemMeta(skullMeta);
    }

}
