/*
 * Reads the chat control config into the bypass permission and chat-mute fields, and passes the
 * config to each sub module named under chat-modules. ChatControlModule calls load in onEnable
 * after registering sub modules, and again from loadConfig.
 */
package net.syneren.common.modules.modules.chatcontrol.config;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.modules.modules.chatcontrol.modules.ChatSubModule;
import net.syneren.common.utils.logging.Logger;

public class ChatControlSettings extends ModuleConfigSettings<ChatControlModule> {

    private String bypassPermission;
    private boolean usingChatMute;

    public ChatControlSettings(ChatControlModule module) {
        super(module);
    }

    @Override
    public void load() {
        // The fallback applies only when the key is absent from the config.
        this.setBypassPermission(getConfig().getString("bypass-permission", "syneren.chat.filter.bypass"));

        // Only direct child keys are read. Each is matched case-insensitively to a sub module's
        // index, and the whole config, not just that section, is passed to the sub module's load.
        for (String module : getConfig().getConfigurationSection("chat-modules").getKeys(false)) {
            ChatSubModule chatSubModule = this.getModule().getChatModule(module);
            if (chatSubModule == null) {
                Logger.red("[ChatControl] Invalid chat sub module in config " + module + " has not been registered.");
                continue;
            }
            chatSubModule.load(getConfig());
        }

        // Defaults to false when the key is absent; ChatControlModule.onEnable reads this to
        // decide whether to register the mute command and listener.
        setUsingChatMute(getConfig().getBoolean("addons.chat-mute", false));

        // Messages load last, after every sub module.
        loadMessages();
    }

    public String getBypassPermission() {
        return bypassPermission;
    }

    public boolean isUsingChatMute() {
        return usingChatMute;
    }

    public void setBypassPermission(String bypassPermission) {
        this.bypassPermission = bypassPermission;
    }

    public void setUsingChatMute(boolean usingChatMute) {
        this.usingChatMute = usingChatMute;
    }

}
