/*
 * Holds one configured shop and builds its paged menu on demand. openShop first enforces an
 * optional weekday restriction, then creates a PageBuilder whose callbacks supply the visible
 * items, the back and paging buttons, and the decorative items drawn after opening. Each visible
 * item comes from getPageItem, whose click handler carries out the purchase or sale. When trade is
 * set, the shop shows only the item keys that module data currently lists under the shop's name,
 * and each purchase counts against the player's daily limit.
 */
package net.syneren.common.modules.modules.physicalshop.model;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Data;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.physicalshop.PhysicalShopModule;
import net.syneren.common.modules.modules.physicalshop.config.PhysicalShopSettings;
import net.syneren.common.modules.modules.physicalshop.trader.PhysicalShopTrade;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.item.PlayerInventoryHelper;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.event.inventory.ClickType;

@Data
public class PhysicalShop {

    private String name;
    private int size, goBackSlot, previousPageSlot, nextPageSlot;
    private List<PhysicalShopItem> items = new ArrayList<>();
    private List<ConfigItem> dummyItems = new ArrayList<>();
    private String openCommand;
    /**
     * Compared, ignoring case, with the DayOfWeek name of today, so "friday" and "FRIDAY" both
     * work; null means the shop opens on any day.
     */
    @Nullable
    private String availableAt;
    /**
     * When non-null, makes this a trade shop: menu slots come from it, items are limited to the
     * rotating key list, and purchases use up the daily limit.
     */
    @Nullable
    private PhysicalShopTrade trade;

    public void openShop(Member member, PhysicalShopModule module) {
        openShop(member, module, 0);
    }

    public void openShop(Member member, PhysicalShopModule module, int page) {
        if (getAvailableAt() != null) {
            // LocalDateTime.now() uses the server's default time zone, so the allowed day follows
            // server time, not the player's.
            String name = LocalDateTime.now().getDayOfWeek().name();
            if (!name.equalsIgnoreCase(getAvailableAt())) {
                member.msgPrefix("&c", "You can only use the " + getName() + " on " + getAvailableAt() + ".");
                return;
            }
        }

        PhysicalShopSettings settings = module.getSettings(PhysicalShopSettings.class);
        // Trade shops lay items out in the trade's own slots; other shops fill the standard
        // four-row slot set.
        PageBuilder<Member> pageBuilder = new PageBuilder<Member>(trade != null ? trade.getSlotAsList() : PageBuilder.FOUR_ROW_SLOTS) {

            @Override
            public String getMenuName() {
                return PhysicalShop.this.name;
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();

                if (PhysicalShop.this.trade != null) {
                    List<String> tradeItems = module.getData().getTradeItems().get(PhysicalShop.this.name);

                    // Regenerates the shop's key list when there is none yet or the module reports
                    // it is due, so the loop below reads a current list.
                    if (tradeItems == null || tradeItems.isEmpty() || module.getData().shouldRefresh(PhysicalShop.this)) {
                        module.getData().refresh(PhysicalShop.this);
                    }
                    for (PhysicalShopItem item : PhysicalShop.this.getItems()) {
                        // Items keep their configured order; only those whose key is in the
                        // current list are shown, each built with trade true so the daily limit
                        // applies.
                        if (module.getData().getTradeItems().get(PhysicalShop.this.name).contains(item.getKey())) {
                            items.add(getPageItem(member, module, item, true));
                        }
                    }
                } else {
                    for (PhysicalShopItem item : PhysicalShop.this.getItems()) {
                        items.add(getPageItem(member, module, item, false));
                    }
                }

                return items;
            }

            @Override
            public PageItem<Member> getBackItem() {
                return new PageItem<>(ItemBuilder.of(settings.getGoBackItem()), (clickedMember, clickType) -> {
                    // With no configured commands the button just closes the menu; otherwise each
                    // command is sent as chat by the clicking member, prefixed with a slash.
                    if (settings.getGoBackItem().getCommands().isEmpty()) {
                        clickedMember.closeInventory();
                    } else {
                        for (String command : settings.getGoBackItem().getCommands()) {
                            clickedMember.chat("/" + command);
                        }
                    }
                });
            }

            @Override
            public ItemBuilder getNextPage() {
                return ItemBuilder.of(settings.getNextPageItem());
            }

            @Override
            public ItemBuilder getPreviousPage() {
                return ItemBuilder.of(settings.getPreviousPageItem());
            }

            @Override
            public void afterOpening(int page) {
                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

                if (PhysicalShop.this.trade != null) {
                    // The next reset time is converted to epoch milliseconds in the system default
                    // zone before being formatted as the time remaining.
                    placeholderBuilder.append("{next_reset}", DurationFormatter.LONG.formatDateDiffMillis(module.getData().getNextReset(PhysicalShop.this).atZone(ZoneOffset.systemDefault()).toInstant().toEpochMilli()));
                    PhysicalShopMember m = Members.getMember(member, PhysicalShopMember.class);

                    // Daily-limit placeholders are only added when the member has shop data
                    // loaded.
                    if (m != null) {
                        placeholderBuilder.add("{daily_limit}", m.getDailyPurchaseLimit(PhysicalShop.this));
                        placeholderBuilder.add("{daily_limit_left}", m.getDailyPurchasesLeft(PhysicalShop.this));
                    }
                }

                placeholderBuilder.add("{shop}", PhysicalShop.this.name);
                placeholderBuilder.add("{items}", PhysicalShop.this.items.size());

                // Dummy items are rebuilt on each opening with the current placeholders and placed
                // at their own configured slots.
                for (ConfigItem dummyItem : PhysicalShop.this.dummyItems) {
                    ItemBuilder of = ItemBuilder.of(dummyItem, placeholderBuilder.getPlaceholders());
                    getMenu().setItem(of.toItemStack(), dummyItem.getSlot());
                }
            }
        };
        pageBuilder.openMenu(member, page);
    }

    /**
     * Builds one menu entry from the item's display stack: left click buys, right click sells one
     * lot, and middle click sells everything held. The trade flag decides whether the daily limit
     * applies.
     */
    private PageItem<Member> getPageItem(Member member, PhysicalShopModule module, PhysicalShopItem item, boolean trade) {
        PhysicalShopSettings settings = module.getSettings(PhysicalShopSettings.class);

        return new PageItem<>(item.getDisplay(module), (m, c) -> {
            if (c.isLeftClick()) {
                if (!item.isBuyable()) {
                    settings.sendMessage(member, "not-for-buy");
                    return;
                }
                // The price can be paid from the inventory plus, when the item names a gem
                // fragment, gems stored in the member's MineSuit data. Example: price 10 with 4
                // held and 8 stored gives 12, enough to buy.
                int amount = PlayerInventoryHelper.amountItems(member, item.getBuyItem(), true);
                int storageAmount = 0;
                if (item.getBuyItemFragment() != null) {
                    MineSuitMember mineSuitMember = Members.getMember(member, MineSuitMember.class);
                    if (mineSuitMember != null) {
                        storageAmount = (int) mineSuitMember.getMineSuitMemberData().getStoredGems(item.getBuyItemFragment());
                    }
                }
                if (amount + storageAmount < item.getBuyPrice()) {
                    settings.sendMessage(member, "buy-not-enough");
                } else {
                    PhysicalShopMember shopMember = Members.getMember(member, PhysicalShopMember.class);
                    // The limit is checked after the funds check but before anything is taken, so
                    // a refused trade costs nothing.
                    if (trade && shopMember != null && shopMember.getDailyPurchasesLeft(this) <= 0) {
                        settings.sendMessage(member, "trade-reached");
                        return;
                    }

                    PlayerInventoryHelper.removeItem(item.getBuyItem(), item.getBuyPrice(), member);
                    // Whatever the inventory could not cover comes from storage: with price 10 and
                    // 4 held, toRemove is 6.
                    int toRemove = item.getBuyPrice() - amount;

                    if (item.getBuyItemFragment() != null) {
                        MineSuitMember mineSuitMember = Members.getMember(member, MineSuitMember.class);
                        if (mineSuitMember != null) {
                            mineSuitMember.getMineSuitMemberData().takeGemsFromStorage(item.getBuyItemFragment(), toRemove);
                        }
                    }

                    // Items that have commands run them as actions instead of handing over the
                    // item stack.
                    if (item.getCommands() == null || item.getCommands().isEmpty()) {
                        Util.giveItemStack(member, item.getItem());
                    } else {
                        for (String command : item.getCommands()) {
                            Util.handleAction(command, member);
                        }
                    }
                    settings.sendMessage(member, "buy-bought", new PlaceholderBuilder()
                            .append("{1}", ItemNames.lookupWithAmount(new ItemBuilder(item.getItem().clone()).setAmount(1).toItemStack()))
                            .append("{2}", ItemNames.lookupWithAmount(new ItemBuilder(item.getBuyItem().clone()).setAmount(item.getBuyItem().getAmount()).toItemStack())));

                    // Recorded only after payment and delivery, so the daily count rises only for
                    // completed purchases.
                    if (trade && shopMember != null) {
                        shopMember.makeTrade(this);
                    }
                    member.closeInventory();
                }
            } else if (c.isRightClick() || c == ClickType.MIDDLE) {
                if (!item.isSellable()) {
                    settings.sendMessage(member, "not-for-sell");
                    return;
                }
                int amount = PlayerInventoryHelper.amountItems(member, item.getItem(), true);
                // Right click sells one lot of sellPrice items; middle click sells everything
                // held. Example: sellPrice 2, 10 held, so 10 are asked for.
                int amountToSell = c == ClickType.MIDDLE ? amount : item.getSellPrice();

                // The zero check stops a middle click with none held from selling zero items.
                if (amount < amountToSell || amount == 0) {
                    settings.sendMessage(member, "sell-not-enough");
                } else {
                    PlayerInventoryHelper.removeItem(item.getItem(), amountToSell, member);
                    // The payout is buyPrice units of the buy item per item sold: selling 10 at
                    // buyPrice 3 gives 30.
                    Util.giveItemStack(member, new ItemBuilder(item.getBuyItem().clone()).setAmount(amountToSell * item.getBuyPrice()).toItemStack());
                    settings.sendMessage(member, "sell-sold", new PlaceholderBuilder()
                            .append("{1}", ItemNames.lookupWithAmount(new ItemBuilder(item.getItem().clone()).setAmount(amountToSell).toItemStack()))
                            .append("{2}", ItemNames.lookupWithAmount(new ItemBuilder(item.getBuyItem().clone()).setAmount(item.getBuyItem().getAmount() * amountToSell).toItemStack())));
                }
            }
        });
    }
}
