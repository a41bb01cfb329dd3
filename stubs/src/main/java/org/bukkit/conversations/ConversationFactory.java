// Stands in for the Minecraft server's API (Bukkit): builds conversations with the same settings.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    protected Plugin plugin;
    protected boolean isModal = true;
    protected boolean localEchoEnabled = true;
    protected Prompt firstPrompt = Prompt.END_OF_CONVERSATION;
    protected Map<Object, Object> initialSessionData = new HashMap<>();

    public ConversationFactory(Plugin plugin) {
        this.plugin = plugin;
    }

    public ConversationFactory withModality(boolean modal) {
        isModal = modal;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEchoEnabled) {
        this.localEchoEnabled = localEchoEnabled;
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory withInitialSessionData(Map<Object, Object> initialSessionData) {
        this.initialSessionData = initialSessionData;
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        Map<Object, Object> copiedInitialSessionData = new HashMap<>(initialSessionData);
        Conversation conversation = new Conversation(plugin, forWhom, firstPrompt, copiedInitialSessionData);
        conversation.setModal(isModal);
        conversation.setLocalEchoEnabled(localEchoEnabled);
        return conversation;
    }
}
