/*
 * Command executor for one module: the bare command prints the subcommands the sender has
 * permission for, and reload and debug subcommands are added only on request. Each command gets a
 * permission prefix built from its name under "syneren.module.".
 */
package net.syneren.common.modules.core;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.DebugSubCommand;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

public class ModuleCommand<T extends Member> extends AbstractSubCommandExecutor<T, SubCommand<T>> {
    private Module module;
    private String basePermission;

    public ModuleCommand(String commandName, Module module) {
        super(commandName);
        setModule(module);

        // Produces e.g. "syneren.module.shop.command." for command "Shop"; the trailing dot lets
        // subcommand names be appended directly.
        setBasePermission("syneren.module." + commandName.toLowerCase() + ".command.");
    }

    /**
     * Uses the module name as the command name, so module "Shop" gets the prefix
     * "syneren.module.shop.command.".
     */
    public ModuleCommand(Module module) {
        this(module.getName(), module);
    }

    @Override
    public void rootCommand(Sender s, String label) {
        help(s, label);
    }

    /**
     * The header line and blank line are sent before the subcommand list, so a sender without any
     * subcommand permission still sees the header.
     */
    private void help(Sender s, String label) {
        s.msg("&e&lModule " + module.getName() + " Commands");
        s.msg("");

        // Subcommands the sender lacks permission for are left out of the list rather than shown
        // as unavailable.
        for (SubCommand<T> sub : getSubCommands())
            if (sub.hasPermission(s))
                s.msg("&e/" + label + " " + sub.getHelpUsage());
    }

    /**
     * The constructor registers no subcommands, so reload and debug exist only after these methods
     * are called.
     */
    public void registerReloadCommand() {
        registerCommand(new ReloadSubCommand(this, module));
    }

    public void registerDebugCommand() {
        registerCommand(new DebugSubCommand(this, module));
    }

    public Module getModule() {
        return module;
    }

    @Override
    public String getBasePermission() {
        return basePermission;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    /**
     * Replaces the prefix the constructor derived from the command name.
     */
    public void setBasePermission(String basePermission) {
        this.basePermission = basePermission;
    }
}
