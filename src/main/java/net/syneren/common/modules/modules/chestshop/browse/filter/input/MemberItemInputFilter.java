/*
 * Runs a one-shot chat search over the items of a single chest shop category. The constructor
 * closes the inventory, prompts the member and registers a listener that takes their next chat
 * message as the query. Matching items are stored as "shopItemUserFilter", with
 * BrowseFilterItemType.SHOW_SELECTED_TYPE as "shopItemFilter", and then the item browse GUI for
 * the same category opens at page 0.
 */
package net.syneren.common.modules.modules.chestshop.browse.filter.input;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategory;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategoryItemBrowse;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopItem;
import net.syneren.common.modules.modules.chestshop.browse.filter.AbstractMemberInputFilter;
import net.syneren.common.modules.modules.chestshop.browse.filter.impl.BrowseFilterItemType;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MemberItemInputFilter {

    public MemberItemInputFilter(Member member, ChestShopModule module, ChestShopCategory category){
        member.closeInventory();
        member.msg("&e&l(!)&7 What are you looking for? Please type in the word that describes the item you're looking for.");
        member.playSound(XSound.UI_BUTTON_CLICK, 3f, 3f);

        TempChatListener chatListener = new TempChatListener(member, module, category);
        Core.getInstance().registerListener(chatListener);
    }

    /**
     * Keeps the category so that both the search and the reopened GUI use it. It handles at most
     * one chat message from the member.
     */
    public static final class TempChatListener extends AbstractMemberInputFilter implements Listener {

        private final Member member;
        private final ChestShopModule module;
        private final ChestShopCategory category;

        @EventHandler
        public void onTalk(AsyncPlayerChatEvent event) {
            // Only the searching member's chat is consumed. Other players' messages return early,
            // and the listener keeps waiting.
            if (!event.getPlayer().getUniqueId().equals(member.getUniqueId())) {
                return;
            }

            // The query is lowercased and then passed through Util.color and Util.strip before
            // matching.
            String userInput = Util.strip(Util.color(event.getMessage().toLowerCase(Locale.ROOT)));

            //Make sure this one doesn't get ran again, there's no need for this listener much longer.
            HandlerList.unregisterAll(this);

            // The cancelled message is not broadcast, so the query stays private.
            event.setCancelled(true);

            List<ChestShopItem> items = new ArrayList<>();
            // Only this category's items are searched. Material-name hits skip the meta check, and
            // stacks without meta can match by material alone.
            for(ChestShopItem value : category.getItems()){
                if(materialMatch(value.getItemStack(), userInput)){
                    items.add(value);
                    continue;
                }

                if(value.getItemStack().hasItemMeta()){
                    if(itemMatchesInput(value.getItemStack(), userInput)){
                        items.add(value);
                    }
                }
            }

            if(items.isEmpty()){
                event.getPlayer().sendMessage(Util.color("&c&l(!)&7 No available shop items found with the given search query."));
            } else {
                //Do not create the GUI if the item search found to many hits
                if(items.size() > 60){
                    event.getPlayer().sendMessage(Util.color("&c&l(!)&7 Your search query resulted in to too many available shop items at once. Please try to be more specific."));
                    return;
                }

                // These keys are set only for 1 to 60 hits.
                // BrowseFilterItemType.SHOW_SELECTED_TYPE then returns the "shopItemUserFilter"
                // list in place of whatever item list it is given.
                member.setObject("shopItemFilter", BrowseFilterItemType.SHOW_SELECTED_TYPE);
                member.setObject("shopItemFilterInput", userInput);
                member.setObject("shopItemUserFilter", items);

                // The chat event may arrive off the main thread, so opening the inventory is
                // deferred to a task on the server's main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        new ChestShopCategoryItemBrowse(member, module, category).open(0);
                    }
                }.runTask(Core.getInstance());
            }
        }

        public TempChatListener(Member member, ChestShopModule module, ChestShopCategory category) {
            this.member = member;
            this.module = module;
            this.category = category;
        }
    }

}
