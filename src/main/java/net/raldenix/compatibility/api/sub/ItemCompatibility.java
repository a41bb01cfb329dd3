/*
 * Declares item operations that each implementation must supply (skull textures, unbreakability,
 * stack size, a name lookup) and adds default methods that build readable text from items. The
 * setTexture and changeStackSize overloads fill in default arguments and forward to the abstract
 * forms. The lookupWithAmount variants add a count suffix to the abstract lookup name. The potion
 * and enchantment helpers turn Bukkit effect and enchantment names into English labels with levels
 * and durations in seconds.
 */
package net.raldenix.compatibility.api.sub;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.raldenix.compatibility.api.Compatibility;
import net.syneren.common.utils.Roman;
import net.raldenix.compatibility.api.util.SkullTexture;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemCompatibility extends Compatibility {

    /**
     * Sets the skull texture of an item
     *
     * @param item skull item
     * @param uuid uuid of the texture's profile
     * @param texture base64 encoded texture
     */
    void setTexture(@NotNull ItemStack item, @NotNull UUID uuid, @NotNull String texture, boolean careUuid);

    /**
     * @implNote Same as {@link #setTexture(ItemStack, UUID, String, boolean)} with random uuid
     */
    default void setTexture(@NotNull ItemStack item, @NotNull String texture, boolean careUuid) {
        // A fresh random UUID is drawn on every call, so two calls on items with the same texture
        // give different profile ids.
        setTexture(item, UUID.randomUUID(), texture, careUuid);
    }

    /**
     * @implNote Same as {@link #setTexture(ItemStack, UUID, String, boolean)} with care uuid true
     */
    default void setTexture(@NotNull ItemStack item, @NotNull UUID uuid, String texture) {
        // Forwards with careUuid set to true.
        setTexture(item, uuid, texture, true);
    }

    /**
     * @implNote Same as {@link #setTexture(ItemStack, String, boolean)} with random uuid and care uuid true
     */
    default void setTexture(@NotNull ItemStack item, String texture) {
        // Combines both defaults: a random UUID per call and careUuid true.
        setTexture(item, UUID.randomUUID(), texture, true);
    }

    /**
     * @param item Item to apply unbreakable to
     * @param unbreakable Items that cannot be broken or not
     */
    void setUnbreakable(@NotNull ItemStack item, boolean unbreakable);

    /**
     * Changes the stack max-size of an item that exists in minecraft already
     *
     * @param type X-Material type to change
     * @param stackSize Stack size as an integer
     */
    default void changeStackSize(@NotNull XMaterial type, int stackSize) {
        // parseMaterial yields null when the material does not exist on the running server; in
        // that case the call does nothing instead of passing null to the Material overload.
        if (type.parseMaterial() != null)
            changeStackSize(type.parseMaterial(), stackSize);
    }

    /**
     * Changes the stack max-size of an item that exists in minecraft already
     *
     * @param type Material type to change
     * @param stackSize Stack size as an integer
     */
    @Deprecated
    void changeStackSize(@NotNull Material type, int stackSize);

    /**
     * @param item ItemStack to retrieve the texture from
     * @return A skull texture or null if there is none
     */
    @Nullable
    SkullTexture getSkullTexture(@NotNull ItemStack item);

    /**
     * Supplies the base name that both lookupWithAmount variants extend.
     */
    String lookup(@NotNull ItemStack item);

    /**
     * Builds a name with a gray count suffix, preferring the item's display name over lookup.
     */
    default String lookupWithAmount(@NotNull ItemStack item) {
        // Potions skip both lookup and the display name; for example, three splash potions give
        // "Splash Potion (3x)" and a single plain one gives "Potion".
        if (XMaterial.matchXMaterial(item) == XMaterial.POTION)
            return (Potion.fromItemStack(item).isSplash() ? "Splash Potion" : "Potion") + (item.getAmount() > 1 ? " (" + item.getAmount() + "x)" : "");
        String itemName = lookup(item);
        // With an amount of exactly 1, no count suffix is added. lookup has already run above even
        // when the display name is the one returned.
        if (item.getAmount() == 1) {
            if (item.getItemMeta().hasDisplayName()) {
                return item.getItemMeta().getDisplayName();
            }
            return itemName;
        } else {
            if (item.getItemMeta().hasDisplayName()) {
                // For a display name "Blade" and an amount of 5, this gives "Blade", a space, the
                // gray color code, then "(5x)".
                return item.getItemMeta().getDisplayName() + ' ' + ChatColor.GRAY + '(' + item.getAmount()  + "x)";
            }
            return itemName + ' ' + ChatColor.GRAY + '(' + item.getAmount()  + "x)";
        }
    }

    /**
     * Unlike lookupWithAmount, this ignores display names, adds no color and has no potion case;
     * for example, lookup "Stone" with an amount of 2 gives "Stone (2x)".
     */
    default String lookupWithAmountNoColor(@NotNull ItemStack item) {
        String itemName = lookup(item);
        if (item.getAmount() == 1) {
            return itemName;
        } else {
            return itemName + " (" + item.getAmount()  + "x)";
        }
    }

    /**
     * Returns an empty list for non-potion items; otherwise one label per custom effect, formatted
     * by getPotionEffectName.
     */
    default List<String> getPotionEffects(@NotNull ItemStack item) {
        List<String> effects = new ArrayList<>();

        // The cast below relies on this check, which accepts only the three potion materials.
        if(XMaterial.POTION.isSimilar(item) || XMaterial.SPLASH_POTION.isSimilar(item) || XMaterial.LINGERING_POTION.isSimilar(item)) {
            PotionMeta potionMeta = (PotionMeta)item.getItemMeta();
            // Only custom effects are read, so a potion's base type adds no entry here.
            for(PotionEffect potionEffect : potionMeta.getCustomEffects()) {
                effects.add(getPotionEffectName(potionEffect));
            }
        }

        // Callers get a read-only view and cannot add entries.
        return Collections.unmodifiableList(effects);
    }

    /**
     * Each entry is the enchantment's English name, a space, then Roman.numeralOf applied to the
     * level.
     */
    default List<String> getEnchantmens(@NotNull ItemStack item) {
        List<String> enchants = new ArrayList<>();

        if(!item.getEnchantments().isEmpty())
            for(Map.Entry<Enchantment, Integer> enchant : item.getEnchantments().entrySet()) {
                enchants.add(getEnchantmentName(enchant.getKey()) + " " + Roman.numeralOf(enchant.getValue()));
            }

        // Unlike getPotionEffects, this list is returned as is, so callers can modify it.
        return enchants;
    }

    /**
     * The amplifier is zero-based, so 1 is added before it is formatted as the level. The duration
     * is in ticks and is divided by 20 with integer division; for example, a Haste effect with
     * amplifier 1 and duration 610 gives "Haste ", numeralOf(2), then " 30 sec.".
     */
    default String getPotionEffectName(@NotNull PotionEffect type) {
        switch (type.getType().getName()) {
            case "FAST_DIGGING": return "Haste " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "SLOW_DIGGING": return "Mining Fatigue " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "INCREASE_DAMAGE": return "Strength " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "SPEED": return "Swiftness " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            // Instant effects carry no duration, so only the level is shown.
            case "HEAL": return "Instant Health " + Roman.numeralOf(type.getAmplifier() + 1);
            case "HARM": return "Instant Damage " + Roman.numeralOf(type.getAmplifier() + 1);
            case "JUMP": return "Jumpboost " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            // Nausea, like the other single-level effects below, shows only its duration.
            case "CONFUSION": return "Nausea " + (type.getDuration() / 20) + " sec.";
            case "REGENERATION": return "Regeneration " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "DAMAGE_RESISTANCE": return "Resistance " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "FIRE_RESISTANCE": return "Fire Resistance " + (type.getDuration() / 20) + " sec.";
            case "WATER_BREATHING": return "Water Breathing " + (type.getDuration() / 20) + " sec.";
            case "INVISIBILITY": return "Invisibility " + (type.getDuration() / 20) + " sec.";
            case "BLINDNESS": return "Blindness " + (type.getDuration() / 20) + " sec.";
            case "NIGHT_VISION": return "Night Vision " + (type.getDuration() / 20) + " sec.";
            case "HUNGER": return "Hunger " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "WEAKNESS": return "Weakness " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "POISON": return "Poison " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "WITHER": return "Wither " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "HEALTH_BOOST": return "Health Boost " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "ABSORPTION": return "Absorption " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            case "SATURATION": return "Saturation " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
            // SLOW shares the default branch, so any effect name not listed above is also labelled
            // "Slowness" with a level and duration.
            case "SLOW":
            default: return "Slowness " + Roman.numeralOf(type.getAmplifier() + 1) + " " + (type.getDuration() / 20) + " sec.";
        }
    }

    /**
     * Maps legacy Bukkit enchantment names to the names players see in game.
     */
    default String getEnchantmentName(@NotNull Enchantment enchantment) {
        switch (enchantment.getName()) {
            case "ARROW_DAMAGE": return "Power";
            case "ARROW_FIRE": return "Flame";
            case "ARROW_INFINITE": return "Infinity";
            case "ARROW_KNOCKBACK": return "Punch";
            case "PROTECTION_ENVIRONMENTAL": return "Protection";
            case "PROTECTION_FIRE": return "Fire Protection";
            case "PROTECTION_FALL": return "Feather Falling";
            case "PROTECTION_EXPLOSIONS": return "Blast Protection";
            case "PROTECTION_PROJECTILE": return "Projectile Protection";
            case "OXYGEN": return "Respiration";
            case "WATER_WORKER": return "Aqua Affinity";
            case "THORNS": return "Thorns";
            case "DEPTH_STRIDER": return "Depth Strider";
            case "FROST_WALKER": return "Frost Walker";
            case "BINDING_CURSE": return "Curse of Binding";
            case "DAMAGE_ALL": return "Sharpness";
            case "DAMAGE_UNDEAD": return "Smite";
            case "DAMAGE_ARTHROPODS": return "Bane of Arthropods";
            case "KNOCKBACK": return "Knockback";
            case "FIRE_ASPECT": return "Fire Aspect";
            case "LOOT_BONUS_MOBS": return "Looting";
            case "DIG_SPEED": return "Efficiency";
            case "SILK_TOUCH": return "Silk Touch";
            case "DURABILITY": return "Unbreaking";
            case "LOOT_BONUS_BLOCKS": return "Fortune";
            case "LUCK": return "Luck";
            case "LURE": return "Lure";
            case "LOYALTY": return "Loyalty";
            case "IMPALING": return "Impaling";
            case "RIPTIDE": return "Riptide";
            case "CHANNELING": return "Channeling";
            case "MULTISHOT": return "Multishot";
            case "QUICK_CHARGE": return "Quick Charge";
            case "PIERCING": return "Piercing";
            case "MENDING": return "Mending";
            case "VANISHING_CURSE": return "Curse of Vanishing";
            case "SOUL_SPEED": return "Soul Speed";
            case "SWIFT_SNEAK": return "Swift Sneak";
            default:
                // For an unlisted name, splits on spaces, uppercases the first letter of each
                // piece and lowercases the rest; underscores are not split, so "SWEEPING_EDGE"
                // becomes "Sweeping_edge".
                final StringBuilder builder = new StringBuilder();
                for(String string : enchantment.getName().split(" "))
                    builder.append(string.substring(0, 1).toUpperCase(Locale.ROOT)).append(string.substring(1).toLowerCase(Locale.ROOT)).append(" ");
                // trim drops the space left after the last piece.
                return builder.toString().trim();
        }
    }

}
