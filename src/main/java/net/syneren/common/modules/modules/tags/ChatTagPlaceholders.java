/*
 * Registers the chat_tag placeholder, which gives the member's current tag text with a leading
 * space, or an empty string when none is selected.
 */
package net.syneren.common.modules.modules.tags;

import net.syneren.common.placeholders.PlaceholderRegistery;

public class ChatTagPlaceholders extends PlaceholderRegistery<TagMember> {
    public ChatTagPlaceholders() {
        registerPlaceholder("chat_tag", member -> {
            if (member.getChatTag() == null)
                return "";
            return " " + member.getChatTag().getTag();
        });
    }
}
