/*
 * Common module, on by default, that uses the default config and, when enabled, registers the
 * listener that enforces a pause between a member's chat messages.
 */
package net.syneren.common.modules.modules.chatcooldown;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class ChatCooldown extends CommonModule {

    public ChatCooldown() {
        setEnabledByDefault(true);
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerListener(new ChatCooldownListener());
        log("enabled.");
    }
}
