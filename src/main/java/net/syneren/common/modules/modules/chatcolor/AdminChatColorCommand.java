/*
 * Defines the "adminchatcolor" command for a module; its only set-up is registering the reload
 * subcommand.
 */
package net.syneren.common.modules.modules.chatcolor;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminChatColorCommand extends ModuleCommand
{
    public AdminChatColorCommand( Module module)
    {
        super( "adminchatcolor", module );
        this.registerReloadCommand();
    }
}
