/*
 * Builds and opens the mob coin shop menus. The general open fills a menu whose title and rows
 * come from the config, placing global dummy items and then every type paid in MOBCOINS, while the
 * per-type open shows a single type. Both put the filling logic in an update handler, turn on auto
 * update, and only then open the menu and play the open sound. Both leave item slots and click
 * behaviour to handleShopForType.
 */
package net.syneren.common.modules.modules.mobcoins.gui;

import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobcoins.TransferCurrency;
import net.syneren.common.modules.modules.mobcoins.objects.TransferDummyItem;
import net.syneren.common.modules.modules.mobcoins.objects.TransferItem;
import net.syneren.common.modules.modules.mobcoins.objects.TransferType;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;

public class TransferGUI {

    private final MobCoins mobCoins;

    public TransferGUI(MobCoins mobCoins) {
        this.mobCoins = mobCoins;
    }

    public void open(MobCoinsMember member) {
        // Rows default to 6 when shop.rows is missing from the config.
        Menu<Member> menu = new SynerenMenu<>(mobCoins.getConfig().getString("shop.title"), mobCoins.getConfig().getInt("shop.rows", 6));
        menu.setUpdateHandler(() -> {
            for (TransferDummyItem dummyItem : mobCoins.getDummyItemList()) {
                menu.setItem(dummyItem.getSlot(), dummyItem.getItem(mobCoins, member));
            }

            for (TransferType type : MobCoins.getTypeList()) {
                // Types paid in any other currency are left out of the combined shop, though the
                // per-type open does not apply this filter.
                if (type.getCurrency() != TransferCurrency.MOBCOINS) {
                    continue;
                }
                handleShopForType(member, type, menu);
            }
        });
        menu.setAutoUpdate();
        menu.openMenu(member);
        member.playSound(mobCoins.getConfig().getString("sounds.transfer-open"), 5, 1);
    }

    public void open(MobCoinsMember member, TransferType type) {
        Menu<Member> menu = new SynerenMenu<>(type.getTitle(), type.getRows());
        menu.setUpdateHandler(() -> handleShopForType(member, type, menu));
        menu.setAutoUpdate();
        menu.openMenu(member);
        member.playSound(mobCoins.getConfig().getString("sounds.transfer-open"), 5, 1);
    }

    /**
     * Lays out the type's dummy items first, then each active item at the slot given by its map
     * key. Each click callback keeps the item and type, so a purchase uses that type's currency.
     */
    public void handleShopForType(MobCoinsMember member, TransferType type, Menu<Member> menu) {
        for (TransferDummyItem dummyItem : type.getDummyItemList()) {
            menu.setItem(dummyItem.getSlot(), dummyItem.getItem(mobCoins, member));
        }

        for (Map.Entry<Integer, TransferItem> entry : type.getActiveItems(mobCoins).entrySet()) {
            TransferItem item = entry.getValue();
            menu.addMenuClick(item.getItem(member), clickType -> {
                // A right click opens the amount selector only when the item offers amounts; with
                // an empty list, or on any other click, a direct purchase is attempted.
                if (!item.getAvailableAmounts().isEmpty() && clickType.isRightClick()) {
                    item.openSelectAmount(member, mobCoins, type.getCurrency());
                    return;
                }
                item.attemptPurchase(member, mobCoins, type.getCurrency());
            }, entry.getKey());
        }
    }
}
