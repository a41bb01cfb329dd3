/*
 * Sub command that only members may run. A member sender is looked up again through Members by
 * unique id and passed to onPlayerCommand, cast to the declared member type; any other sender gets
 * a refusal message.
 */
package net.syneren.common.commands;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

public abstract class SubCommandMember<T extends Member> extends SubCommand<T> {

    public SubCommandMember(String name, PermissionBase base) {
        super(name, base);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (sender instanceof Member) {
            T member = (T) Members.getMember(((Member) sender).getUniqueId());
            onPlayerCommand(member, label, args);
        } else {
            sender.msg("Only members can execute this command.");
        }
    }

    public abstract void onPlayerCommand(T member, String label, String[] args);

}
