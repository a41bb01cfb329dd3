package net.syneren.common.modules.modules.servermilestone.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.modules.modules.servermilestone.model.ActiveMilestoneType;

public class ServerMilestoneModuleCommand extends ModuleCommand<Member> {


    public ServerMilestoneModuleCommand(ServerMilestoneModule module) {
        super("adminmilestones", module);
        this.addAliases("adminmilestone");
        this.registerReloadCommand();

        this.registerCommand(new SubCommand<Member>("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                ActiveMilestoneType activeMilestoneType = module.getActiveMilestoneType();
                if (activeMilestoneType != null) {
                    sender.msg("&fActive Milestone:");
                    sender.msg(activeMilestoneType.getMilestoneType().getName());
                    for (LevelRequirement requirement : activeMilestoneType.getMilestoneType().getRequirements()) {
                        // Requirement lore needs a Member, so a sender that is not a Member, such
                        // as the console, sees only the header and the milestone name.
                        if (sender instanceof Member) {
                            sender.msg(requirement.getLore(module.getMilestoneLevelEntity(), (Member) sender));
                        }
                    }
                } else {
                    sender.msg("&cNo active milestone");
                }
            }
        });
    }

}
