/*
 * Serves /spawnershop. It opens a menu with one spawner item for each configured shop entry, plus
 * configured extra items, and then a second menu for buying the chosen spawner in amounts of 1, 2,
 * 4, 8 or 16. Both menus build their contents inside update handlers, so each refresh reads the
 * member's current level, balance, heads and tracked purchase counts. A shop entry is locked while
 * the member's level is below the entry's level, needs a re-unlock once enough spawners of its
 * type have been bought, and is otherwise buyable. checkSpawnerUnlockNeeded links the purchase
 * count raised by addTracked to the re-unlock, which charges the entry's rankup money and heads
 * and resets the count to zero.
 */
package net.syneren.common.modules.modules.spawnershop.commands;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.events.MemberBoughtSpawnerEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopItem;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopMember;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;

public class SpawnerShopCommand extends Command<SpawnerShopMember> {

    private final SpawnerShopModule spawnerShopModule;

    public SpawnerShopCommand(SpawnerShopModule spawnerShopModule) {
        super("spawnershop");
        this.spawnerShopModule = spawnerShopModule;
    }

    @Override
    public void onPlayerCommand(SpawnerShopMember member, String label, String[] args) {
        openSpawnerShop(member);
    }

    private void openSpawnerShop(SpawnerShopMember member) {
        // Title and number of lines come from the module, and every item is placed in the update
        // handler below rather than here.
        SynerenMenu<SpawnerShopMember> menu = new SynerenMenu<>(spawnerShopModule.getGuiName(), spawnerShopModule.getGuiLines());

        /*
         * can use update as it will have the up to date values regarding balance and heads.
         */
        menu.setUpdateHandler(() -> {
            // Each shop entry goes into its own configured slot, and its lore is rebuilt on every
            // update from the member's present state.
            for (SpawnerShopItem item : spawnerShopModule.getShopItemList()) {
                MobType mobType = item.getType();

                // if we need to get the names of heads required for rankup.
                SpawnerShopItem previousLevel = spawnerShopModule.getByLevel(item.getLevel()-1);

                double price = item.getPrice();

                // item builder
                ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getMobSpawner()).setName("&e" + mobType.getName() + " &fSpawner");

                // get extra lore if there is any.
                List<String> extraLore = item.getExtraLore();

                if (extraLore != null && !extraLore.isEmpty()) {
                    builder.addLoreLines(extraLore);
                }

                // The server type changes only the styling of the lore; the price shown is the
                // price for one spawner.
                if (Core.getType() == ServerType.JARTEX) {
                    builder.addLoreLines("", "  &e&l*&f Buy Price:&e $" + member.format(price) + "/ea", "");
                } else {
                    builder.addLoreLines("", "  &7► &fBuy Price: &e$" + member.format(price) + "/ea", "");
                }

                // The re-unlock state is checked first, so an entry the member has already reached
                // still shows the unlock text once its purchase count hits the limit.
                if (checkSpawnerUnlockNeeded(item, member)) {
                    builder.addLoreLine("&e&lUNLOCK AGAIN");
                    builder.addLoreLine("");
                    builder.addLoreLine("&7Because you bought this spawner " + item.getUnlockAgainAfter() + " times,");
                    item.ifRankupHeads(heads -> builder.addLoreLine("&7you need pay " + Util.format(heads) + " heads again."));
                    builder.addLoreLine("");
                    builder.addLoreLine("&eClick to unlock this spawner.");
                } else if (member.getSpawnerLevel() >= item.getLevel()) {
                    if (Core.getType() == ServerType.JARTEX) {
                        builder.addLoreLine("&a&lUNLOCKED");
                    } else {
                        builder.addLoreLine("&a► You have unlocked this spawner.");
                    }
                } else {
                    // The lowest level has no level - 1 entry, so the entry's own mob type names
                    // the heads. For example, a level 3 entry takes its head type from the level 2
                    // entry.
                    if (previousLevel == null) {
                        previousLevel = item;
                    }

                    if (Core.getType() == ServerType.JARTEX) {
                        builder.addLoreLines("&7You must be &e&nlevel " + item.getLevel() + "&7 before", "&7you can purchase this spawner.", "", "&eUnlock information:");
                    } else {
                        builder.addLoreLines("&7In order to purchase this", "&7spawner your spawner rank needs", "&7to be &cLevel " + item.getLevel() + "&7.", "", "&e▏ &7Rankup with &d/rankup");
                    }

                    // The lambda below needs an effectively final copy, because previousLevel may
                    // have been reassigned just above.
                    SpawnerShopItem finalPreviousLevel = previousLevel;
                    item.ifRankupHeads(heads -> {
                        String headsFormat = Util.format(heads) + " " + finalPreviousLevel.getType().getName() + " heads";

                        if (Core.getType() == ServerType.JARTEX) {
                            builder.addLoreLine("&7*&f Heads needed: &e" + headsFormat);
                        } else {
                            builder.addLoreLine("&e▏ &7Heads Needed: &6" + headsFormat);
                        }
                    });

                    item.ifRankupMoney(money -> {
                        if (Core.getType() == ServerType.JARTEX) {
                            builder.addLoreLine("&7*&f Money needed: &e$" + member.format(money));
                        } else {
                            builder.addLoreLine("&e▏ &7Money Needed: &2$&a" + member.format(money));
                        }
                    });
                }

                // add the spawner buy option fill in.
                menu.addMenuClick(builder, type -> {
                    // The level is checked again at click time instead of relying on the lore,
                    // which was built at the last update.
                    if (member.getSpawnerLevel() < item.getLevel()) {
                        member.msgPrefix("&c", "&cYou must be Spawner Level " + item.getLevel() + " to buy this spawner. &7(/rankup info)");
                        member.closeInventory();
                        return;
                    }

                    // A re-unlock charges this entry's own rankup money and heads, taking heads of
                    // this entry's mob type. The locked lore, by contrast, names the previous
                    // level's type. Both checks run before anything is deducted.
                    if (checkSpawnerUnlockNeeded(item, member)) {
                        Double rankupMoney = item.getRankupMoney();
                        Integer rankupHeads = item.getRankupHeads();

                        if (rankupMoney != null) {
                            if (member.getBalance() < rankupMoney) {
                                member.msgPrefix("&c", "You do not have enough money to unlock.");
                                return;
                            }
                        }

                        int currentAmount = member.getHeads(mobType);

                        if (rankupHeads != null) {
                            if (currentAmount < rankupHeads) {
                                member.msgPrefix("&c", "&cYou don't have enough &7" + mobType.getName() + "&c Heads, you need&7 " + Util.format(rankupHeads - currentAmount) + "&c more.");
                                return;
                            }
                        }

                        if (rankupMoney != null) {
                            member.removeMoney(rankupMoney);
                        }

                        if (rankupHeads != null) {
                            member.removeHeads(mobType, rankupHeads);
                        }

                        // Setting the tracked count to zero is what ends the re-unlock state,
                        // because checkSpawnerUnlockNeeded compares that count with the limit.
                        member.setTracked(mobType, 0);
                        member.msgPrefix("&a", "&aYou successfully unlocked this spawner.");
                        // The update handler runs again, so this entry's lore switches away from
                        // the unlock text.
                        menu.update();
                        return;
                    }
                    // Reached only when the member's level is high enough and no re-unlock is due.
                    buySpawnerInAmounts(member, item);
                }, item.getSlot());
            }

            // add custom ones.
            for (ConfigItem item : spawnerShopModule.getDummyItemList()) {
                ItemBuilder builder = ItemBuilder.of(item);
                List<String> commands = item.getCommands();

                // An item with commands makes the member chat each configured line, in order, when
                // clicked. An item without commands is placed as a plain item.
                if (commands != null && !commands.isEmpty()) {
                    menu.addMenuClick(builder, type -> commands.forEach(member::chat), item.getSlot());
                } else {
                    menu.setItem(item.getSlot(), builder);
                }
            }
        });

        member.openInventory(menu);
    }

    /**
     * Builds a three-line menu for buying one shop entry in fixed amounts. It is opened from a
     * shop click, and its barrier item rebuilds the main shop menu.
     */
    private void buySpawnerInAmounts(SpawnerShopMember member, SpawnerShopItem item) {
        MobType mobType = item.getType();
        Menu<Member> menu = new SynerenMenu<>(mobType.getName() + " Spawners", 3);

        menu.setUpdateHandler(() -> {
            ItemBuilder goback = new ItemBuilder(Material.BARRIER).setName("&6GO BACK");
            // Going back opens a freshly built shop menu, so its lore reflects any purchase made
            // here.
            menu.addMenuClick(goback, type -> {
                openSpawnerShop(member);
            }, menu.getSize() - 5);

            // The five amount items are placed with menu.firstEmpty over these slots, not at fixed
            // positions.
            int[] slots = {11, 12, 13, 14, 15};

            for (int amount : Arrays.asList(1, 2, 4, 8, 16)) {
                // This is the total for the whole stack. For example, a price of 2500 per spawner
                // with amount 8 gives 20000, which is also the sum hasMoney and removeMoney use.
                double price = (item.getPrice() * amount);

                ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getMobSpawner()).setName("&e" + mobType.getName() + " &fSpawner").setAmount(amount);

                // get extra lore if there is any.
                List<String> extraLore = item.getExtraLore();

                if (extraLore != null && !extraLore.isEmpty()) {
                    builder.addLoreLines(extraLore);
                }

                if (Core.getType() == ServerType.JARTEX) {
                    builder.addLoreLines("", "  &e&l*&f Buy Price:&e $" + member.format(price) + "/ea", "");
                } else {
                    builder.addLoreLines("", "  &7► &fBuy Price: &e$" + member.format(price) + "/ea", "");
                }

                menu.addMenuClick(builder, clickType -> {
                    // Balance and re-unlock are both checked at click time. In the re-unlock case
                    // the member is sent back to the shop menu, where the unlock option appears.
                    if (!member.hasMoney(price)) {
                        member.msg("&c&l(!)&c You do not have enough money.");
                        member.closeInventory();
                        return;
                    }

                    if (checkSpawnerUnlockNeeded(item, member)) {
                        member.msg("&c&l(!)&c You need to unlock the spawner again before purchasing new spawners..");
                        member.closeInventory();
                        openSpawnerShop(member);
                        return;
                    }

                    // The spawners are counted, given and announced only if the callback reports
                    // that the money was removed. addTracked raises the count that can trigger the
                    // next re-unlock.
                    member.removeMoney(price, result -> {
                        if (result) {
                            member.addTracked(mobType, amount);
                            member.giveItem(mobType.getSpawner(amount));
                            new MemberBoughtSpawnerEvent(member, mobType, amount).callEvent();
                        }
                    });
                }, menu.firstEmpty(slots));
            }
        });

        menu.openMenu(member);
    }

    /**
     * Returns true once the member has bought at least unlockAgainAfter spawners of this mob type
     * since the last reset. For example, with a limit of 64, a tracked count of 64 returns true
     * and 63 returns false.
     */
    private boolean checkSpawnerUnlockNeeded(SpawnerShopItem itemToCheck, SpawnerShopMember memberToCheck) {
        // A value of -1 turns re-unlocking off for this entry.
        if (itemToCheck.getUnlockAgainAfter() == -1) {
            return false;
        }

        // An entry without a heads requirement never needs a re-unlock, even if unlockAgainAfter
        // is set.
        if (itemToCheck.getRankupHeads() == null) {
            return false;
        }

        return memberToCheck.getTracked(itemToCheck.getType()) >= itemToCheck.getUnlockAgainAfter();
    }
}
