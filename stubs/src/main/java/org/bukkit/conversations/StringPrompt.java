// Stands in for the Minecraft server's API (Bukkit): a prompt that takes any text.
package org.bukkit.conversations;

public abstract class StringPrompt implements Prompt {
    @Override
    public boolean blocksForInput(ConversationContext context) {
        return true;
    }
}
