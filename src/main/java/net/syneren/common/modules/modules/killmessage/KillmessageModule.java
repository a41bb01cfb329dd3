/*
 * Sets up the kill-message feature when the module is enabled. It loads the module settings,
 * registers a per-player toggle setting with the shared setting manager, then creates and loads
 * the handler, optionally registers a listener, and registers commands. The player command and the
 * static ENABLED flag depend on the handler reporting itself enabled after load, while the admin
 * command is always registered. When Core.getPolar() is non-null, a broadcast hook is created so
 * kill messages travel through Polar. Other classes reach the handler, settings, toggle setting
 * and hook through the getters here.
 */
package net.syneren.common.modules.modules.killmessage;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.killmessage.command.AdminKillmessageCommand;
import net.syneren.common.modules.modules.killmessage.command.KillmessageCommand;
import net.syneren.common.modules.modules.killmessage.config.KillmessageConfig;
import net.syneren.common.modules.modules.killmessage.config.KillmessageSettings;

public class KillmessageModule extends CommonModule {

    /**
     * Static and shared by every instance: set true in onEnable only when the handler is enabled
     * after load, and reset in onDisable.
     */
    public static boolean ENABLED;

    /**
     * When true, the Polar hook sends incoming kill messages to all online players regardless of
     * their toggle. It is overwritten from config in onEnable.
     */
    public boolean forceKillMessage = false;
    private KillmessageHandler killmessageHandler;
    private KillmessageSettings settings;
    private Setting killMessageSetting;
    /**
     * Stays null unless Polar was present when the module was enabled, so callers must null-check.
     */
    @Nullable private KillmessagePolarHook polarHook;

    @Override
    public ModuleConfig setupConfig() {
        return new KillmessageConfig(this);
    }

    @Override
    public void onEnable() {
        settings = new KillmessageSettings(this);
        // Settings must exist and be loaded before the handler and commands read gui names, lore
        // and messages from them.
        getSettings().load();
        Core.getSettingManager().addSetting(new KillmessageSetting());
        killmessageHandler = new KillmessageHandler(this);
        // The current field value is the fallback, so a config without "forceKillMessage" leaves
        // it false on first enable.
        forceKillMessage = getConfig().getBoolean("forceKillMessage", forceKillMessage);

        // The listener is registered unless "use-listener" is explicitly false.
        if (getConfig().getBoolean("use-listener", true))
            registerListener(new KillmessageListener(this));

        // Load must run before the isEnabled check below, because that check decides whether
        // players get the selection command.
        killmessageHandler.load();

        if (killmessageHandler.isEnabled()) {
            ENABLED = true;
            registerCommand(new KillmessageCommand(this));
        }

        registerCommand(new AdminKillmessageCommand(this));

        if (Core.getPolar() != null) {
            polarHook = new KillmessagePolarHook(this);
            log("Hooked into Polar");
        }
        log("enabled");
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        // Settings are reloaded after the base config so they pick up the freshly read values.
        getSettings().load();
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        log("disabled");
    }

    public Setting getKillMessageSetting() {
        // Looked up by class on first use and cached; a null lookup is retried on the next call.
        if (killMessageSetting == null) {
            killMessageSetting = Core.getSettingManager().getSetting(KillmessageSetting.class);
        }
        return killMessageSetting;
    }

    public boolean isForceKillMessage() {
        return forceKillMessage;
    }

    public KillmessageHandler getKillmessageHandler() {
        return killmessageHandler;
    }

    public KillmessageSettings getSettings() {
        return settings;
    }

    public @Nullable KillmessagePolarHook getPolarHook() {
        return polarHook;
    }

    public void setForceKillMessage(boolean forceKillMessage) {
        this.forceKillMessage = forceKillMessage;
    }

    public void setKillmessageHandler(KillmessageHandler killmessageHandler) {
        this.killmessageHandler = killmessageHandler;
    }

    public void setSettings(KillmessageSettings settings) {
        this.settings = settings;
    }

    public void setKillMessageSetting(Setting killMessageSetting) {
        this.killMessageSetting = killMessageSetting;
    }

    public void setPolarHook(@Nullable KillmessagePolarHook polarHook) {
        this.polarHook = polarHook;
    }
}
