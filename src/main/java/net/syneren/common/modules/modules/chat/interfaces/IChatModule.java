/*
 * Declares one accessor for the member Setting tied to chat.
 */
package net.syneren.common.modules.modules.chat.interfaces;

import net.syneren.common.member.settings.Setting;

public interface IChatModule {

    Setting getChatSetting();
}
