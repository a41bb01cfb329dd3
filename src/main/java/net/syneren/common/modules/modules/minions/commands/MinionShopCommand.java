/*
 * Builds and opens a purchase menu listing the minions and block fragments defined by the module's
 * MinionServerType. Each minion button shows either a money price or a fragment price. On click it
 * checks that the buyer can pay, takes the payment and gives a level-1 minion item. Block buttons
 * are always paid in fragments and give one block fragment. Each call to open builds a new menu
 * from the current definitions.
 */
package net.syneren.common.modules.modules.minions.commands;

import java.util.function.Consumer;
import java.util.function.Function;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.modules.modules.minions.type.MinionServerType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;

import org.bukkit.inventory.ItemStack;

/**
 * A command implementation which is used
 * for the minion shop.
 */
public class MinionShopCommand extends Command<Member> {

    private final MinionsModule module;

    public MinionShopCommand(MinionsModule module) {
        super("minionshop");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        open(member);
    }

    /**
     * Opens up the minion shop
     * to the given {@link Member}.
     *
     * @param member The member to show the shop.
     */
    public void open(Member member) {
        Menu<Member> menu = new SynerenMenu<>("Minion - Shop", 6);

        // Each entry supplies its type, price, payment mode and slot; the button shows the type's
        // level-1 item, the same item that is handed out on purchase.
        for (MinionServerType.MinionItem minionItem : module.getMinionServerType().getMinionItemList()) {
            ItemBuilder builder = new ItemBuilder(minionItem.getMinionType().getMinionItem(1));

            final double itemPrice = minionItem.getPrice();
            String price;
            Function<Member, Boolean> hasEnough;
            Consumer<Member> take;

            // A money price is shown as a dollar sign with the member's own number formatting,
            // while a fragment price shows the count and the name of the fragment used as
            // currency.
            if (minionItem.isUseMoney()) {
                price = "$" + member.format(itemPrice);
                hasEnough = buyer -> buyer.hasMoney(itemPrice);
                take = buyer -> buyer.removeMoney(itemPrice, success -> {
                    if (!success) member.msg("&c&l(!)&c Something went wrong...");
                });
            } else {
                price = Util.format(itemPrice) + " x " + ItemNames.lookup(minionItem.getBuyFragment().getCachedFragment());
                // The price is a double, but fragment checks and removal take whole counts, so the
                // cast truncates; a price of 2.9 checks and removes 2 fragments.
                hasEnough = buyer -> minionItem.getBuyFragment().has(buyer, (int) itemPrice);
                take = buyer -> minionItem.getBuyFragment().remove(member, (int) itemPrice);
            }

            builder.addLoreLines("",
                    "  &6&l*&r &ePrice &8: &7" + price,
                    "",
                    "&a&lClick&f to buy this item."
            );

            menu.addMenuClick(builder, (clickType) -> {
                if (minionItem.isUseMoney()) {
                    // Money purchases run through callbacks: the balance check answers first, then
                    // removeMoney reports success, and the minion is given only inside that
                    // success callback, so a failed withdrawal gives nothing.
                    member.hasMoney(itemPrice, new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) {
                            if (!result) {
                                member.msg("&c&l(!)&c You cannot afford this item.");
                                return;
                            }

                            member.removeMoney(itemPrice, success -> {
                                if (!success) {
                                    member.msg("&c&l(!)&c Something went wrong...");
                                    return;
                                }

                                ItemStack item = minionItem.getMinionType().getMinionItem(1);
                                member.giveItem(item);
                                member.closeInventory();
                                member.msg("&a&l(!)&a You've successfully bought a minion.");
                            });
                        }
                    });
                } else {
                    // Fragment purchases check, take and give in one pass.
                    if (!hasEnough.apply(member)) {
                        member.msg("&c&l(!)&c You cannot afford this item.");
                        return;
                    }

                    take.accept(member);

                    ItemStack item = minionItem.getMinionType().getMinionItem(1);
                    member.giveItem(item);
                    member.closeInventory();
                    member.msg("&a&l(!)&a You've successfully bought a minion.");
                }
            }, minionItem.getSlot());
        }

        // Block entries never use money, and each click gives exactly one block fragment.
        for (MinionServerType.BlockItem blockItem : module.getMinionServerType().getBlockItems()) {
            Fragment blockFragment = blockItem.getBlockFragment();

            ItemStack cachedFragment = blockFragment.getCachedFragment();
            ItemBuilder builder = new ItemBuilder(cachedFragment);

            final double itemPrice = blockItem.getPrice();
            String price;
            Function<Member, Boolean> hasEnough;
            Consumer<Member> take;

            price = Util.format(itemPrice) + " x " + ItemNames.lookup(blockItem.getBuyFragment().getCachedFragment());
            hasEnough = buyer -> blockItem.getBuyFragment().has(buyer, (int) itemPrice);
            take = buyer -> blockItem.getBuyFragment().remove(member, (int) itemPrice);

            builder.addLoreLines("",
                    "  &6&l*&r &ePrice &8: &7" + price,
                    "",
                    "&a&lClick&f to buy this item."
            );

            menu.addMenuClick(builder, (clickType) -> {
                if (!hasEnough.apply(member)) {
                    member.msg("&c&l(!)&c You cannot afford this item.");
                    return;
                }

                take.accept(member);

                // Unlike a minion purchase, this does not close the inventory, so a member can buy
                // several blocks by clicking repeatedly.
                blockFragment.give(member, 1);
                member.msg("&a&l(!)&a You've successfully bought a " + ItemNames.lookup(cachedFragment) + ".");
            }, blockItem.getSlot());
        }

        menu.openMenu(member);
    }
}
