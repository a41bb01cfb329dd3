/*
 * Handles an enchantment book clicked onto an item in an inventory. The ItemStack overload filters
 * the click, builds an EnchantBook through the overridable makeEnchantBook, and hands it to the
 * EnchantBook overload. That overload cancels the click, checks applicability, the enchant limit
 * and levels, and rolls success and destroy. It then either applies the enchant and consumes the
 * book, or resolves the failure with a white scroll, item loss or a plain failure. Message wording
 * differs on PIKA servers.
 */
package net.syneren.common.customenchant;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.customenchant.config.EnchantLimit;
import net.syneren.common.customenchant.exception.InvalidLevelException;
import net.syneren.common.customenchant.scrolls.ScrollHandler;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.events.PlayerUseCustomEnchantmentBookEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles applying enchantment books onto items.
 */
public abstract class AbstractBookApply implements Listener {

    /**
     * Creates the actual enchant book.
     *
     * @param en     The enchant
     * @param member The member
     * @param item   The item
     * @return The book
     * @throws InvalidLevelException Is thrown when the level couldn't be parsed.
     */
    public EnchantBook makeEnchantBook(GrizzlyEnchant en, EnchantMember member, ItemStack item) {
        // Subclasses may override this; returning null makes the calling handleBookApply stop
        // without cancelling the click.
        return new EnchantBook(item, en);
    }

    /**
     * Apply an enchantment to an item.
     *
     * @param en                 The enchantment
     * @param member             The member
     * @param book               The itemstack book
     * @param itemToBeEnchanted  The enchanted item
     * @param e                  The click event
     */
    public void handleBookApply(GrizzlyEnchant en, EnchantMember member, ItemStack book, ItemStack itemToBeEnchanted, InventoryClickEvent e) {
        // These early returns leave the event uncancelled, so the click proceeds as a normal
        // inventory action; a stack of two or more books is ignored.
        if (en == null) return;
        if (book.getAmount() != 1) return;
        if (!en.acceptsItem(itemToBeEnchanted)) return;
        // The try also spans the delegated apply call, so an InvalidLevelException from either
        // step ends in the same cancelled click and message.
        try {
            //create the enchantment class
            EnchantBook enchantBook = makeEnchantBook(en, member, book);
            //apply if the enchant was fetched properly.
            if (enchantBook != null) {
                handleBookApply(en, member, enchantBook, itemToBeEnchanted, e);
            }
        } catch (InvalidLevelException ex) {
            e.setCancelled(true);
            member.msg("&c&l(!)&c Something went wrong: we could not determine the correct " + en.getTyping() + " level.");
        }
    }

    /**
     * Apply an enchantment to an item.
     *
     * @param en                 The enchantment
     * @param member             The member
     * @param book               The found enchant book
     * @param itemToBeEnchanted  The enchanted item
     * @param e                  The click event
     */
    public void handleBookApply(GrizzlyEnchant en, EnchantMember member, EnchantBook book, ItemStack itemToBeEnchanted, InventoryClickEvent e) {
        // The click is cancelled before any check, so every outcome below, refusals included,
        // blocks the default click; the cursor and slot are then set by hand.
        e.setCancelled(true);
        if (!en.canApply(itemToBeEnchanted)) {
            member.msgPrefix("&c", en.cannotApplyMessage());
            return;
        }
        if (EnchantLimit.enchantmentLimit(itemToBeEnchanted)) {
            if (Core.getType() == ServerType.PIKA) {
                member.msg("&c► You cannot have more enchantments on this item!");
                if (CECommon.ENCHANTMENT_ORBS) {
                    member.msg("&7&oAdd an &d" + StringUtil.capitalizeFirstLetter(en.getTyping()) + " Orb &7&oon to this item to allow an extra enchantment.");
                }
            } else {
                member.msg("&c&l(!)&c You cannot have more enchantments on this item!");
                if (CECommon.ENCHANTMENT_ORBS) {
                    member.msg("&7Add an &dEnchantment Orb &7on to this item to allow an extra enchantment.");
                }
            }
            return;
        }
        // Refuses when the book is not strictly above the current level, or when the current level
        // already exceeds the maximum: with level 2 on the item, a level 2 book is refused and a
        // level 3 book proceeds.
        if (en.hasEnchantment(itemToBeEnchanted)) {
            int lvl = en.getLevel(itemToBeEnchanted);
            if (lvl >= book.getLevel() || lvl > en.getMaxLevel()) {
                if (Core.getType() == ServerType.PIKA) {
                    member.msg("&c► This " + en.getTyping() + " is not a high enough level to complete this action!");
                } else {
                    member.msg("&c&l(!)&c This " + en.getTyping() + " is not a high enough level to complete this action!");
                }
                return;
            }
        }
        // From here on, the object returned by handleItemStack is what gets enchanted and written
        // back into the clicked slot.
        itemToBeEnchanted = member.handleItemStack(itemToBeEnchanted);
        //statistics
        CustomEnchantmentStatistics.addEnchantApplied(en);
        // Both rolls are taken on every attempt, but destroy only matters once success has failed.
        boolean success = book.getSuccessRate(member);
        boolean destroy = book.getDestroyRate(member);
        // Creative players skip the failure branch entirely, so a failed roll still falls through
        // to enchanting.
        if (!success && member.getGameMode() != GameMode.CREATIVE) {
            // With destroy rolled and no active white scroll, both the cursor book and the clicked
            // item are replaced with air.
            if (destroy) {
                //check for white scroll
                if (ScrollHandler.WHITE != null && ScrollCheckManager.getInstance().isActive(ScrollHandler.WHITE, itemToBeEnchanted)) {
                    e.setCurrentItem(ScrollCheckManager.getInstance().removeScroll(ScrollHandler.WHITE, itemToBeEnchanted));
                    //remove book
                    member.setItemOnCursor(new ItemStack(Material.AIR));
                    if (Core.getType() == ServerType.PIKA) {
                        member.msg("&c► &cOh no! The " + en.getTyping() + " almost destroyed your item. Luckily your item was protected and saved it.");
                    } else {
                        member.msg("&c&l(!)&c Luckily your item was protected and didn't break.");
                    }
                    member.playSound(XSound.ENTITY_ITEM_BREAK, 1f, 1f);
                    return;
                }
                //remove book
                member.setItemOnCursor(new ItemStack(Material.AIR));
                //destroy item
                e.setCurrentItem(new ItemStack(Material.AIR));
                //message
                if (Core.getType() == ServerType.PIKA) {
                    member.msg("&c► &lOh no!&c The " + en.getTyping() + " it's destroy rate was too strong for your item.");
                } else {
                    member.msg("&c&l(!)&c Oh no the destroy rate was to much for the item.");
                }
                member.updateInventory();
                return;
            } else {
                // On a plain failure only the book is consumed; the item stays unchanged because
                // the slot is never rewritten.
                if (Core.getType() == ServerType.PIKA) {
                    member.msg("&c► The " + en.getTyping() + " has failed to apply on your item.");
                } else {
                    member.msg("&c&l(!)&c Your item must not have liked that " + en.getTyping() +  ".");
                }
                member.setItemOnCursor(new ItemStack(Material.AIR));
                member.playSound(XSound.ENTITY_ITEM_BREAK, 1f, 1f);
                member.updateInventory();
                return;
            }
        }
        // On the success path the handled item is enchanted, the cursor book is cleared, and then
        // the item is written back into the slot.
        en.enchant(book, itemToBeEnchanted);
        //remove book
        member.setItemOnCursor(new ItemStack(Material.AIR));
        e.setCurrentItem(itemToBeEnchanted);
        //message
        if (Core.getType() == ServerType.PIKA) {
            member.msg("&a► &a&lYay!&a Your item accepted this " + en.getTyping() + ".");
        } else {
            member.msg("&a&l(!)&a Your item loved this " + en.getTyping() + " and accepted it.");
        }
        //remove enchantment orb
        if (ScrollHandler.ENCHANT_ORB != null && ScrollCheckManager.getInstance().isActive(ScrollHandler.ENCHANT_ORB, itemToBeEnchanted)) {
            // The orb is consumed only when its extra slot is actually used: with MAX_ENCHANTS at
            // 5, an item now carrying 6 enchants loses the orb, while one carrying 5 keeps it.
            if (EnchantLimit.getCurrentEnchantsOnItem(itemToBeEnchanted) > EnchantLimit.MAX_ENCHANTS) {
                e.setCurrentItem(ScrollCheckManager.getInstance().removeScroll(ScrollHandler.ENCHANT_ORB, itemToBeEnchanted));
            }
        }
        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        // The event fires only for CustomEnchant instances, and only after the item is in the slot
        // and the sound has played.
        if (en instanceof CustomEnchant) {
            PlayerUseCustomEnchantmentBookEvent event = new PlayerUseCustomEnchantmentBookEvent(member, (CustomEnchant) en);
            Bukkit.getPluginManager().callEvent(event);
        }
    }
}
