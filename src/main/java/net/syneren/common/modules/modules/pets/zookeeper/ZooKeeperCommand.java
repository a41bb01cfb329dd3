/*
 * Handles the zookeeper command by opening a menu with one egg button per active item, showing
 * stock left and costs. Outside the sale window only operators can open it. A click checks stock,
 * then runs canPurchasePet asynchronously and withdraws currency through takeAllCost. Back on the
 * main thread it checks stock again and either refunds the currency or records the sale, gives the
 * egg through a console command, takes items and experience, and fires ZooKeeperPurchasePetEvent.
 */
package net.syneren.common.modules.modules.pets.zookeeper;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.item.PlayerInventoryHelper;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ZooKeeperCommand extends ModuleCommand {

    private final PetsModule module;

    public ZooKeeperCommand(PetsModule module) {
        super("zookeeper", module);
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member m, String label, String[] args) {
        // Operators can open the shop outside the sale window.
        if(!module.getZooKeeper().isActive() && !m.isOp()) {
            m.msg("&c&l(!)&c The Zoo Keeper is currently not selling anything.");
            return;
        }

        PetMember member = Members.getMember(m, PetMember.class);
        // Members without pet data get no reply.
        if(member == null) return;

        SynerenMenu<Member> menu = module.getSettings().getMenu(member, "zookeeper");

        // Each update redraws the base menu, then adds one button per active item in the first
        // empty slot. The buttons follow the map's key order.
        menu.setUpdateHandler(() -> {
            module.getSettings().updateMenu(member, "zookeeper", menu);

            for(ZooKeeperItem item : module.getZooKeeper().getActiveItems().keySet()) {
                ItemBuilder itemBuilder = new ItemBuilder(item.getPet().getEgg().clone()).setName("&e&l" + item.getPet().getType() + " Egg");
                // The stock line appears only for stock of 0 or more; with stock 5 and 5 sold it
                // reads Sold out.
                if(item.getStock() >= 0) {
                    itemBuilder.addLoreLines("", " &6▪ &7In stock: &e" + (module.getZooKeeper().getStockLeft(item) == 0 ? "&c&lSold out" : module.getZooKeeper().getStockLeft(item)));
                }

                itemBuilder.addLoreLines("", "&7Costs:");

                if(!item.getCostsCurrency().isEmpty()) {
                    itemBuilder.addLoreLines("&8Currencies:");
                    for(Map.Entry<SynerenCurrency<PetMember, ?>, Double> entry : item.getCostsCurrency().entrySet()) {
                        itemBuilder.addLoreLines(" &8▪ &7" + entry.getKey().getDisplayName(member, entry.getValue()));
                    }
                }
                if(!item.getCostsItems().isEmpty()) {
                    itemBuilder.addLoreLines("&8Items:");
                    for(ItemStack itemStack : item.getCostsItems()) {
                        // Shows a check mark when the player holds at least the required amount.
                        itemBuilder.addLoreLines(" &8▪ &7x" + itemStack.getAmount() + " " + ItemNames.lookup(itemStack) + (PlayerInventoryHelper.amountItems(member, itemStack, true) >= itemStack.getAmount() ? " &a✔" : " &c✖"));
                    }
                }
                if(item.getCostsExp() > 0) {
                    itemBuilder.addLoreLines("&8Exp: " + item.getCostsExp());
                }

                itemBuilder.addLoreLines("", "&a&lClick here&7 to purchase this egg");

                menu.addMenuClick(itemBuilder.toItemStack(), type -> {
                    // This check on the main thread stops a sold-out click before any async work
                    // starts.
                    if(item.getStock() >= 0) {
                        if(module.getZooKeeper().getStockLeft(item) == 0) {
                            member.msg("&6&lZoo Keeper &8► &7Sorry! But this egg has been sold out.");
                            member.playSound(Sounds.VILLAGER_NO);
                            return;
                        }
                    }

                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            //canPurchasePet blocks while waiting on currency checks, so run it async.
                            module.getZooKeeper().canPurchasePet(member, item, (canPurchase) -> {
                                if(!canPurchase) {
                                    member.msg("&6&lZoo Keeper &8► &7You can not afford this egg.");
                                    member.playSound(Sounds.VILLAGER_NO);
                                    return;
                                }

                                // Stock is checked again because the affordability check can take
                                // time waiting for currency answers.
                                if(item.getStock() >= 0) {
                                    if(module.getZooKeeper().getStockLeft(item) == 0) {
                                        member.msg("&6&lZoo Keeper &8► &7Sorry! But this egg has been sold out.");
                                        member.playSound(Sounds.VILLAGER_NO);
                                        return;
                                    }
                                }

                                // Currency is withdrawn before the final stock check, so a buyer
                                // who loses the last egg at that check is refunded there.
                                item.takeAllCost(member, success -> {
                                    // takeAllCost reports on whatever thread the currency
                                    // callbacks use. This task moves back to the main thread
                                    // before touching inventory, events or the menu.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            // If stock ran out, every currency cost is added back,
                                            // but only when all withdrawals succeeded.
                                            if (item.getStock() >= 0) {
                                                if (module.getZooKeeper().getStockLeft(item) == 0) {
                                                    if (success) item.getCostsCurrency().forEach((currency, cost) -> ((SynerenCurrency<PetMember, Number>) currency).add(member, currency.cast(cost)));
                                                    member.msg("&6&lZoo Keeper &8► &7Sorry! But this egg has been sold out.");
                                                    member.playSound(Sounds.VILLAGER_NO);
                                                    return;
                                                }
                                            }

                                            // success is false when any currency take reported
                                            // failure; the player gets no egg.
                                            if(!success) {
                                                member.msg("&6&lZoo Keeper &8► &7You can not afford this egg. &8(INTERNAL_ERROR)");
                                                member.playSound(Sounds.VILLAGER_NO);
                                                return;
                                            }

                                            //At this point, withdraw all prices. And give the player an egg!
                                            module.getZooKeeper().getActiveItems().put(item, module.getZooKeeper().getActiveItems().getOrDefault(item, 0) + 1);
                                            member.playSound(Sounds.ORB_PICKUP);
                                            // The egg is given by running a console command with
                                            // the player's name and the pet type.
                                            Util.console("adminpet giveitem " + member.getName() + " " + item.getPet().getType() + " mystery egg");
                                            member.msg("&6&lZoo Keeper &8► &7Take good care of your new owned egg!");

                                            // Items and experience are taken here, after the egg
                                            // is given. They were checked only in canPurchasePet.
                                            for (ItemStack itemStack : item.getCostsItems())
                                                PlayerInventoryHelper.removeItem(itemStack, itemStack.getAmount(), member);

                                            if (item.getCostsExp() > 0) {
                                                EXP.takeExp(member.getPlayer(), item.getCostsExp());
                                            }

                                            member.playSound(Sounds.VILLAGER_HAGGLE);

                                            Bukkit.getServer().getPluginManager().callEvent(new ZooKeeperPurchasePetEvent(member, item));

                                            // Re-running the update handler makes the stock lines
                                            // show the sale.
                                            menu.update();
                                        }
                                    }.runTask(Core.getInstance());
                                });
                            });

                        }
                    }.runTaskAsynchronously(Core.getInstance());
                }, menu.firstEmpty(menu.slots));
            }
        });

        // The menu opens after the update handler is set.
        menu.openMenu(member);
    }
}
