/*
 * Handles /roam as a toggle. It first requires an empty inventory. A member already roaming is
 * taken out and told so, and anyone else is put into roaming through the module.
 */
package net.syneren.common.modules.modules.roam.commands;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.roam.RoamModule;

public class RoamCommand extends ModuleCommand {

    private final RoamModule roamModule;

    public RoamCommand(RoamModule module) {
        super("roam", module);
        this.roamModule = module;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // This check runs before the toggle, so leaving roaming also needs an empty inventory;
        // roamers cannot pick items up while roaming.
        if (!roamModule.canRoam(member)) {
            member.msgPrefix("&c", "Please clear out your inventory before using this command!");
            return;
        }
        if (roamModule.isRoaming(member)) {
            roamModule.exitRoaming(member);
            member.msgPrefix("&c", "You have exited roaming mode!");
        } else {
            roamModule.enterRoaming(member);
        }
    }

}
