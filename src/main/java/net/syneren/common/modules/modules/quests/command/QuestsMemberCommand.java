/*
 * When a member runs quest, quests or q, this shows their active quest as one item in a hopper
 * menu. A member whose quest is unset or past its time limit gets an error instead. The menu's
 * update handler builds the item from member data: requirement lore from the member's quest
 * entity, rewards with their chances, and the deadline. Once the quest is flagged completed, the
 * item becomes clickable and the click claims the reward.
 */
package net.syneren.common.modules.modules.quests.command;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.modules.modules.quests.model.QuestReward;
import net.syneren.common.modules.modules.quests.model.QuestsEntity;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class QuestsMemberCommand extends Command<QuestsMember> {

    private final QuestsModule module;

    public QuestsMemberCommand(QuestsModule module) {
        super("quest");
        this.module = module;
        addAliases("quests");
        addAliases("q");
    }

    @Override
    public void onPlayerCommand(QuestsMember member, String label, String[] args) {
        if (!member.hasActiveQuest()) {
            member.msgPrefix("&c", "You do not have an active quest. Find a Quest Voucher to start one.");
            return;
        }

        SynerenMenu<QuestsMember> menu = new SynerenMenu<>("Your Quest", InventoryType.HOPPER);

        // Member state is read inside the handler instead of being captured beforehand, so each
        // run of the handler sees the current progress, completion flag and any reset done by a
        // claim.
        menu.setUpdateHandler(() -> {
            Quest activeQuest = member.getActiveQuest();
            ItemBuilder itemBuilder = new ItemBuilder(Material.PAPER);
            itemBuilder.setName("&6&l" + activeQuest.getName());
            itemBuilder.addLoreLines("&7Complete this quest to earn", "&7some amazing &drewards&7.", "");

            QuestsEntity orCreateEventEntity = module.getOrCreateEventEntity(member);

            for (LevelRequirement requirement : activeQuest.getRequirements()) {
                for (String req : requirement.getLore(orCreateEventEntity, member)) {
                    itemBuilder.addLoreLine(" &8▪ " + "&a" + req);
                }
            }

            itemBuilder.addLoreLines("", "&7Rewards:");

            for (QuestReward reward : activeQuest.getRewards()) {
                itemBuilder.addLoreLine(" &8▪ " + "&a" + reward.getDisplay() + " &7&o(" + reward.getChance() + "% chance)");
            }

            if (member.getQuestsMemberData().isCompleted()) {
                // The deadline is activeSince plus the quest duration. For example, a start at
                // 1,000 ms with a 600,000 ms quest gives 601,000 ms, and that instant is passed to
                // the formatter.
                itemBuilder.addLoreLines("", "&7Time to claim reward: &d" + DurationFormatter.LONG.formatDateDiffMillis(member.getQuestsMemberData().getActiveSince() + member.getActiveQuest().getTimeInMillis()), "", "&e► Click here to claim your reward.");
            } else {
                itemBuilder.addLoreLines("", "&7Time to complete: &d" + DurationFormatter.LONG.formatDateDiffMillis(member.getQuestsMemberData().getActiveSince() + member.getActiveQuest().getTimeInMillis()));
            }

            // Slot 2 is the middle of the hopper's five slots. Only a completed quest gets a click
            // handler, and otherwise the item is display-only.
            if (member.getQuestsMemberData().isCompleted()) {
                menu.addMenuClick(itemBuilder.toItemStack(), clickType -> {
                    member.closeInventory();
                    member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                    // The reward is given before resetActiveQuest because the reset clears the
                    // active quest, after which getActiveQuest would return null.
                    member.getActiveQuest().giveReward(member);
                    member.resetActiveQuest();
                }, 2);
            } else menu.setItem(2, itemBuilder.toItemStack());
        });

        menu.openMenu(member);
    }

}
