/*
 * Runs the player-facing "itemshop" command, which opens a menu for the shop type named by the
 * first argument. The main menu places each active item at its configured slot, adds the
 * configured decorative or command items, and shows a reset timer. Clicking an item opens an
 * amount menu with stacks from 1 to 64, plus a sell-all button in sell shops. A click then buys or
 * sells through the member's callback-based money methods, and a successful sale adds player-level
 * progress. Only sell prices get the bonus percentage from the multiplier permission.
 */
package net.syneren.common.modules.modules.itemshopltd.commands;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemshopltd.ItemShopLTDModule;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopActiveItem;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopPlaceItem;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopType;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopTypeData;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;
import org.jetbrains.annotations.NotNull;

public class ItemShopCommand extends Command<Member> {

    private final ItemShopLTDModule module;

    public ItemShopCommand(final ItemShopLTDModule module) {
        super("itemshop");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(final Member member, final String label, final String[] args) {
        // With no argument the command does nothing and sends no message.
        if (args.length < 1) {
            return;
        }
        final ItemShopTypeData data = module.getData(ItemShopType.getByName(args[0]));
        // If no data matches the named type, no menu opens.
        if (data != null) {
            openShop(member, data);
        }
    }

    private void openShop(final Member member, final ItemShopTypeData data) {
        // The default of 5 rows and the null title remain only when the type is neither BUY nor
        // SELL, and then the title falls back to the type name plus " Shop".
        int rows = 5;
        String title = null;
        if (data.getItemShopType() == ItemShopType.BUY) {
            rows = this.module.getSettings().getBuyRows();
            title = this.module.getSettings().getBuyTitle();
        } else if (data.getItemShopType() == ItemShopType.SELL) {
            rows = this.module.getSettings().getSellRows();
            title = this.module.getSettings().getSellTitle();
        }

        if (title == null) {
            title = data.getItemShopType().getName() + " Shop";
        }

        final SynerenMenu<Member> menu = new SynerenMenu<>(title, rows);
        menu.setUpdateHandler(() -> {
            // Each refresh first checks the reset time, and once it has passed the menu closes
            // instead of drawing items that are out of date.
            if (System.currentTimeMillis() > data.getResetTime()) {
                menu.closeInventory(member);
                return;
            }

            for (final ItemShopActiveItem activeItem : data.getActiveItems()) {
                handleItem(member, menu, activeItem, data);
            }

            final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
            placeholderBuilder.add("{timer_reset}", DurationFormatter.LONG_LOW_ACCURACY.formatDateDiffMillis(data.getResetTime()));

            List<ConfigItem> configItems = null;
            if (data.getItemShopType() == ItemShopType.BUY) {
                configItems = this.module.getSettings().getBuyItems();
            } else if (data.getItemShopType() == ItemShopType.SELL) {
                configItems = this.module.getSettings().getSellItems();
            }

            if (configItems == null) {
                return;
            }

            // Items that have commands make the member chat each command on click, and items
            // without commands are placed with no click action.
            for (final ConfigItem item : configItems) {
                final ItemBuilder builder = ItemBuilder.of(item, placeholderBuilder.getPlaceholders());

                final List<String> commands = item.getCommands();
                if (commands == null || commands.isEmpty()) {
                    menu.setConfigItem(item, builder);
                    continue;
                }

                menu.setConfigItem(builder, clickType -> commands.forEach(member::chat), item);
            }
        });
        member.openInventory(menu);
    }

    /**
     * Builds one active item's button from the configured shop item template, swaps in the item's
     * material and puts it at the place item's slot.
     */
    private void handleItem(final Member member, final Menu<Member> menu, final ItemShopActiveItem activeItem, final ItemShopTypeData data) {
        final ItemShopType type = data.getItemShopType();
        final Material material = activeItem.getMaterial();
        final ItemShopPlaceItem placeItem = activeItem.getPlaceItem();

        final String name = ItemNames.lookup(material);

        final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{timer_reset}", DurationFormatter.LONG_LOW_ACCURACY.formatDateDiffMillis(data.getResetTime()));

        // Sell prices get a permission-based bonus percentage
        double newPrice = activeItem.getPrice();
        if (type == ItemShopType.SELL) {
            // For example, a bonus of 20 on a base price of 100 gives 100 * (1 + 20 / 100.0) =
            // 120.
            final int amountFromPermissionBaseMax = member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50);
            if (amountFromPermissionBaseMax > 0) {
                newPrice *= 1.0 + (amountFromPermissionBaseMax / 100.0);
            }
        }

        // A changed price is shown as the struck-through base price followed by the new price
        // rounded to 2 places, for example 100 struck through and then "$120".
        if (newPrice != activeItem.getPrice()) {
            placeholderBuilder.add("{price}", ChatColor.STRIKETHROUGH + Util.format(activeItem.getPrice()) + "&e $" + Util.format(Util.round(newPrice, 2)));
        } else {
            placeholderBuilder.add("{price}", Util.format(activeItem.getPrice()));
        }
        // The discount placeholder is empty without a bonus, and otherwise reads like "20% Bonus".
        placeholderBuilder.append("{discount}", newPrice == activeItem.getPrice() ? "" : member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50) + "% Bonus");
        placeholderBuilder.add("{type}", type.getName());
        placeholderBuilder.add("{name}", name);

        final ConfigItem configItem = this.module.getSettings().getShopItem();
        final ItemBuilder builder = ItemBuilder.of(configItem, placeholderBuilder.getPlaceholders());
        builder.setType(material);
        menu.addMenuClick(builder, clickType -> itemInAmounts(member, activeItem, data), placeItem.getSlot());
    }

    private void itemInAmounts(final Member member, final ItemShopActiveItem activeItem, final ItemShopTypeData data) {
        final ItemShopType type = data.getItemShopType();
        final Material material = activeItem.getMaterial();
        final String itemName = ItemNames.lookup(material);

        // This is a 3-row menu of 27 slots, so the go-back button sits at 27 - 5 = 22 and the
        // sell-all button at slot 4.
        final Menu<Member> menu = new SynerenMenu<>(type.getName() + " " + itemName, 3);
        menu.setUpdateHandler(() -> {
            final ItemBuilder goback = new ItemBuilder(Material.BARRIER).setName("&6GO BACK");
            menu.addMenuClick(goback, clickType -> openShop(member, data), menu.getSize() - 5);

            final String name = ItemNames.lookup(material);

            // Slots 10 to 16 form the middle row, and firstEmpty fills them in order with the
            // seven amounts.
            final int[] slots = {10, 11, 12, 13, 14, 15, 16};
            if (data.getItemShopType() == ItemShopType.SELL) {
                // Only stacks without item meta are counted, which matches what hasItems and
                // removeItems accept, so the sell-all amount can always be checked against the
                // same stacks.
                final int currentInventory = getMaterialCount(member.getInventory(), material, true);

                ItemBuilder inventory;
                if (currentInventory > 0) {
                    // The sell-all price is the base price times the count. The display adds the
                    // bonus, and a click pays the same bonus-adjusted amount.
                    final double price = activeItem.getPrice() * currentInventory;
                    inventory = getItemBuilder(member, data, type, material, name, currentInventory, price);
                } else {
                    // With no matching items, the button still shows one item at a price of 0, and
                    // a click only sends the "Not enough items" message.
                    inventory = getItemBuilder(member, data, type, material, name, 1, 0);
                }

                menu.addMenuClick(inventory, clickType -> {
                    if (currentInventory > 0) {
                        final int bonus = member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50);
                        // The count is the one taken at render time, and the bonus is read again
                        // at click time. For example, 10 items at 5 with a 20 bonus pay 5 * 10 *
                        // 1.2 = 60.
                        final double price = activeItem.getPrice() * currentInventory * (bonus > 0 ? 1.0 + (bonus / 100.0) : 1.0);
                        handleClick(member, type, material, name, currentInventory, price);
                    } else {
                        member.sendMessage("&c&l(!)&c Not enough items.");
                    }
                }, 4);
            }

            // The amounts double from 1 to a full stack of 64.
            for (final int amount : Arrays.asList(1, 2, 4, 8, 16, 32, 64)) {
                double itemPrice = activeItem.getPrice();
                if (type == ItemShopType.SELL) {
                    final int amountFromPermissionBaseMax = member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50);
                    if (amountFromPermissionBaseMax > 0) {
                        itemPrice *= 1.0 + (amountFromPermissionBaseMax / 100.0);
                    }
                }
                // The click pays the bonus-adjusted price. The display passes the base price
                // instead, because getItemBuilder applies the bonus itself, and passing the
                // adjusted price would apply the bonus twice.
                final double price = itemPrice * amount;

                final ItemBuilder builder = getItemBuilder(member, data, type, material, name, amount, activeItem.getPrice() * amount);
                menu.addMenuClick(builder, clickType -> handleClick(member, type, material, name, amount, price), menu.firstEmpty(slots));
            }
        });
        menu.openMenu(member);
    }

    @NotNull
    private ItemBuilder getItemBuilder(final Member member, final ItemShopTypeData data, final ItemShopType type, final Material material, final String name, final int amount, final double price) {
        final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{timer_reset}", DurationFormatter.LONG_LOW_ACCURACY.formatDateDiffMillis(data.getResetTime()));

        double newPrice = price;
        if (type == ItemShopType.SELL) {
            final int amountFromPermissionBaseMax = member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50);
            if (amountFromPermissionBaseMax > 0) {
                newPrice *= 1.0 + (amountFromPermissionBaseMax / 100.0);
            }
        }

        if (newPrice != price) {
            placeholderBuilder.add("{price}", ChatColor.STRIKETHROUGH + Util.format(price) + "&e $" + Util.format(Util.round(newPrice, 2)));
        } else {
            placeholderBuilder.add("{price}", Util.format(price));
        }
        placeholderBuilder.append("{discount}", newPrice == price ? "" : member.getAmountFromPermissionBaseMax("grizzly.blackmarket.multiplier", 50) + "% Bonus");
        placeholderBuilder.add("{amount}", amount);
        placeholderBuilder.add("{type}", type.getName());
        placeholderBuilder.add("{name}", name);

        final ConfigItem configItem = this.module.getSettings().getDisplayItem();
        final ItemBuilder builder = ItemBuilder.of(configItem, placeholderBuilder.getPlaceholders());
        builder.setType(material);
        builder.setAmount(amount);
        return builder;
    }

    private void handleClick(final Member member, final ItemShopType type, final Material material, final String name, final int amount, final double price) {
        // A buy first checks the balance, then removes the money, and only after a successful
        // removal gives the items; each step runs in the callback of the one before.
        if (type == ItemShopType.BUY) {
            member.hasMoney(price, hasMoney -> {
                if (!hasMoney) {
                    member.msg("&c&l(!)&c You do not have enough money.");
                    member.closeInventory();
                    return;
                }
                member.removeMoney(price, success -> {
                    if (!success) {
                        member.msg("&c&l(!)&c Something went wrong.");
                        member.closeInventory();
                        return;
                    }
                    final ItemStack item = new ItemStack(material, amount);
                    member.giveItem(item);
                    member.msg("&a&l(!)&a You successfully bought " + amount + "x " + name + " for $" + Util.format(price) + ".");
                });
            });
        } else if (type == ItemShopType.SELL) {
            // Items are checked and removed before payment, and given back if the payment
            // fails.
            if (!hasItems(member, material, amount, true)) {
                member.msg("&c&l(!)&c You do not have enough " + name + ".");
                member.closeInventory();
                return;
            }
            // The items leave the inventory before addMoney reports back; a failed payment returns
            // them as one new plain stack of the same amount.
            removeItems(member, material, amount, true);
            member.addMoney(price, success -> {
                if (!success) {
                    member.giveItem(new ItemStack(material, amount));
                    member.msg("&c&l(!)&c Something went wrong.");
                    return;
                }
                member.msg("&a&l(!)&a You successfully sold " + amount + "x " + name + " for $" + Util.format(price) + ".");
                // Level progress is added only after a successful payment.
                handlePlayerLevels(member, amount, price);
            });
        }
    }

    private void handlePlayerLevels(final Member member, final int amount, final double price) {
        // Members without player-level data are skipped.
        final PlayerLevelMember playerLevelMember = Members.getMember(member, PlayerLevelMember.class);
        if (playerLevelMember == null) {
            return;
        }
        for (final LevelEntity activeLevelEntity : playerLevelMember.getActiveLevelEntities()) {
            if (activeLevelEntity.hasActiveRequirement(RequirementTypeImpl.BLACKMARKET_SELL)) {
                activeLevelEntity.addRequirementProgress(RequirementTypeImpl.BLACKMARKET_SELL, member, amount);
            }
            if (activeLevelEntity.hasActiveRequirement(RequirementTypeImpl.BLACKMARKET_SELL_WORTH)) {
                // The sell requirement counts items, while the worth requirement takes the price
                // rounded up; for example, 59.2 counts as 60.
                activeLevelEntity.addRequirementProgress(RequirementTypeImpl.BLACKMARKET_SELL_WORTH, member, NumberConversions.ceil(price));
            }
        }
    }

    private boolean hasItems(final Player player, final Material material, final int amount, final boolean ignoreItemWithMeta) {
        // Uses the same count as getMaterialCount, so item stacks with meta never count toward the
        // amount.
        return getMaterialCount(player.getInventory(), material, ignoreItemWithMeta) >= amount;
    }

    /**
     * Walks the slots in order, clearing whole matching stacks while the remaining amount covers
     * them, and trims the first stack that is larger than what is left. For example, removing 40
     * from two stacks of 32 clears the first, leaving 8, and cuts the second to 24.
     */
    private void removeItems(final Player player, final Material material, final int amount, final boolean ignoreItemWithMeta) {

        int amountLeftToRemove = amount;
        final Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getSize(); i++) {
            final ItemStack content = inventory.getItem(i);
            if (content == null) {
                continue;
            }
            if (content.getType() != material) {
                continue;
            }
            if (ignoreItemWithMeta && content.hasItemMeta()) {
                continue;
            }
            if (amountLeftToRemove >= content.getAmount()) {
                player.getInventory().clear(i);
                amountLeftToRemove -= content.getAmount();
            } else {
                // Once nothing is left to remove, the loop stops at the next matching stack.
                if (amountLeftToRemove <= 0) {
                    break;
                }

                content.setAmount(content.getAmount() - amountLeftToRemove);
                amountLeftToRemove = 0;
            }
        }
    }

    /**
     * Adds up the amounts of every stack of the material, skipping stacks with item meta when the
     * flag is set.
     */
    private int getMaterialCount(final Inventory inventory, final Material material, final boolean ignoreItemWithMeta) {
        int amount = 0;
        for (int i = 0; i < inventory.getSize(); i++) {
            final ItemStack content = inventory.getItem(i);
            if (content == null) {
                continue;
            }

            if (ignoreItemWithMeta && content.hasItemMeta()) {
                continue;
            }

            if (content.getType() != material) {
                continue;
            }

            amount += content.getAmount();
        }
        return amount;
    }

}
