/*
 * Member as seen by chat. Channels show by default, and implementers decide message importance.
 */
package net.syneren.common.modules.modules.chat;

import net.syneren.common.member.settings.SettingMember;

public interface ChatMember extends SettingMember {
    default boolean displayChannel() {
        return true;
    }

    boolean sendingChatMessagesAreImportant();
}
