/*
 * Builds and refreshes the menus for a placed infinite chest: a main menu listing the collected
 * items with sell and remove actions, upgrade icons, statistics, a storage purchase and pickup,
 * plus a paged picker for choosing what a slot should collect. The main menu is drawn entirely
 * inside its update handler, so each menu.update() after a sale, removal or purchase redraws every
 * button from the chest's current state. The picker writes a zero-amount entry into the chest at
 * the clicked slot and reopens the main menu. The slot layout, slot locks, upgrade icons and
 * pickup result all depend on the module's new-chest setting together with whether the chest is a
 * new-type chest.
 */
package net.syneren.common.modules.modules.infinitechest.object;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgradeType;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.page.Pagination;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class InfiniteChestGUI {
    /**
     * Twenty-one slots in three rows of seven. They hold items in chests that do not use the new
     * layout, and they also set the page size and target slots of the item picker.
     */
    private final static int[] itemSlots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };
    /**
     * Twenty-eight slots: the three item rows plus a fourth. They are used only when new chests
     * are enabled and the chest is a new-type chest, and the update handler gates the later slots
     * by the SLOTS upgrade level.
     */
    private final static int[] factionSlots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34,
            37, 38, 39, 40, 41, 42, 43
    };

    /**
     * Neighbours of the chest block that are checked for signs on pickup: the four horizontal
     * sides and the block above, but not the one below.
     */
    private final BlockFace[] faces = {
            BlockFace.NORTH,
            BlockFace.EAST,
            BlockFace.SOUTH,
            BlockFace.WEST,
            BlockFace.UP
    };

    private final InfiniteChestModule module;

    public InfiniteChestGUI(InfiniteChestModule module) {
        this.module = module;
    }

    /**
     * Opens the main menu. Values the click handlers capture, such as sellable, upgradeLevel and
     * costs, are computed when the menu is drawn. A click therefore acts on the state shown at the
     * last redraw, while the sell cooldown and active-upgrade checks are repeated inside the
     * handlers.
     */
    public void openInfiniteChestGUI(InfiniteChestMember member, InfiniteChest chest) {
        final SynerenMenu<InfiniteChestMember> menu = new SynerenMenu<>("Infinite Chest", 6);

        // The handlers below use this module from the module manager, which hides the field of the
        // same name.
        final InfiniteChestModule module = Core.getModuleManager().get(InfiniteChestModule.class);

        menu.setUpdateHandler(() -> {
            int slotsAdded = 0;

            for (final int itemSlot : (module.getSettings().isUsingNewChests() && chest.isNewTypeChest() ? factionSlots : itemSlots)) {
                slotsAdded++;

                // Slot locks by SLOTS upgrade level: 10 to 13 are always open, 14 to 22 need level
                // 2, 23 to 31 level 3, 32 to 40 level 4 and 41 to 43 level 5. For example, a chest
                // at level 3 shows items in 10 to 31 and lock panes from 32 onward. A locked slot
                // is filled by addLocked and skipped, so the chest's entry for that slot is not
                // looked up.
                if (module.getSettings().isUsingNewChests() && chest.isNewTypeChest()) {
                    if (itemSlot >= 14 && itemSlot < 23) {
                        if (addLocked(menu, member, chest, 2, itemSlot)) {
                            continue;
                        }
                    } else if (itemSlot >= 23 && itemSlot < 32) {
                        if (addLocked(menu, member, chest, 3, itemSlot)) {
                            continue;
                        }
                    } else if (itemSlot >= 32 && itemSlot <= 40) {
                        if (addLocked(menu, member, chest, 4, itemSlot)) {
                            continue;
                        }
                    } else if (itemSlot >= 41) {
                        if (addLocked(menu, member, chest, 5, itemSlot)) {
                            continue;
                        }
                    }
                }

                final InfiniteChestItem chestItem = chest.getChestItemBySlot(itemSlot);

                // An empty slot becomes a red pane whose click opens the picker at page 0 for this
                // slot.
                if (chestItem == null) {
                    final ItemBuilder builder = new ItemBuilder(Color.RED.getStainedGlassPane());

                    builder.setName("&4&lNo item");
                    builder.addLoreLines("&7Click and select an item this", "&7infinite chest should collect");

                    menu.addMenuClick(builder, (type) -> openSelectNewPickupItem(member, chest, itemSlot, 0), itemSlot);

                } else {
                    final ItemBuilder builder = new ItemBuilder(chestItem.getItem().getItem());
                    // Selling is offered only for items the module lists as selectable and only
                    // when more than one is stored. An entry holding 1 or 0 can only be removed.
                    final boolean sellable = module.isSelectableItem(chestItem.getItem()) && chestItem.getAmount() > 1;

                    builder.setName("&e&l" + chestItem.getItem().getName() + (sellable ? " &7(Click to sell all)" : ""));

                    // The stack size shown is the stored amount narrowed to int and raised to at
                    // least 1, so a fresh zero-amount entry still renders as one item. The exact
                    // amount appears in the lore.
                    int amount = (int) chestItem.getAmount();

                    if (amount < 1) {
                        amount = 1;
                    }

                    builder.setAmount(amount);

                    builder.addLoreLines("",
                            "&8▪ &fAmount: &a" + Util.format(chestItem.getAmount()),
                            "",
                            "&a&lShift Click&7 to " + (sellable && chest.canSellAgain() ? "sell and " : "") + "remove this item."
                    );

                    if (!chest.canSellAgain() && sellable) {
                        builder.addLoreLines(
                                "",
                                "&7Selling is on cooldown.",
                                "&7&o" + DurationFormatter.CONCISE.formatDateDiffMillis(chest.getNextSell()),
                                "",
                                "&7Upgrade the &aChest Sell Timer&7 &7to",
                                "&7decrease cooldown between selling."
                        );
                    }

                    // A shift click sells first when the cooldown allows, then removes the entry
                    // either way, so during a cooldown the stored amount is dropped unsold. A
                    // plain click only sells, and gives an error sound when on cooldown. Entries
                    // that are not sellable respond only to shift clicks.
                    menu.addMenuClick(builder, (type) -> {
                        if (type.isShiftClick()) {
                            member.msgPrefix("&a", "&e You removed " + chestItem.getItem().getName() + " from the infinite chest.");

                            if (sellable && chest.canSellAgain()) {
                                module.sellChestItem(member, chestItem, chest);
                            }

                            chest.removeChestItem(chestItem);
                            menu.update();
                            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 3, 0);
                        } else if (sellable) {
                            if (!chest.canSellAgain()) {
                                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                                return;
                            }

                            module.sellChestItem(member, chestItem, chest);
                            menu.update();
                            member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 3, 0);
                        }
                    }, itemSlot);
                }
            }

            // Sell All sits four slots before the end of the menu and uses the same cooldown check
            // as single sales.
            final ItemBuilder sellall = new ItemBuilder(Material.GOLD_BLOCK).setName("&2&lSell All");

            sellall.addLoreLines("", "&a&lClick&7 to sell all", "&7items in this infinite chest");

            if (!chest.canSellAgain()) {
                sellall.addLoreLines(
                        "",
                        "&7Selling is on cooldown.",
                        "&7&o" + DurationFormatter.CONCISE.formatDateDiffMillis(chest.getNextSell()),
                        "",
                        "&7Upgrade the &aChest Sell Timer&7 &7to",
                        "&7decrease cooldown between selling."
                );
            }

            menu.addMenuClick(sellall, (type) -> {
                if (!chest.canSellAgain()) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }

                module.sellAll(member, chest);
                menu.update();
            }, menu.getSize() - 4);

            // Upgrade icons go at menu.getSize() - 8, then - 7 and so on, one per upgrade type in
            // enum order, because slot-- yields 8 first and decreases after each use. In a 54-slot
            // menu the first three land on 46, 47 and 48.
            if (module.getSettings().isUsingNewChests() && chest.isNewTypeChest()) {
                int slot = 8;

                for (final InfiniteChestUpgradeType upgradeType : InfiniteChestUpgradeType.values()) {
                    final InfiniteChestUpgrade upgrade = upgradeType.getUpgrade();
                    final int upgradeLevel = chest.getUpgradeLevel(upgradeType);
                    final ItemBuilder icon = upgrade.getIcon(upgradeLevel);

                    // While any upgrade is running, every icon shows that upgrade's name and
                    // remaining time and clicks are refused, so a chest has at most one upgrade in
                    // progress at a time.
                    if (chest.hasActiveUpgrade()) {
                        icon.addLoreLines(
                                "",
                                "&c&lAlready upgrading " + Util.strip(chest.getActiveUpgrade().getType().getUpgrade()
                                        .getIcon(upgradeLevel)
                                        .toItemStack()
                                        .getItemMeta()
                                        .getDisplayName()
                                ),
                                "&7This upgrade is done in:",
                                "&7&o" + DurationFormatter.CONCISE.formatDateDiffMillis(chest.getActiveUpgrade().getActiveAfter())
                        );
                    } else {
                        icon.addLoreLines("", upgrade.isMaxLevel(upgradeLevel) ? "&cMax level has been reached" : "&a&lClick &7to upgrade");
                    }

                    menu.addMenuClick(icon, (clickType) -> {
                        if (chest.hasActiveUpgrade()) {
                            member.msgPrefix("&c", "You need to wait for your previous upgrade to finish.");
                            return;
                        }

                        if (upgrade.isMaxLevel(upgradeLevel)) return;

                        // The cost is for the level shown at draw time. The record below stores
                        // level + 1 with activeAfter set to now plus the upgrade time, and
                        // replaces any earlier record of the same type in the map.
                        final double upgradeCost = upgrade.getCosts(upgradeLevel);

                        // Funds are checked and then withdrawn, each through a callback. The
                        // upgrade is recorded only when the withdrawal reports success, and the
                        // menu is closed instead of redrawn.
                        member.hasMoney(upgradeCost, (has) -> {
                            if (!has) {
                                member.msgPrefix("&c", "You can not afford this upgrade.");
                                return;
                            }

                            member.removeMoney(upgradeCost, (result) -> {

                                if (!result) {
                                    member.msgPrefix("&c", "Something went wrong, try again later.");
                                    return;
                                }

                                chest.getUpgrades().put(upgradeType, new InfiniteChestOwnedUpgrade(
                                        upgradeType,
                                        System.currentTimeMillis() + upgrade.getUpgradeTime(upgradeLevel),
                                        upgradeLevel + 1
                                ));

                                member.closeInventory();
                                member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                                member.msgPrefix("&a", "You successfully upgraded your infinite chest.");
                            });
                        });
                    }, menu.getSize() - (slot--));
                }
            }

            final boolean maxStorageEnabled = module.getSettings().isMaxStorageEnabled();
            // Statistics sits three slots before the end of the menu.
            int slot = menu.getSize() - 3;

            final ItemBuilder stats = new ItemBuilder(Core.getCompatibilityAPI().getComparator()).setName("&6&lStatistics");

            stats.addLoreLines(
                    "",
                    "&8▪ &fTotal Items Collected: &e" + Util.format(chest.getTotalItemsCollected()),
                    "&8▪ &fTotal Items Sold: &e" + Util.format(chest.getTotalItemsSold()),
                    "&8▪ &fTotal Sold: &2$&a" + Util.format(chest.getTotalMoney()),
                    "",
                    "&a&lClick&7 to see activity logs."
            );

            // Opening the logs stores the chest in the module's activity map under a fresh random
            // UUID, sets that UUID and the current time on the chest, and makes the member run the
            // activity command with the same UUID as its argument.
            menu.addMenuClick(stats, (type) -> {
                final UUID uuid = UUID.randomUUID();

                chest.setActivityLogUuid(uuid);
                chest.setLastActivityLogTime(System.currentTimeMillis());

                module.getInfiniteChestActivity().put(uuid, chest);

                member.chat("/infinitechestactivity " + uuid);
                member.closeInventory();
            }, slot);

            // Operators get a button in slot 9 that sets every upgrade type to its maximum level,
            // with activeAfter set to now.
            if (member.isOp()) {
                menu.addMenuClick(new ItemBuilder(Material.NETHER_STAR).setName("&d&lUpgrade fully &7(OP Only)"), (type) -> {
                    member.closeInventory();

                    for (final InfiniteChestUpgradeType maxUpgradeType : InfiniteChestUpgradeType.values()) {
                        chest.getUpgrades().put(maxUpgradeType, new InfiniteChestOwnedUpgrade(
                                maxUpgradeType,
                                System.currentTimeMillis(),
                                maxUpgradeType.getUpgrade().getMaxLevel()
                        ));
                    }
                }, 9);
            }

            if (maxStorageEnabled) {
                final ItemBuilder maxStorage = new ItemBuilder(Material.CHEST).setName("&e&lIncrease Max Storage");

                // The current limit, the next limit and the price are computed at draw time and
                // reused by the click, so a purchase applies exactly the figures shown in the
                // lore.
                final long currentMaxStorage = chest.getMaxStorage();
                final long newMaxStorage = chest.getNewMaxStorage(module.getSettings().getMaxStorageAmountIncrease());
                final double costs = chest.getNextMaxStoragePrice(module.getSettings().getMaxStorageCostIncrease());

                maxStorage.addLoreLines(
                        "&8▪ &6Current Items Stored &f" + Util.format(chest.getTotalItems()) + "/" + Util.format(currentMaxStorage),
                        "",
                        "&7By buying this max storage upgrade your infinite",
                        "&7chest will be able to store &e" + Util.format(newMaxStorage) + "&7 total items.",
                        "",
                        "&8▪ &fUpgrade: &e" + Util.format(currentMaxStorage) + " items &8➜&e " + Util.format(newMaxStorage) + " items.",
                        "&8▪ &fCosts: &2$&a" + Util.format(costs),
                        "",
                        "&a&lClick&7 to purchase this upgrade."
                );

                menu.addMenuClick(maxStorage, (type) -> {
                    // This path uses the direct hasMoney and removeMoney calls rather than the
                    // callback forms used for upgrades, then redraws so the lore shows the next
                    // price and limit.
                    if (!member.hasMoney(costs)) {
                        member.msg("&c&l(!)&c You do not have enough money.");
                        member.closeInventory();
                        menu.update();
                        return;
                    }

                    member.removeMoney(costs);

                    chest.increaseMaxStorage(costs, newMaxStorage);

                    member.msgPrefix("&a", "You have successfully upgraded the max storage to store " + newMaxStorage + " items.");

                    menu.update();
                }, menu.getSize() - 5);
            }

            final ItemBuilder pickup = new ItemBuilder(Material.BARRIER).setName("&4&lPickup");

            // The reset and loss warnings appear only for new-type chests, which return no token
            // on pickup.
            if (module.getSettings().isUsingNewChests() && chest.isNewTypeChest()) {
                pickup.addLoreLines(
                        "",
                        "&7You can pickup an infinite chest",
                        "&7at any time, but this will &creset",
                        "&7any obtained upgrades."
                );

                if (!chest.canSellAgain()) {
                    pickup.addLoreLines(
                            "&7Selling is on cooldown, so all stored items",
                            "&7will be &clost&7."
                    );
                }
            }

            pickup.addLoreLines("", "&a&lClick&7 to pickup the infinite chest.");

            menu.addMenuClick(pickup, (type) -> {
                // Pickup is refused only when all three hold: the member is not an operator, is
                // not the owner, and the chest is not a new-type chest under the new-chest
                // setting. A new-type chest therefore passes this check for any member.
                if (!member.isOp() &&
                        !chest.getOwner().getUuid().equals(member.getUniqueId()) &&
                        !(chest.isNewTypeChest() && module.getSettings().isUsingNewChests())
                ) {
                    member.msgPrefix("&c", "You cannot pickup this infinite chest.");
                    member.msg("&8► &7Only " + chest.getOwner().getUsername() + " is able to do that.");

                    member.playSound(XSound.BLOCK_ANVIL_LAND, 3, 0);
                    member.closeInventory();

                    return;
                }

                // Stock is sold only when the cooldown allows. Otherwise it is removed along with
                // the chest, as the lore warns.
                if (chest.canSellAgain()) {
                    module.sellAll(member, chest);
                }

                module.removeInfiniteChest(chest.getLocation());

                // Chests that are not new-type are refunded as one token here. New-type chests are
                // instead returned as the configured chest item at the end.
                if (!module.getSettings().isUsingNewChests() || !chest.isNewTypeChest()) {
                    member.addInfiniteChestToken(1);
                }

                member.closeInventory();

                member.msgPrefix("&c", "Picked up your infinite chest.");

                if (!module.getSettings().isUsingNewChests() || !chest.isNewTypeChest()) {
                    member.msg("&8► &7Your infinite tokens balance is now " + member.getInfiniteChestTokens() + ".");
                }

                member.playSound(XSound.UI_BUTTON_CLICK, 3, 0);

                final Block chestBlock = chest.getLocation().getLocation().getBlock();

                // Signs on the four sides or on top are cleared before the chest block itself is
                // set to air.
                for (final BlockFace face : faces) {
                    final Block block = chestBlock.getRelative(face);

                    if (block != null && block.getState() instanceof Sign) {
                        block.setType(Material.AIR);
                    }
                }

                chest.getLocation().getLocation().getBlock().setType(Material.AIR);

                if (module.getSettings().isUsingNewChests() && chest.isNewTypeChest()) {
                    // Hands out a clone so the stack held by the settings is not given to the
                    // player and later changed.
                    Util.giveItemStack(member, module.getSettings().getChestItem().clone());
                }
            }, menu.getSize() - 2);
        });

        member.openInventory(menu);
    }

    /**
     * Shows a locked pane when the chest's SLOTS level is below level. The gray pane's stack size
     * equals the required level, and its click only plays a sound. Returns true so the caller
     * skips the slot; otherwise returns false and leaves the slot untouched.
     */
    private boolean addLocked(SynerenMenu<InfiniteChestMember> menu, Member member, InfiniteChest chest, int level, int slot) {
        if (chest.getUpgradeLevel(InfiniteChestUpgradeType.SLOTS) < level) {
            final ItemBuilder builder = new ItemBuilder(Color.GRAY.getStainedGlassPane()).setAmount(level);

            builder.setName("&8&lSlot locked");
            builder.addLoreLines("&7This slot is still locked.", "&7You can unlock it by upgrading", "&7the &aChest Slots&7 to level &a" + level + "&7.");

            menu.addMenuClick(builder, (clickType) -> member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT), slot);

            return true;
        }

        return false;
    }

    /**
     * Opens the given page of the picker, which lists the selectable items the chest does not
     * already hold, one page per itemSlots.length entries.
     */
    private void openSelectNewPickupItem(InfiniteChestMember member, InfiniteChest chest, int slot, int page) {
        // Filters a copy, so removing items the chest already holds leaves the module's list
        // unchanged.
        List<CustomItem> selectableItems = new ArrayList<>(module.getSelectableItems());

        selectableItems.removeIf(chest::hasItem);

        final Pagination<CustomItem> pagination = new Pagination<>(itemSlots.length, selectableItems);
        final SynerenMenu<Member> menu = new SynerenMenu<>("Infinite Chest (" + (page + 1) + "/" + pagination.totalPages() + ")", 6);

        // The requested page is clamped to the range 0 to totalPages before it selects items and
        // decides which arrows to show.
        if (page <= 0) {
            page = 0;
        }

        if (page > pagination.totalPages()) {
            page = pagination.totalPages();
        }

        ItemBuilder goback = new ItemBuilder(Material.BARRIER).setName("&6GO BACK");
        menu.addMenuClick(goback, (clickType) -> openInfiniteChestGUI(member, chest), menu.getSize() - 5);

        // With nothing left to choose, a single barrier fills the first free item slot and has no
        // click action.
        if (selectableItems.isEmpty()) {
            final ItemBuilder builder = new ItemBuilder(Material.BARRIER);
            builder.setName("&c&lNo items found to be selected...");
            menu.setItem(builder, menu.firstEmpty(itemSlots));
        } else {
            for (final CustomItem selectableItem : pagination.getPage(page)) {
                final ItemBuilder builder = new ItemBuilder(selectableItem.getItem());

                builder.setName("&e&l" + selectableItem.getName());
                builder.addLoreLines("&fAdd this item to your infinite chest collection list");

                menu.addMenuClick(builder, (type) -> {
                    // The chosen item starts with amount 0 in the slot that opened the picker,
                    // then the main menu is reopened to show it.
                    chest.addChestItem(new InfiniteChestItem(selectableItem, 0, slot));

                    member.msg("&a&l(!)&a Successfully added " + selectableItem.getName() + " to the infinite chest!");
                    member.msg("&8► &7Your infinite chest will now pickup all " + selectableItem.getName() + "s in a 16x255x16 radius.");
                    member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 3, 0);
                    openInfiniteChestGUI(member, chest);
                }, menu.firstEmpty(itemSlots));
            }
        }

        // page is reassigned above, so the arrow handlers need this effectively final copy.
        int finalPage = page;

        // Next sits three slots before the end of the menu and Previous seven before it. Each
        // arrow reopens the picker for the same slot at the adjacent page.
        if (pagination.isNextPage(page)) {
            menu.addMenuClick(new ItemBuilder(Material.ARROW).setName("&c&lNext Page &c▶").toItemStack(), (clickType) -> {
                member.playSound(XSound.UI_BUTTON_CLICK, 3, 0);
                openSelectNewPickupItem(member, chest, slot, finalPage + 1);
            }, menu.getInventory().getSize() - 3);
        }

        if (pagination.isPrevious(page)) {
            menu.addMenuClick(new ItemBuilder(Material.ARROW).setName("&c◀ &c&lPrevious Page").toItemStack(), (clickType) -> {
                openSelectNewPickupItem(member, chest, slot, finalPage - 1);
            }, menu.getInventory().getSize() - 7);
        }

        member.openInventory(menu);
    }
}
