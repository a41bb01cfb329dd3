/*
 * Minimal named sub command that holds a permission node and an enabled flag. The node is built in
 * the constructor from the subclass's base string plus the name, and the target helper resolves a
 * member by name through Members.
 */
package net.syneren.common.commands;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

public abstract class EmptySubCommand {

    private String name;

    private String permission;
    private boolean enabled = true;

    /**
     * Initialise the sub command.
     *
     * @param name the name of the sub command
     */
    public EmptySubCommand(String name) {
        this.name = name;
        // Runs from the constructor, so the subclass's PERMISSION_BASE implementation is called
        // before that subclass's own fields are initialized and must not rely on them.
        usePermission();
    }

    public boolean hasPermission(Sender cs) {
        // A null permission lets any sender through.
        return permission == null || cs.hasPermission(permission);
    }

    public void usePermission() {
        this.permission = PERMISSION_BASE() + getName();
    }

    public abstract String PERMISSION_BASE();

    protected Member getTarget(String name) {
        return Members.getMember(name);
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
