/*
 * Reloads the configuration of the supplied Reloadable and confirms to the sender.
 */
package net.syneren.common.commands.subcommands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.Reloadable;
import net.syneren.common.member.interfaces.Sender;

public class ReloadSubCommand extends SubCommand
{
    private Reloadable reloadable;

    public ReloadSubCommand(PermissionBase base, Reloadable reloadable)
    {
        super("reload", base);
        this.reloadable = reloadable;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        // reloadConfig runs before loadConfig. The success message is sent once both return, with
        // no check of either result.
        reloadable.reloadConfig();
        reloadable.loadConfig();

        sender.msg("&a&l(!)&a Successfully reloaded config.");
    }
}
