/*
 * Lets a player enchant an item by dropping an enchanted book onto it, with the level rules set by
 * two config flags. onEnable loads the settings first, then registers the click listener and the
 * admin command. The listener calls canEnchantWithBook and then enchantWithBook, which uses
 * getEnchantmentLevel to choose each new level and moves each enchantment that fits off the book.
 * The settings and the check hook are swappable fields that the listener reads through the
 * getters.
 */
package net.syneren.common.modules.modules.click2enchant;

import java.util.Set;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class Click2Enchant extends CommonModule {

    /**
     * Filled by loadConfig, so both flags read false until onEnable has run.
     */
    private Click2EnchantSettings settings = new Click2EnchantSettings();
    /**
     * An anonymous instance that keeps the interface default, so every item passes until setChecks
     * replaces it.
     */
    private Click2EnchantChecks checks = new Click2EnchantChecks() {};

    public Click2Enchant() {
        setEnabledByDefault(true);
    }

    @Override
    public ModuleConfig setupConfig() {
        return new Click2EnchantConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerListener(new Click2EnchantListener(this));
        registerCommand(new Click2EnchantCommand(this));
        log("enabled");
    }

    @Override
    public void loadConfig() {
        settings.loadSettings(getConfig());
    }

    /**
     * True as soon as one stored enchantment fits the item's type and clashes with none of the
     * item's current enchantments, and false for a book with nothing stored. The cast needs an
     * EnchantmentStorageMeta, and the listener only calls this after checking for ENCHANTED_BOOK.
     */
    public boolean canEnchantWithBook(ItemStack book, ItemStack itemToEnchant) {
        EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) book.getItemMeta();
        Set<Enchantment> storedEnchants = bookMeta.getStoredEnchants().keySet();

        for (Enchantment storedEnchant : storedEnchants) {
            if (storedEnchant.canEnchantItem(itemToEnchant) && !conflictsWithItem(storedEnchant, itemToEnchant)) return true;
        }
        return false;
    }

    /**
     * Applies each stored enchantment that fits to the item, removes it from the book and writes
     * the meta back after each removal. Returns true once the book is empty. A refused enchantment
     * cancels the click and messages the member, but the loop goes on to the rest.
     */
    @SuppressWarnings("deprecation")
    public boolean enchantWithBook(Member member, ItemStack book, ItemStack itemToEnchant, InventoryClickEvent e) {
        EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) book.getItemMeta();
        Set<Enchantment> storedEnchants = bookMeta.getStoredEnchants().keySet();

        for (Enchantment storedEnchant : storedEnchants) {
            int bookLevel = bookMeta.getStoredEnchantLevel(storedEnchant);
            int itemLevel = itemToEnchant.getEnchantmentLevel(storedEnchant);
            // With no-max-level on, the cap is 999 instead of the enchantment's own maximum.
            int maxEnchantment = 999;
            if (!getSettings().isNoMaxLevel()) {
                maxEnchantment = storedEnchant.getMaxLevel();
            }

            // Both branches hand getEnchantmentLevel the item's current level, which is 0 when the
            // item lacks the enchantment.
            if (itemToEnchant.containsEnchantment(storedEnchant)) {
                bookLevel = getEnchantmentLevel(storedEnchant, itemLevel, bookLevel);
            } else {
                bookLevel = getEnchantmentLevel(storedEnchant, 0, bookLevel);
            }

            if (storedEnchant.canEnchantItem(itemToEnchant) && !conflictsWithItem(storedEnchant, itemToEnchant)) {
                // Example with a maximum of 5: item level 2 and book level 2 give 3, which is
                // applied. Item level 5 is at the cap and is refused. Item level 3 with book level
                // 1 gets 0 from getEnchantmentLevel, which is below 3, so the book is "not high
                // enough".
                if (itemLevel < maxEnchantment) {
                    if (bookLevel >= itemLevel) { // If book level is more or equal
                        itemToEnchant.addUnsafeEnchantment(storedEnchant, bookLevel);
                        bookMeta.removeStoredEnchant(storedEnchant);
                        book.setItemMeta(bookMeta);
                    } else {
                        e.setCancelled(true);
                        member.msg("&c&l(!)&c This enchantment book is not a high enough level to complete this action!");
                    }
                } else {
                    e.setCancelled(true);
                    member.msg("&c&l(!)&c This enchantment is already at its maximum level!");
                }
            }

            // Stops as soon as the last stored enchantment has been moved off the book.
            if (!bookMeta.hasStoredEnchants()) return true;
        }

        return !bookMeta.hasStoredEnchants();
    }

    /**
     * Skips the same enchantment already on the item, so an upgrade is not counted as a clash; any
     * other conflicting enchantment makes the result true.
     */
    private boolean conflictsWithItem(Enchantment storedEnchant, ItemStack itemToEnchant) {
        boolean conflict = false;
        for (Enchantment enchant : itemToEnchant.getItemMeta().getEnchants().keySet()) {
            if (storedEnchant.equals(enchant)) continue;
            if (storedEnchant.conflictsWith(enchant)) {
                conflict = true;
                debug(() -> storedEnchant + " conflictsWith " + enchant.toString());
            }
        }
        return conflict;
    }

    /**
     * Example with limit-enchants on, no-max-level off and a maximum of 3: item 0 and book 2 give
     * 2; item 2 and book 2 give 3; item 3 and book 3 give 4, capped to 3; item 3 and book 2 match
     * no branch and give 0.
     */
    public int getEnchantmentLevel(Enchantment enchantment, int itemLevel, int bookLevel) {
        debug(() -> "itemLevel " + itemLevel);
        debug(() -> "bookLevel " + bookLevel);
        // Under no-max-level, a book level above the item's is used as it is, with no cap.
        if (bookLevel > itemLevel && getSettings().isNoMaxLevel()) {
            return bookLevel;
        }

        int level = 0;
        boolean chance = true;

        if (itemLevel == 0) {
            if (getSettings().isNoMaxLevel()) {
                chance = false;
            }
            level = bookLevel;
        }

        if (itemLevel == bookLevel) {
            level = itemLevel + 1;
        }

        if (itemLevel < bookLevel) {
            level = bookLevel;
        }

        // limit-enchants clamps the result to the enchantment's own maximum level.
        if (chance && getSettings().isLimitEnchants()) {
            int maxEnchantment = enchantment.getMaxLevel();
            if (level > maxEnchantment) level = maxEnchantment;
        }

        return level;
    }

    public Click2EnchantSettings getSettings() {
        return settings;
    }

    public Click2EnchantChecks getChecks() {
        return checks;
    }

    public void setSettings(Click2EnchantSettings settings) {
        this.settings = settings;
    }

    public void setChecks(Click2EnchantChecks checks) {
        this.checks = checks;
    }
}
