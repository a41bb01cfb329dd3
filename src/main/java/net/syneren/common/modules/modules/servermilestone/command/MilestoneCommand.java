/*
 * Shows a player the active server milestone in an auto-updating menu built from the module's
 * configured items. The command stops with a message when no milestone is active. Otherwise it
 * fixes the name and time placeholders once, and the update handler then rebuilds every configured
 * item, expanding the lore lines {tasks} and {rewards} into one bullet per requirement lore line
 * or reward. The handler checks the active milestone again on each refresh and closes the
 * inventory once it is gone.
 */
package net.syneren.common.modules.modules.servermilestone.command;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

public class MilestoneCommand extends Command<Member> {


    private final ServerMilestoneModule module;

    public MilestoneCommand(ServerMilestoneModule module) {
        super("milestones");
        this.module = module;
        this.addAliases("milestone");
    }


    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (this.module.getActiveMilestoneType() == null) {
            member.msg("&c&l(!)&c There is no active milestone right now.");
            return;
        }

        SynerenMenu<Member> menu = new SynerenMenu<>(this.module.getSettings().getMenuTitle(), this.module.getSettings().getMenuSize());

        // These placeholder values are computed once, when the command runs, so the {active_since}
        // and {active_until} text stays the same across refreshes even though the handler below
        // runs again.
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{milestone}", this.module.getActiveMilestoneType().getMilestoneType().getName())
                .append("{active_since}", DurationFormatter.LONG.formatDateDiffMillis(this.module.getActiveMilestoneType().getActiveSince()))
                .append("{active_until}", DurationFormatter.LONG.formatDateDiffMillis(this.module.getActiveMilestoneType().getActiveUntil()));

        menu.setUpdateHandler(() -> {

            // The milestone can end while the menu is open, and the item-building code below reads
            // the active milestone without a null check, so the handler closes the menu first.
            if (this.module.getActiveMilestoneType() == null) {
                member.msg("&c&l(!)&c There is no active milestone right now.");
                member.closeInventory();
                return;
            }

            for (ConfigItem menuItem : this.module.getSettings().getMenuItems()) {
                ItemBuilder itemBuilder = ItemBuilder.of(menuItem, placeholderBuilder.getPlaceholders());
                itemBuilder.setName(Util.placeholder(menuItem.getName(), placeholderBuilder.getPlaceholders()));

                List<String> loreList = new ArrayList<>();

                for (String lore : menuItem.getLore()) {
                    // Only a lore line that is exactly {rewards}, ignoring case, is expanded, and
                    // the whole line is replaced by the reward list; a line with other text around
                    // the token falls through to plain placeholder substitution.
                    if (lore.equalsIgnoreCase("{rewards}")) {
                        for (LevelReward reward : this.module.getActiveMilestoneType().getMilestoneType().getRewards()) {
                            loreList.add(" &8▪ &f" + reward.getDisplay());
                        }
                    } else if (lore.equalsIgnoreCase("{tasks}")) {
                        for (LevelRequirement requirement : this.module.getActiveMilestoneType().getMilestoneType().getRequirements()) {
                            // Requirement lore is built from the module's milestone level entity
                            // together with the viewing member, and each returned line becomes its
                            // own green bullet.
                            for (String s : requirement.getLore(this.module.getMilestoneLevelEntity(), member)) {
                                loreList.add(" &8▪ &a" + s);
                            }
                        }
                    } else {
                        loreList.add(Util.placeholder(lore, placeholderBuilder.getPlaceholders()));
                    }
                }

                itemBuilder.setLore(loreList, placeholderBuilder.getPlaceholders());
                menu.setItem(menuItem.getSlot(), itemBuilder.toItemStack());
            }
        });
        menu.setAutoUpdate();
        menu.openMenu(member);
    }
}
