package net.syneren.common.customenchant;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.syneren.common.Core;
import net.syneren.common.customenchant.gui.magician.AbstractMagician;
import net.syneren.common.customenchant.gui.repairer.Repairer;
import net.syneren.common.customenchant.gui.tinkerer.AbstractTinkerer;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * Handles Custom Enchant changes on the server.
 */
public class CECommon {

    //if the item does not have this enchantment yet
    //there would be this chance than an item is ruined.
    public static double RUINED_DUST_CHANCE = 50;
    //should we make the levels a roman number?
    public static boolean ROMAN = false;
    //do we want enchantment orbs?
    public static boolean ENCHANTMENT_ORBS = true;
    //if set the tinkerer menu will be active on the server or not.
    public static AbstractTinkerer TINKERER;
    //if set the magician menu will be active on the server or not.
    public static AbstractMagician MAGICIAN;
    //if set the repairer menu will be active on the server or not.
    public static Repairer REPAIRER;

    /**
     * Returns a random rate in the range of 0-100.
     *
     * @return A random percent.
     */
    public static int getRandomRate() {
        // The bounds are passed to Chance.percentPick as 0 and 100.
        return Chance.percentPick(0, 100);
    }

    /**
     * Matcher that will select any enchantments who are not of the type {@link VanillaEnchant}.
     */
    public static Predicate<GrizzlyEnchant> IGNORE_VANILLA = enchant -> !(enchant instanceof VanillaEnchant);

    /**
     * Matcher that will select any enchantments who are of the type {@link VanillaEnchant}.
     */
    public static Predicate<GrizzlyEnchant> ONLY_VANILLA = enchant -> enchant instanceof VanillaEnchant;

    /**
     * Check if the lore string contains the enchantment name.
     *
     * @param lore           The lore
     * @param loreIsStripped If the lore has been stripped and serialized
     * @param name           The enchantment name
     * @return True when this lore String is the name.
     */
    public static boolean containsEnchantment(String lore, boolean loreIsStripped, String name) {
        // A cheap contains check comes first, so most lines are rejected before they are stripped.
        if (!lore.contains(name)) return false;
        String strip = lore;
        if (!loreIsStripped) strip = Util.strip(lore);
        // Everything from the last space on is treated as the level, so "Haste II" becomes
        // "Haste", which then has to equal the name exactly.
        int levelIndex = strip.lastIndexOf(" ");
        // A line with no space is compared whole, so a name with no level shown still matches.
        if (levelIndex != -1) strip = strip.substring(0, levelIndex);
        return strip.equals(name);
    }

    /**
     * Get the current level on the {@link ItemStack}.
     *
     * @param item    The item
     * @param name    The name of the enchant without the color or level
     * @param maxLevel The max level of the enchant
     * @return The found level
     */
    public static int getLevel(ItemStack item, String name, int maxLevel) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return 0;
        String line = "";
        // Only the first lore line that matches the name is used; later lines are ignored.
        for (String lore : item.getItemMeta().getLore()) {
            if (containsEnchantment(lore, false, name)) {
                line = lore;
                break;
            }
        }
        // An empty line means nothing was found, and this returns 0.
        if (line.isEmpty()) {
            return 0;
        }
        return formatLevel(line, false, name, maxLevel);
    }

    /**
     * Gets the level of the lore line
     *
     * @param line           The lore line
     * @param loreIsStripped If the lore line is stripped or not.
     * @param name           The enchantment name without colors or levels
     * @param maxLevel        The enchantment's max level
     * @return The level.
     */
    public static int getLevel(String line, boolean loreIsStripped, String name, int maxLevel) {
        if (line == null) return 0;
        // A line without the name is level 0 and is not parsed.
        if (!line.contains(name)) return 0;
        return formatLevel(line, loreIsStripped, name, maxLevel);
    }

    /**
     * Formats the lore line to the proper level.
     */
    private static int formatLevel(String line, boolean loreIsStripped, String name, int maxLevel) {
        // Removes the name and its space, so "Haste IV" leaves "IV".
        line = line.replace(name + " ", "");
        if (!loreIsStripped) {
            line = Util.strip(line);
        }
        // Roman numerals are tried first; a result of 0 means it did not parse, so plain digits
        // are tried next.
        int level = Roman.getValueOf(line);
        if (level == 0) {
            try {
                level = Integer.parseInt(line);
            } catch (Exception ignored) {
            }
        }
        // Levels above the maximum are capped, so "X" with a max of 5 gives 5.
        if (level > maxLevel) level = maxLevel;
        return level;
    }

    /**
     * Check if an {@link ItemStack} has any enchantment.
     *
     * @param item The item to check
     * @return False when no enchantment was found.
     */
    public static boolean hasAnyEnchant(ItemStack item) {
        // Only lore is scanned here; vanilla enchants stored in the item meta are not counted.
        if (item == null || item.getType() == Material.AIR) return false;
        if (!item.hasItemMeta()) return false;
        if (!item.getItemMeta().hasLore()) return false;
        for (String lore : item.getItemMeta().getLore()) {
            String stripped = Util.strip(lore);
            // This is lore lines times enchants, and it returns on the first match.
            for (GrizzlyEnchant enchantment : Core.getEnchantHandler().getGrizzlyEnchants()) {
                if (enchantment.containsEnchantment(stripped, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets all the {@link VanillaEnchant} of an {@link ItemStack}
     *
     * @param item The item to check
     * @return The enchantments and levels found on the item
     */
    public static Map<VanillaEnchant, Integer> getVanillaItemEnchantments(ItemStack item) {
        EnchantsMap enchantments = getItemEnchantmentsAndLevel(item);
        // EnumMap keys follow VanillaEnchant's declared order.
        Map<VanillaEnchant, Integer> map = new EnumMap<>(VanillaEnchant.class);
        for (Map.Entry<GrizzlyEnchant, Integer> entry : enchantments.entrySet()) {
            GrizzlyEnchant key = entry.getKey();
            if (ONLY_VANILLA.test(key)) {
                map.put((VanillaEnchant) key, entry.getValue());
            }
        }
        return map;
    }

    /**
     * Gets all the {@link GrizzlyEnchant}s of an {@link ItemStack}
     *
     * @param item The item to check
     * @return The enchantments found on the item
     */
    public static List<GrizzlyEnchant> getItemEnchantments(ItemStack item) {
        return getItemEnchantments(item, enchant -> true);
    }

    /**
     * Gets all the {@link GrizzlyEnchant}s of an {@link ItemStack} that have met the predicate
     *
     * @param item The item to check
     * @param predicate The predicate to meet
     * @return The enchantments found on the item
     */
    public static List<GrizzlyEnchant> getItemEnchantments(ItemStack item, Predicate<GrizzlyEnchant> predicate) {
        List<GrizzlyEnchant> enchantments = new ArrayList<>();
        // The enchant list is fetched once, before the early returns, and reused in both loops.
        List<GrizzlyEnchant> grizzlyEnchants = Core.getEnchantHandler().getGrizzlyEnchants();
        if (item == null || item.getType() == Material.AIR) return enchantments;
        if (!item.hasItemMeta()) return enchantments;
        if (item.getItemMeta().hasLore()) {
            for (String lore : item.getItemMeta().getLore()) {
                String stripped = Util.strip(lore);
                for (GrizzlyEnchant enchantment : grizzlyEnchants) {
                    if (enchantment.containsEnchantment(stripped, true)) {
                        // One lore line can add several enchants if more than one of them matches
                        // it.
                        if (predicate.test(enchantment)) {
                            enchantments.add(enchantment);
                        }
                    }
                }
            }
        }
        if (item.getItemMeta().hasEnchants()) {
            for (Map.Entry<Enchantment, Integer> entry : item.getItemMeta().getEnchants().entrySet()) {
                Enchantment key = entry.getKey();
                Integer level = entry.getValue();
                for (GrizzlyEnchant grizzlyEnchant : grizzlyEnchants) {
                    if (grizzlyEnchant instanceof VanillaEnchant) {
                        VanillaEnchant vanillaEnchant = (VanillaEnchant) grizzlyEnchant;
                        Enchantment enchantment = vanillaEnchant.getEnchantment();
                        if (key.equals(enchantment)) {
                            // A vanilla enchant already found in lore is not added a second time.
                            if (!enchantments.contains(grizzlyEnchant)) {
                                if (predicate.test(grizzlyEnchant)) {
                                    enchantments.add(grizzlyEnchant);
                                }
                            }
                        }
                    }
                }
            }
        }
        return enchantments;
    }

    /**
     * Gets all the {@link GrizzlyEnchant}s of an {@link ItemStack} and maps them to their level
     *
     * @param item The item to check
     * @return An {@link EnchantsMap} of enchantments and levels found on the item
     */
    public static EnchantsMap getItemEnchantmentsAndLevel(ItemStack item) {
        EnchantsMap enchantments = new EnchantsMap();
        List<GrizzlyEnchant> grizzlyEnchants = Core.getEnchantHandler().getGrizzlyEnchants();
        if (item == null || item.getType() == Material.AIR) return enchantments;
        if (!item.hasItemMeta()) return enchantments;
        if (item.getItemMeta().hasLore()) {
            for (String lore : item.getItemMeta().getLore()) {
                //strip item
                String stripped = Util.strip(lore);
                for (GrizzlyEnchant enchantment : grizzlyEnchants) {
                    //check
                    if (enchantment.containsEnchantment(stripped, true)) {
                        // If several lore lines match the same enchant, the last one's level
                        // replaces the earlier ones.
                        enchantments.put(enchantment, enchantment.getLevel(stripped, true));
                    }
                }
            }
        }
        if (item.getItemMeta().hasEnchants()) {
            for (Map.Entry<Enchantment, Integer> entry : item.getItemMeta().getEnchants().entrySet()) {
                Enchantment key = entry.getKey();
                Integer level = entry.getValue();
                for (GrizzlyEnchant grizzlyEnchant : grizzlyEnchants) {
                    if (grizzlyEnchant instanceof VanillaEnchant) {
                        VanillaEnchant vanillaEnchant = (VanillaEnchant) grizzlyEnchant;
                        Enchantment enchantment = vanillaEnchant.getEnchantment();
                        if (key.equals(enchantment)) {
                            // Lore levels win: a vanilla meta level is used only when lore did not
                            // already give one.
                            if (!enchantments.containsKey(grizzlyEnchant)) {
                                enchantments.put(grizzlyEnchant, level);
                            }
                        }
                    }
                }
            }
        }
        return enchantments;
    }

    /**
     * Gets the enchantment from a book
     *
     * @param item The item
     * @return The abstract enchantment found on that book, or null
     */
    public static GrizzlyEnchant getFromBook(ItemStack item) {
        return Core.getEnchantHandler().getItemHandler().getFromBook(item);
    }

    /**
     * Check if an itemstack is a book (or orb etc.)
     * of a custom enchantment.
     *
     * @param item The item
     * @return True if an enchantment book was found
     */
    public static boolean isEnchantmentItem(ItemStack item) {
        if (item == null) return false;
        if (!Core.getEnchantHandler().getItemHandler().isEnchantItem(item.getType())) return false;
        if (!item.hasItemMeta()) return false;
        String strippedDisplayName = item.getItemMeta().getDisplayName();
        // Items without a display name are never counted as enchant items.
        if (strippedDisplayName == null) return false;
        strippedDisplayName = Util.strip(strippedDisplayName);
        for (GrizzlyEnchant enchantment : Core.getEnchantHandler().getGrizzlyEnchants()) {
            if (enchantment.isEnchantmentItem(strippedDisplayName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the {@link CustomEnchantTier} by the color of the book name.
     *
     * @param displayName The display name with color codes
     * @return The tier, or null
     */
    public static CustomEnchantTier getByTierBookName(String displayName) {
        return Core.getEnchantHandler().getItemHandler().getByTierBookName(displayName);
    }

    /**
     * Gets the {@link CustomEnchantTier} by the color of an enchantment name.
     * <br><br>
     * For example: &eParticle Tail &7I
     *
     * @param displayName The display name with color codes
     * @return The tier, or null
     */
    public static CustomEnchantTier getByEnchantmentName(String displayName) {
        // Matching on the tier color prefix comes first, and the first matching tier wins, so the
        // tier order decides any overlaps.
        for (CustomEnchantTier tier : Core.getEnchantHandler().getCustomEnchantTiers()) {
            if (displayName.startsWith(tier.getColor())) {
                return tier;
            }
        }
        // If no tier color matches, the item handler does the lookup instead, and it may return
        // null.
        return Core.getEnchantHandler().getItemHandler().getByEnchantmentName(displayName);
    }

    /**
     * Open the {@link AbstractMagician}
     *
     * @param member The member to open the GUI to
     */
    public static void openMagician(EnchantMember member) {
        // Opening does nothing when no magician is set up on this server.
        if (CECommon.MAGICIAN == null) return;
        CECommon.MAGICIAN.open(member);
    }

    /**
     * Open the {@link Repairer}
     *
     * @param member The member to open the GUI to
     */
    public static void openRepairer(EnchantMember member) {
        // Opening does nothing when no repairer is set up on this server.
        if (CECommon.REPAIRER == null) return;
        CECommon.REPAIRER.open(member);
    }
}
