/*
 * Builds a paged, six-row menu of the advertised shop items in one category, showing the owner,
 * the price and whether the member can buy or sell there. Clicking an item teleports the member to
 * the shop's spawn, but only if the spawn exists and passes the shop's safety check. Each open
 * reads the member's stored "shopItemFilter", and the BrowseFilterItemType sorts or narrows the
 * category's items. The compass cycles the filter and reopens the same page, a shift click starts
 * MemberItemInputFilter, and the back button returns to page 0 of ChestShopCategoryBrowse.
 */
package net.syneren.common.modules.modules.chestshop.browse;

import com.Acrobot.ChestShop.Events.TransactionEvent;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chestshop.browse.filter.impl.BrowseFilterItemType;
import net.syneren.common.modules.modules.chestshop.browse.filter.input.MemberItemInputFilter;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class ChestShopCategoryItemBrowse {

    private final Member member;
    private final ChestShopModule module;
    private final ChestShopCategory category;
    /**
     * Used only while the member has no stored "shopItemFilter"; a stored value replaces this
     * field on each open.
     */
    private BrowseFilterItemType filter = BrowseFilterItemType.SORT_PRICE_HIGH_LOW;

    public ChestShopCategoryItemBrowse(Member member, ChestShopModule module, ChestShopCategory category) {
        this.member = member;
        this.module = module;
        this.category = category;
    }

    public void open(int page) {
        // The category's own list goes to the filter; this method makes no copy of it.
        List<ChestShopItem> items = category.getItems();

        if (member.getObject("shopItemFilter") != null) {
            filter = member.getObject("shopItemFilter", BrowseFilterItemType.class);
        }

        // The filtered list is computed once per open and held final so the anonymous PageBuilder
        // can capture it.
        final List<ChestShopItem> finalItems = filter.getFilteredCategories(member, items);

        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {
            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public String getMenuName() {
                // The title uses the category icon's display name with Util.strip applied,
                // followed by " Shops".
                return Util.strip(ItemNames.lookup(category.getItemStack())) + " Shops";
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();
                for (ChestShopItem item : finalItems) {
                    // The icon is cloned before the builder adds the name, the shop lore and
                    // hidden attributes. Any type other than BUY is labelled "Sell".
                    items.add(new PageItem<>(new ItemBuilder(item.getItemStack().clone())
                            .setName(ItemNames.lookup(item.getItemStack()))
                            .addLoreLines(
                                    "",
                                    "&e▏ &e&lShop Information:",
                                    "&e▏ &7Shop owner: &6" + item.getOwner(),
                                    "&e▏ &7Price: &2$&a" + Util.format(item.getPrice()),
                                    "&e▏ &7You can &e" + (item.getType() == TransactionEvent.TransactionType.BUY ? "Buy" : "Sell") + " &7here",
                                    "",
                                    "&a&lClick here&a to teleport").hideAttribute(), (member, clickType) -> {
                        // The spawn is looked up when the click happens, not when the menu is
                        // built, so it reflects the shop's state at that moment.
                        Location shopSpawn = item.getShop().getShopSpawn();

                        // Without a spawn location, the member only gets a message and stays in
                        // the menu.
                        if (shopSpawn == null) {
                            member.msg("&c&l(!)&c You can not teleport to this shop.");
                            return;
                        }

                        // The shop's own safety check can also block the teleport, with a
                        // different message.
                        if (!item.getShop().isShopSafe(shopSpawn)) {
                            member.msg("&c&l(!)&c You can not teleport to this shop, the location is not safe.");
                            return;
                        }

                        // The inventory is closed before the teleport.
                        member.closeInventory();
                        member.teleport(shopSpawn);
                        member.playSound(Sound.ENDERMAN_TELEPORT);
                    }));
                }

                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName("&c&lNo shops found")
                        .addLoreLines(
                                "&7There are no shops being",
                                "&7advertised right now.",
                                "&7Advertise your shops by using",
                                "&7a &e&lAdvertisement Coin&7 in your shop."
                        ).toItemStack();
            }

            @Override
            public void afterOpening() {
                SynerenMenu<Member> menu = getMenu();

                menu.setItem(menu.getSize() - 6, new ItemBuilder(Material.BOOK)
                        .setName("&e&lWhat is this?")
                        .addLoreLines(
                                "",
                                "&7Within this menu you can browse",
                                "&7all the player shops that",
                                "&7are being advertised using a",
                                "&eAdvertisement Coin&7.",
                                "",
                                "&fWant your shop to show up here?",
                                "&7Click your shop sign and add a coin",
                                "&7to start advertising."
                        ));

                ItemBuilder filterItem = new ItemBuilder(Material.COMPASS).setName("&e&lShops Filter")
                        .addLoreLines(
                                "&7Too many items showing here?",
                                "&7Apply a filter and find the",
                                "&7item you are looking for.",
                                "",
                                "&e&lAvailable filters:",
                                (filter == BrowseFilterItemType.SHOW_SELECTED_TYPE || filter == BrowseFilterItemType.SORT_PRICE_HIGH_LOW ? "&a► " : "") + "&7Sort on price high - low",
                                (filter == BrowseFilterItemType.SORT_PRICE_LOW_HIGH ? "&a► " : "") + "&7Sort price on low - high",
                                "&a&lClick here&a to cycle trough.",
                                "",
                                "&fLooking for something specific?",
                                "&aShift click&7 on the filter to",
                                "&7type in the chat what you",
                                "&7are looking for.");

                // For the text-search filter, the compass glows and its lore shows the stored
                // "shopItemFilterInput".
                if (filter == BrowseFilterItemType.SHOW_SELECTED_TYPE) {
                    filterItem.addEnchant(Enchantment.LUCK, 1);
                    filterItem.addLoreLines("&7Currently looking for:", "&f" + member.getObject("shopItemFilterInput"));
                }

                filterItem.addLoreLines("", "&7&oRight click to remove filters");

                menu.addMenuClick(
                        filterItem.toItemStack(),
                        clickType -> {
                            // Shift is tested first. Every other click, right click included,
                            // advances to filter.next().
                            if (clickType.isShiftClick()) {
                                new MemberItemInputFilter(member, module, category);
                            } else {
                                BrowseFilterItemType next = filter.next();
                                next.apply(member);

                                // The click sound plays before the reopen, which rebuilds the menu
                                // from the member's stored filter.
                                member.playSound(Sound.CLICK);

                                open(page);
                            }
                        },
                        menu.getSize() - 6
                );
            }

            @Override
            public PageItem<Member> getBackItem() {
                // The default back item is replaced with one that leaves this category.
                return new PageItem<>(new ItemBuilder(Material.BARRIER)
                        .setName("&4✖ &c&lGo Back")
                        .toItemStack(), new MenuClickMember<Member>() {
                    @Override
                    public void onItemClickMember(Member member, ClickType clickType) {
                        // The category menu opens fresh at page 0 with the module's full category
                        // list, and its filter is read again from the member.
                        new ChestShopCategoryBrowse(member, module).open(0);
                    }
                });
            }
        };

        pageBuilder.openMenu(member, page);

    }

    public Member getMember() {
        return member;
    }

    public ChestShopModule getModule() {
        return module;
    }

    public ChestShopCategory getCategory() {
        return category;
    }

    public BrowseFilterItemType getFilter() {
        return filter;
    }

    public void setFilter(BrowseFilterItemType filter) {
        this.filter = filter;
    }

}
