/*
 * Builds the black market inventory menus and wires each listed item to a purchase flow. Both open
 * methods set an update handler that fills the slots, enable auto update, open the menu and play
 * the configured open sound. The combined menu draws the module's dummy items and then every type,
 * while the single-type menu draws only the given type. handleShopForType fills one type and
 * attaches click handlers that check funds, the listing limit and the cooldown before taking
 * payment.
 */
package net.syneren.common.modules.modules.blackmarket.gui;

import java.util.Map;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketDummyItem;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketItem;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.time.DurationFormatter;

public class BlackMarketGUI {

    private final BlackMarketModule module;

    public BlackMarketGUI(BlackMarketModule module) {
        this.module = module;
    }

    public void open(Member member) {
        // The title comes from shop.title, and the row count from shop.rows, with 6 when it is
        // absent.
        Menu<Member> menu = new SynerenMenu<>(
                module.getConfig().getString("shop.title")
                , module.getConfig().getInt("shop.rows", 6)
        );
        menu.setUpdateHandler(() -> {
            for (BlackMarketDummyItem dummyItem : module.getDummyItemList()) {
                menu.setItem(dummyItem.getSlot(), dummyItem.getItem(module, member));
            }
            for (BlackMarketType type : BlackMarketModule.getTypeList()) {
                handleShopForType(member, type, menu);
            }
        });
        menu.setAutoUpdate();
        menu.openMenu(member);
        member.playSound(module.getConfig().getString("sounds.transfer-open"), 5, 1);
    }

    public void open(Member member, BlackMarketType type) {
        Menu<Member> menu = new SynerenMenu<>(
                type.getTitle()
                , type.getRows()
        );
        menu.setUpdateHandler(() -> handleShopForType(member, type, menu));
        menu.setAutoUpdate();
        menu.openMenu(member);
        member.playSound(module.getConfig().getString("sounds.transfer-open"), 5, 1);
    }

    public void handleShopForType(Member member, BlackMarketType type, Menu<Member> menu) {
        // preOpen runs each time the update handler calls this, before the type's dummy and active
        // items are read.
        type.preOpen(module);
        for (BlackMarketDummyItem dummyItem : type.getDummyItemList()) {
            menu.setItem(dummyItem.getSlot(), dummyItem.getItem(module, member));
        }
        // Entries map a slot to an item, and the key is passed as the slot argument at the end of
        // addMenuClick.
        for (Map.Entry<Integer, BlackMarketItem<?, ?>> entry : type.getActiveItems(module).entrySet()) {
            BlackMarketItem<?, ?> item = entry.getValue();
            // The price is captured when the slot is filled, so a click charges the value read at
            // the last update.
            int price = item.getPrice();
            menu.addMenuClick(item.getItem(), clickType -> {
                SynerenCurrency<Member, Integer> currency = (SynerenCurrency<Member, Integer>) item.getCurrency();

                // Checks run in the order funds, listing limit, cooldown. Each failure closes the
                // inventory and sends the matching configured message.
                if (!currency.hasMember(member, price)) {
                    member.closeInventory();
                    member.msg(module.getConfig().getString("messages.not-enough")
                            .replace("{amount}", currency.getDisplayName(price)));
                    return;
                }

                // A limit of -1 means unlimited. With a limit of 3 and 3 purchases, the listing
                // counts as sold out.
                if (item.getMaxPurchasesEachListing() != -1 && item.getPurchases() >= item.getMaxPurchasesEachListing()) {
                    member.closeInventory();
                    member.msg(module.getConfig().getString("messages.sold-out")
                            .replace("{max}", Util.format(item.getMaxPurchasesEachListing())));
                    return;
                }

                // purchase-cooldown is in milliseconds and is added to the current time, and 0 or
                // less turns it off. The stored value is an expiry time per item key, so 5000
                // blocks that item for five seconds while other items stay buyable.
                int transferCooldown = module.getConfig().getInt("purchase-cooldown", 0);
                if (transferCooldown > 0) {
                    String cooldownIdentifier = "TRANSFER_COOLDOWN_" + item.getKey();
                    long ticked = member.getLastTickedNew(cooldownIdentifier);
                    if (ticked > System.currentTimeMillis()) {
                        member.closeInventory();
                        member.msg(module.getConfig().getString("messages.purchase-cooldown")
                                .replace("{cooldown}", DurationFormatter.LONG.formatDateDiffMillis(ticked)));
                        return;
                    } else {
                        // The expiry is written before payment, so a failed takeMember still
                        // starts the cooldown.
                        member.setLastTicked(cooldownIdentifier, System.currentTimeMillis() + transferCooldown);
                    }
                }

                // Delivery happens only in the callback after a successful take. For limited
                // items, purchaseItem counts the purchase and clears the cached stack so the left
                // count is rebuilt. It then dispatches the item's commands as the console.
                currency.takeMember(member, price, success -> {
                    if (!success) {
                        member.msg("&c&l(!)&c Something went wrong, please try later again.");
                        return;
                    }
                    member.msg(module.getConfig().getString("messages.purchase-success"));
                    member.playSound(module.getConfig().getString("sounds.purchase-success"), 5, 1);
                    item.purchaseItem(member);
                    member.closeInventory();
                });
            }, entry.getKey());
        }
    }
}
