/*
 * Builds a paged, six-row menu for one member that lists the advertised shop categories, with
 * total, buying and selling shop counts on each entry. Clicking an entry opens a
 * ChestShopCategoryItemBrowse for that category. Each open reads the member's stored "shopFilter"
 * object, and the BrowseFilterType narrows the category list before the menu is built. The compass
 * button stores a new filter through apply and reopens the same page, which rebuilds the menu from
 * the member's stored filter. A shift click hands control to MemberInputFilter instead.
 */
package net.syneren.common.modules.modules.chestshop.browse;

import com.Acrobot.ChestShop.Events.TransactionEvent;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chestshop.browse.filter.impl.BrowseFilterType;
import net.syneren.common.modules.modules.chestshop.browse.filter.input.MemberInputFilter;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class ChestShopCategoryBrowse {

    private final Member member;
    private final ChestShopModule module;
    /**
     * Used only while the member has no stored "shopFilter"; a stored value replaces this field on
     * every open, so setFilter lasts only until then.
     */
    private BrowseFilterType filter = BrowseFilterType.SHOW_ALL_SELL;

    public ChestShopCategoryBrowse(Member member, ChestShopModule module) {
        this.member = member;
        this.module = module;
    }

    public void open(int page) {
        // With null, the two-argument overload falls back to the module's full category list.
        open(page, null);
    }

    public void open(int page, List<ChestShopCategory> categories) {
        if (categories == null) {
            categories = getModule().getCategories();
        }

        // If nothing is stored, the field keeps its previous value, which is SHOW_ALL_SELL on a
        // fresh instance.
        if (member.getObject("shopFilter") != null) {
            filter = member.getObject("shopFilter", BrowseFilterType.class);
        }

        // Filtering runs once per open, before the menu is built, and the result is held in a
        // final local so the anonymous PageBuilder can capture it.
        final List<ChestShopCategory> finalCategories = filter.getFilteredCategories(member, categories);

        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {
            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public String getMenuName() {
                return "Player Shops";
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();

                for (ChestShopCategory category : finalCategories) {
                    // The category icon is cloned before the builder sets the name and lore on it,
                    // so the category's own stack is not the one handed to the builder.
                    ItemBuilder itemBuilder = new ItemBuilder(category.getItemStack().clone())
                            .setName("&f" + ItemNames.lookup(category.getItemStack()) + " &7Shops")
                            .addLoreLines("",
                                    "&e▏ &e&lShops Information:",
                                    "&e▏ &7Total shops: &a" + Util.format(category.getShopAmounts())
                            );

                    // Each count rescans the category's item list for that transaction type. For
                    // example, 3 BUY and 2 SELL items show a total of 5, with 3 to buy and 2 to
                    // sell; a zero count leaves its lore line out.
                    int buying = category.getShopAmounts(TransactionEvent.TransactionType.BUY);
                    int selling = category.getShopAmounts(TransactionEvent.TransactionType.SELL);

                    if (buying > 0) {
                        itemBuilder.addLoreLines("&e▏ &7Shops where you can buy: &a" + Util.format(buying));
                    }

                    if (selling > 0) {
                        itemBuilder.addLoreLines("&e▏ &7Shops where you can sell: &a" + Util.format(selling));
                    }

                    itemBuilder.addLoreLines(
                            "",
                            "&a&lClick here&a to browse this category");

                    boolean shouldDisplay = true;

                    // SHOW_BUYING and SHOW_SELLING also hide categories here that have no shop of
                    // the wanted type. Under SHOW_SELLING, a category with 4 buy shops and 0 sell
                    // shops is skipped. Other filter values show every category the filter
                    // returned.
                    if (filter == BrowseFilterType.SHOW_BUYING && buying < 1) {
                        shouldDisplay = false;
                    } else if (filter == BrowseFilterType.SHOW_SELLING && selling < 1) {
                        shouldDisplay = false;
                    }

                    if (shouldDisplay) {
                        // The lambda's member parameter shadows the field, so the clicking member
                        // is the one passed on.
                        items.add(new PageItem<>(itemBuilder.hideAttribute(), (member, clickType) -> {
                            member.playSound(Sound.CLICK);
                            // The category menu always starts at page 0, whatever page this menu
                            // was on.
                            new ChestShopCategoryItemBrowse(member, module, category).open(0);
                        }));
                    }
                }

                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                // Any filter other than the default gets an empty-page item with the extra hint to
                // change the filter.
                if (filter != BrowseFilterType.SHOW_ALL_SELL) {
                    return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName("&c&lNo shops found")
                            .addLoreLines(
                                    "&7There are no shops being",
                                    "&7advertised right now.",
                                    "&7Try changing your selection",
                                    "&7filter.",
                                    "&7Advertise your shops by using",
                                    "&7a &e&lAdvertisement Coin&7 in your shop."
                            )
                            .toItemStack();
                } else {
                    return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (byte) 14).setName("&c&lNo shops found")
                            .addLoreLines(
                                    "&7There are no shops being",
                                    "&7advertised right now.",
                                    "&7Advertise your shops by using",
                                    "&7a &e&lAdvertisement Coin&7 in your shop."
                            )
                            .toItemStack();
                }
            }

            @Override
            public void afterOpening() {
                SynerenMenu<Member> menu = getMenu();

                // The help book's position is counted back from the menu's last slot. It sits one
                // slot to the right of the compass, which goes at getSize() - 6.
                menu.setItem(menu.getSize() - 5,
                        new ItemBuilder(Material.BOOK).setName("&e&lWhat is this?")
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
                                (filter == BrowseFilterType.SHOW_ALL_SELL || filter == BrowseFilterType.SHOW_SELECTED_TYPE ? "&a► " : "") + "&7Showing buying & selling",
                                (filter == BrowseFilterType.SHOW_BUYING ? "&a► " : "") + "&7Showing buying",
                                (filter == BrowseFilterType.SHOW_SELLING ? "&a► " : "") + "&7Showing selling",
                                "&a&lClick here&a to cycle trough.",
                                "",
                                "&fLooking for something specific?",
                                "&aShift click&7 on the filter to",
                                "&7type in the chat what you",
                                "&7are looking for."
                        );

                // For the text-search filter, the compass glows and its lore shows the member's
                // stored "shopFilterInput".
                if (filter == BrowseFilterType.SHOW_SELECTED_TYPE) {
                    filterItem.addEnchant(Enchantment.LUCK, 1);
                    filterItem.addLoreLines("&7Currently looking for:", "&f" + member.getObject("shopFilterInput"));
                }

                filterItem.addLoreLines("", "&7&oRight click to remove filters");

                menu.addMenuClick(
                        filterItem.toItemStack(), clickType -> {
                            // The shift check must come first, because a shift right click also
                            // counts as a right click.
                            if (clickType.isShiftClick()) {
                                new MemberInputFilter(member, module);
                            } else if (clickType.isRightClick()) {
                                // A right click resets to SHOW_ALL_SELL by applying it to the
                                // member, then reopens so the menu is rebuilt from the stored
                                // value.
                                BrowseFilterType next = BrowseFilterType.SHOW_ALL_SELL;
                                next.apply(member);

                                // The one-argument open reloads the module's full category list,
                                // so a custom list passed to the earlier open is not kept.
                                open(page);
                            } else {
                                // A plain click steps to the filter after the current one.
                                BrowseFilterType next = filter.getNext();
                                next.apply(member);

                                open(page);
                            }
                        },
                        menu.getSize() - 6
                );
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

    public BrowseFilterType getFilter() {
        return filter;
    }

    public void setFilter(BrowseFilterType filter) {
        this.filter = filter;
    }

}
