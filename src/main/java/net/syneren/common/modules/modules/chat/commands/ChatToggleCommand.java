/*
 * Registers the chattoggle command, which flips the member's chat setting held by the module and
 * confirms the new state.
 */
package net.syneren.common.modules.modules.chat.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.interfaces.IChatModule;

public class ChatToggleCommand extends Command<ChatMember> {

    private final IChatModule module;

    public ChatToggleCommand(IChatModule module) {
        super("chattoggle");

        this.module = module;
    }

    @Override
    public void onPlayerCommand(ChatMember member, String label, String[] args) {
        // If the member has no SettingMember or the module defines no chat setting, the command
        // does nothing and sends no reply.
        SettingMember settingMember = Members.getMember(member, SettingMember.class);
        if(settingMember != null) {
            Setting setting = module.getChatSetting();
            if(setting != null) {
                // The stored value is read and inverted, so each run alternates between enabled
                // and disabled.
                boolean newValue = !settingMember.getSetting(setting);
                settingMember.setSetting(setting, newValue);

                if(newValue) member.msg("&a&l(!)&a Your chat is enabled now.");
                else member.msg("&c&l(!)&c Your chat is disabled now.");
            }
        }
    }
}
