/*
 * Builds the enchanter menus for a player wearing a boss suit. The first menu shows one icon per
 * configured enchant, with placeholders for its name, cap and per-level price, and the next-level
 * cost of each worn armor piece. Clicking an icon opens a hopper menu holding the worn armor.
 * Clicking a piece there checks the level cap, then checks and withdraws the money through
 * callbacks, enchants that piece and writes the armor back on the next server tick. A player
 * without a boss suit gets an error message instead.
 */
package net.syneren.common.modules.modules.mobsuits.enchanter;

import com.cryptomorin.xseries.XSound;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@RequiredArgsConstructor
public class MobsuitEnchanterGUI {

    private final MobsuitsModule module;

    public void openEnchanter(MobsuitsMember member) {

        // Called before getWearingSuit is read, so the check below sees the state it leaves.
        member.checkSuit(module);

        // Only boss suits can be enchanted; the cast to BossSuit for the {suit} placeholder relies
        // on this check.
        if (member.getWearingSuit() != null && member.getWearingSuit() instanceof BossSuit) {
            SynerenMenu<Member> menu = module.getSettings().getMenu(member, "enchant-menu");
            for (MobsuitEnchant enchant : module.getSettings().getEnchants()) {
                // Costs are computed once, when the menu is built, from each worn piece's current
                // level; they are not refreshed if the armor changes while the menu is open.
                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                        .append("{enchant}", enchant.getEnchantment().getName())
                        .append("{max_level}", enchant.getMaxLevel())
                        .append("{costs_level}", Util.format(enchant.getCostsPerLevel()))
                        .append("{suit}", ((BossSuit) member.getWearingSuit()).getBossType().getName())
                        .append("{costs_helmet}", Util.format(enchant.getCosts(member.getInventory().getHelmet())))
                        .append("{costs_chestplate}", Util.format(enchant.getCosts(member.getInventory().getChestplate())))
                        .append("{costs_leggings}", Util.format(enchant.getCosts(member.getInventory().getLeggings())))
                        .append("{costs_boots}", Util.format(enchant.getCosts(member.getInventory().getBoots())));
                // The same icon config is used for every enchant, with only the placeholders
                // differing; its last lore line is also borrowed below as the action text on each
                // armor piece.
                ConfigItem icon = new ConfigItem(module.getConfig().getConfigurationSection("enchant-menu"), "icon");
                // Each enchant icon goes into the first free slot of the configured menu, so the
                // icons follow the order of getEnchants.
                menu.addMenuClick(ItemBuilder.of(icon, placeholderBuilder.getPlaceholders()),
                        type -> {
                    // Rechecked at click time, since the player can take the suit off after the
                    // menu opened; only null is tested here, not the suit type.
                    if (member.getWearingSuit() == null) {
                        member.msgPrefix("&c", "You are not wearing a suit.");
                        member.closeInventory();
                        return;
                    }
                    // Hopper inventories have five slots; the armor pieces fill slots 0 to 3 in
                    // the order getArmorContents returns them.
                    SynerenMenu<Member> enchantMenu = new SynerenMenu<>(menu.getInvName(), InventoryType.HOPPER);
                    int slot = 0;
                    List<ItemStack> newArmor = new ArrayList<>();
                    for (ItemStack itemStack : member.getInventory().getArmorContents()) {
                        // Every piece is collected so the whole armor set can be written back
                        // after enchanting; the menu shows a clone, while the click handler keeps
                        // the stack from getArmorContents.
                        newArmor.add(itemStack);
                        // The added lore line joins the icon's last lore line with the enchant and
                        // the level the piece would reach, e.g. a piece at level 2 shows III.
                        enchantMenu.addMenuClick(new ItemBuilder(itemStack.clone())
                                        .addLoreLines("", Util.placeholder(icon.getLore().get(icon.getLore().size() - 1), placeholderBuilder.getPlaceholders()) + " with " + enchant.getEnchantment().getEnchantment() + " " + Roman.numeralOf(enchant.getCurrentLevel(itemStack) + 1)),
                                clickType -> {
                                    // The cap uses the level at click time, e.g. with maxLevel 3 a
                                    // piece already at 3 is refused.
                                    if (!enchant.canAddLevel(itemStack)) {
                                        member.msgPrefix("&c", "You already reached the max level for this enchant.");
                                        return;
                                    }
                                    // The price is fixed here, before the money callbacks run, so
                                    // the same value is checked and withdrawn.
                                    BigDecimal costs = enchant.getCosts(itemStack);
                                    member.hasMoney(costs.doubleValue(), result -> {
                                        if (!result) {
                                            member.msgPrefix("&c", "You can not afford this.");
                                            member.closeInventory();
                                            return;
                                        }
                                        // The enchant is added only inside this callback and only
                                        // on success, so a failed withdrawal leaves the armor
                                        // untouched and sends no message.
                                        member.removeMoney(costs.doubleValue(), success -> {
                                            if (!success) return;
                                            // The level is read again and raised by one;
                                            // addUnsafeEnchantment accepts levels above the
                                            // enchantment's normal vanilla maximum.
                                            itemStack.addUnsafeEnchantment(enchant.getEnchantment().getEnchantment(), enchant.getCurrentLevel(itemStack) + 1);
                                            member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                                            member.closeInventory();
                                            // Setting the armor is scheduled through the plugin
                                            // instance to run on the main thread next tick; the
                                            // list holds all pieces, the changed one included.
                                            new BukkitRunnable() {
                                                @Override
                                                public void run() {
                                                    member.getInventory().setArmorContents(newArmor.toArray(new ItemStack[0]));
                                                }
                                            }.runTask(Core.getInstance());
                                        });
                                    });
                        }, slot++);
                    }
                    // Each click on an enchant icon builds and opens a fresh armor menu for that
                    // enchant.
                    enchantMenu.openMenu(member);
                }, menu.firstEmpty(menu.slots));
            }
            // The enchant list opens only after every icon has been added.
            menu.openMenu(member);
        } else {
            member.msgPrefix("&c", "You are not wearing a suit.");
        }
    }

}
