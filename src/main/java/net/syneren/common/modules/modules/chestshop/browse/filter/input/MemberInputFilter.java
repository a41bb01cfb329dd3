/*
 * Runs a one-shot chat search over the chest shop categories. The constructor closes the member's
 * inventory, prompts them and registers a listener, and that listener takes the member's next chat
 * message as the query. Categories whose icon stack matches become the member's "shopUserFilter",
 * with BrowseFilterType.SHOW_SELECTED_TYPE as "shopFilter", and then the category browse GUI opens
 * at page 0.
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
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategoryBrowse;
import net.syneren.common.modules.modules.chestshop.browse.filter.AbstractMemberInputFilter;
import net.syneren.common.modules.modules.chestshop.browse.filter.impl.BrowseFilterType;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MemberInputFilter {

    public MemberInputFilter(Member member, ChestShopModule module){
        member.closeInventory();
        member.msg("&e&l(!)&7 What are you looking for? Please type in the word that describes the item you're looking for.");
        member.playSound(XSound.UI_BUTTON_CLICK, 3f, 3f);

        TempChatListener chatListener = new TempChatListener(member, module);
        Core.getInstance().registerListener(chatListener);
    }

    /**
     * Holds the searching member and the module. It handles at most one message from that member.
     */
    public static final class TempChatListener extends AbstractMemberInputFilter implements Listener {

        private final Member member;
        private final ChestShopModule module;

        @EventHandler
        public void onTalk(AsyncPlayerChatEvent event) {
            // Chat from every player reaches this handler. Messages from anyone else are left
            // alone, and the listener stays registered.
            if (!event.getPlayer().getUniqueId().equals(member.getUniqueId())) {
                return;
            }

            // The query is lowercased before it passes through Util.color and Util.strip. The
            // matchers also compare case-insensitively.
            String userInput = Util.strip(Util.color(event.getMessage().toLowerCase(Locale.ROOT)));

            //Make sure this one doesn't get ran again, there's no need for this listener much longer.
            HandlerList.unregisterAll(this);

            // Cancelling the event keeps the typed query out of public chat.
            event.setCancelled(true);

            List<ChestShopCategory> categories = new ArrayList<>();
            for(ChestShopCategory value : module.getCategories()){
                // A material-name hit skips the meta test. Stacks without item meta can match by
                // material only.
                if(materialMatch(value.getItemStack(), userInput)){
                    categories.add(value);
                    continue;
                }

                if(value.getItemStack().hasItemMeta()){
                    if(itemMatchesInput(value.getItemStack(), userInput)){
                        categories.add(value);
                    }
                }
            }

            if(categories.isEmpty()){
                event.getPlayer().sendMessage(Util.color("&c&l(!)&7 No available shops found with the given search query."));
            } else {
                //Do not create the GUI if the item search found to many hits
                if(categories.size() > 60){
                    event.getPlayer().sendMessage(Util.color("&c&l(!)&7 Your search query resulted in to too many available shops at once. Please try to be more specific."));
                    return;
                }

                // These keys are stored only for 1 to 60 hits. SHOW_SELECTED_TYPE reads the
                // "shopUserFilter" list set here.
                member.setObject("shopFilter", BrowseFilterType.SHOW_SELECTED_TYPE);
                member.setObject("shopFilterInput", userInput);
                member.setObject("shopUserFilter", categories);

                // AsyncPlayerChatEvent may fire off the main server thread, so the GUI opens from
                // a task scheduled on the main thread.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        new ChestShopCategoryBrowse(member, module).open(0);
                    }
                }.runTask(Core.getInstance());
            }
        }

        public TempChatListener(Member member, ChestShopModule module) {
            this.member = member;
            this.module = module;
        }
    }

}
