/*
 * Subcommand "edit" that opens the item filter menu for the calling member; any arguments are
 * ignored.
 */
package net.syneren.common.modules.modules.itemfilter.command.sub;

import net.syneren.common.commands.SubCommandMember;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.gui.ItemFilterGUI;

public class ItemFilterEditCommand extends SubCommandMember<Member> {

    private final ItemFilterModule module;

    public ItemFilterEditCommand(PermissionBase base, ItemFilterModule module) {
        super("edit", base);
        this.module = module;
        setPermission("itemfilter.use");
        setDescription("Edit items you pickup while the item filter is enabled.");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // A new GUI object is built on each call; it has no fields, because open() receives the
        // module and the member as parameters.
        new ItemFilterGUI().open(module, member);
    }
}
