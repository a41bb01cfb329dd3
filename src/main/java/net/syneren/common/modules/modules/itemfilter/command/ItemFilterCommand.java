/*
 * Player-facing "itemfilter" command, with aliases "if" and "itf", that only routes to two
 * subcommands. "edit" opens the filter menu and "toggle" switches filtering on or off, and both
 * are given the module passed in here.
 */
package net.syneren.common.modules.modules.itemfilter.command;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommandMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.command.sub.ItemFilterEditCommand;
import net.syneren.common.modules.modules.itemfilter.command.sub.ItemFilterToggleCommand;

public class ItemFilterCommand extends AbstractSubCommandExecutor<Member, SubCommandMember<Member>> {
    public ItemFilterCommand(ItemFilterModule module) {
        super("itemfilter");

        addAliases("if");
        addAliases("itf");

        registerCommand(new ItemFilterEditCommand(this, module));
        registerCommand(new ItemFilterToggleCommand(this, module));
    }

    @Override
    public String getBasePermission() {
        // Permission string returned as the base for this command tree; each subcommand also sets
        // its own "itemfilter.use" node.
        return "grizzly.itemfilter";
    }
}
