/*
 * Shared base for version-specific chat senders, keeping the chat module so it can decide whether
 * a recipient is skipped.
 */
package net.syneren.common.modules.modules.chat.compatibility;

import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.ChatModule;

public abstract class AbstractCompatibility implements CompatibilityManager {

    private final ChatModule module;

    public AbstractCompatibility(ChatModule module) {
        this.module = module;
    }

    public boolean skipMember(ChatMember m, boolean importantMessage) {
        // Skips only when a chat setting exists, the member has it turned off, and the message is
        // not important.
        return module.getChatSetting() != null && !m.getSetting(module.getChatSetting()) && !importantMessage;
    }
}
