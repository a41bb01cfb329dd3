// Stands in for the Minecraft server's API (Bukkit): one question of a conversation.
package org.bukkit.conversations;

public interface Prompt extends Cloneable {
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    boolean blocksForInput(ConversationContext context);

    Prompt acceptInput(ConversationContext context, String input);
}
