/*
 * Adds the "task" command, also reachable as "leveltask" and "tasks", which gathers the lore of
 * each requirement of the member's next level and sends it through the settings' reward-lore
 * template.
 */
package net.syneren.common.modules.modules.playerlevel;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;

public class PlayerLevelTaskCommand
        extends Command<PlayerLevelMember> {

    private final PlayerLevelModule module;

    public PlayerLevelTaskCommand(PlayerLevelModule module) {
        super("task");
        this.module = module;
        this.addAliases("leveltask");
        this.addAliases("tasks");
    }

    @Override
    public void onPlayerCommand(PlayerLevelMember member, String label, String[] args) {
        List<String> tasks = new ArrayList<String>();
        // A null next level is treated as the member having reached the maximum level.
        if (member.getNextLevel() == null) {
            member.msgPrefix("&c", "&lGood Job! &cYou already reached the max level.");
            return;
        }
        for (LevelRequirement requirement : member.getNextLevel().getRequirements()) {
            tasks.addAll(requirement.getLore(member, member));
        }
        // This also covers a next level with no requirements, or requirements that produce no
        // lore.
        if (tasks.isEmpty()) {
            member.msgPrefix("&c", "You do not have any tasks at the moment.");
            return;
        }
        // false selects the in-progress message for any {message} line.
        for (String msg : this.module.getSettings().getRewardLore(false, tasks)) {
            member.msg(msg);
        }
    }
}
