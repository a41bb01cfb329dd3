/*
 * Toggles debug mode on the supplied Debuggable: each call inverts the current flag, tells the
 * sender the new state, then stores it.
 */
package net.syneren.common.commands.subcommands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.Debuggable;
import net.syneren.common.member.interfaces.Sender;

public class DebugSubCommand extends SubCommand
{

    private Debuggable debuggable;
    public DebugSubCommand(PermissionBase base, Debuggable debuggable)
    {
        super("debug", base);
        this.debuggable = debuggable;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        // The new value is computed before the message so the text matches the state about to be
        // set.
        boolean debug = !debuggable.isDebug();
        if (debug) {
            sender.msg("&a&l(!)&f Debugging is now &aenabled&f.");
        } else {
            sender.msg("&c&l(!)&f Debugging is now &cdisabled&f.");
        }
        debuggable.setDebug(debug);
    }
}
