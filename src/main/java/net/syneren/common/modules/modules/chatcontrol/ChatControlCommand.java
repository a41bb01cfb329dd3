/*
 * Admin command for the chat control module, registered in its onEnable as adminchatcontrol or
 * adminchatc.
 */
package net.syneren.common.modules.modules.chatcontrol;

import net.syneren.common.modules.core.ModuleCommand;

public class ChatControlCommand extends ModuleCommand {

    public ChatControlCommand(ChatControlModule module) {
        super("adminchatcontrol", module);
        addAliases("adminchatc");
        registerReloadCommand();
    }

}
