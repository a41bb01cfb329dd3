/*
 * Describes one sub command for AbstractSubCommandExecutor: its name, aliases, permission node,
 * help text, usage, minimum argument count and the action to run. The permission node is fixed at
 * construction from the PermissionBase prefix and the name. After that, handleExtra runs so
 * subclasses can fill in usage, description, aliases or a minimum. Target lookups resolve members
 * by name as the member type the subclass declares.
 */
package net.syneren.common.commands;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.reflection.GenericTypeReflection;

public abstract class SubCommand<T extends Member> {

    private String name;
    private String[] aliases;
    private String permission;
    private PermissionBase base;
    private List<String> description = null;
    private String usage = null;
    private Integer minArgs;

    /**
     * Initialise the sub command.
     *
     * @param name the name of the sub command
     */
    public SubCommand(String name, PermissionBase base) {
        this.name = name;
        this.base = base;
        usePermission();
        // Called from the constructor, so an override runs before the subclass's field
        // initializers; it is the place to call setUsage, setDescription, setAliases or
        // setMinArgs.
        handleExtra();
    }

    public void handleExtra() {
    }

    public boolean hasPermission(Sender cs) {
        // A null permission, which only setPermission(null) can produce, lets every sender
        // through.
        return permission == null || cs.hasPermission(permission);
    }

    private void usePermission() {
        // The base must be non-null here, or construction fails with a NullPointerException. For
        // example, prefix "x.shop." and name "buy" give "x.shop.buy".
        this.permission = base.getBasePermission() + getName();
    }

    public abstract void onCommand(Sender s, String label, String[] args);

    public List<String> onTabComplete(Sender s, String label, String[] args) {
        // Returning null tells the executor to fall back to its default completion.
        return null;
    }

    public void setDescription(String... description) {
        this.description = Arrays.asList(description);
    }

    public String getHelpUsage() {
        // For example, name "buy" with usage "<item> <amount>" gives "buy <item> <amount>"; with
        // no usage it gives just "buy".
        if (getUsage() == null) {
            return getName();
        } else {
            return getName() + " " + getUsage();
        }
    }

    /**
     * Package-private so the executor's help page can print each description line under the usage
     * line; nothing is sent when no description was set.
     */
    void sendDescriptionWhenAvailable(Sender s) {
        if (getDescription() == null) {
            return;
        }
        for (String desc : getDescription()) {
            s.msg("&e▏ &7" + desc);
        }
    }

    protected T getTarget(String name) {
        return getTarget(name, returnedClass());
    }

    protected <T2 extends Member> T2 getTarget(String name, Class<T2> clazz) {
        return Members.getMember(name, clazz);
    }

    @SuppressWarnings("unchecked")
    public Class<T> returnedClass() {
        // Takes the first type argument that GenericTypeReflection resolves for SubCommand from
        // the runtime class. When that comes back null, Member is used so lookups still work.
        Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(SubCommand.class, this.getClass()).get(0);
        if (clazz == null) {
            clazz = (Class<T>) (Class) Member.class;
        }
        return clazz;
    }

    public String getName() {
        return name;
    }

    public String[] getAliases() {
        return aliases;
    }

    public String getPermission() {
        return permission;
    }

    public PermissionBase getBase() {
        return base;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

    public Integer getMinArgs() {
        return minArgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAliases(String[] aliases) {
        this.aliases = aliases;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setBase(PermissionBase base) {
        this.base = base;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setMinArgs(Integer minArgs) {
        this.minArgs = minArgs;
    }

}
