/*
 * Opens a menu for the member who runs the command, built from the module's menu settings. An
 * update handler turns each configured menu item into an item stack in its slot, filling in name
 * and lore placeholders from one PlaceholderBuilder that every rebuild shares. The menu is set to
 * auto-update and then opened, so the handler's output is what the member sees.
 */
package net.syneren.common.modules.modules.timedactions.command;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.timedactions.TimedActionsModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class TimedActionsCommand extends Command<Member> {

    private final TimedActionsModule module;

    public TimedActionsCommand(TimedActionsModule module) {
        super("timedactions");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Title and size come from TimedActionsSettings.load; if the config had no menu section
        // they stay at their field defaults of null and zero.
        SynerenMenu<Member> menu = new SynerenMenu<>(module.getSettings().getMenuTitle(), module.getSettings().getMenuSize());
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

        // Each run of the handler sets every configured item again, so changes to the settings'
        // item list show up on the next update.
        menu.setUpdateHandler(() -> {
            for (ConfigItem menuItem : module.getSettings().getMenuItems()) {
                // The placeholders also go to ItemBuilder.of, but the name is then replaced with a
                // separately placeholder-filled copy of the configured name.
                ItemBuilder itemBuilder = ItemBuilder.of(menuItem, placeholderBuilder.getPlaceholders());
                itemBuilder.setName(Util.placeholder(menuItem.getName(), placeholderBuilder.getPlaceholders()));
                List<String> loreList = new ArrayList<>();
                for (String s : menuItem.getLore()) {
                    // setLore fills in the placeholders
                    loreList.add(s);
                }
                itemBuilder.setLore(loreList, placeholderBuilder.getPlaceholders());

                // The slot comes from the config item, so two items with the same slot overwrite
                // each other and the later one in the list wins.
                menu.setItem(menuItem.getSlot(),
                        itemBuilder.toItemStack()
                );
            }
        });

        menu.setAutoUpdate();
        menu.openMenu(member);
    }
}
