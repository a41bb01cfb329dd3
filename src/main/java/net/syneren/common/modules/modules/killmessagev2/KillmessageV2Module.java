/*
 * Wires kill messages v2 into the module lifecycle. onEnable builds and loads the settings,
 * registers a KillmessageSetting toggle, creates and loads the handler, optionally registers a
 * listener, and registers commands. It also creates a Polar hook when Polar is present. The static
 * ENABLED flag records whether the handler reported itself enabled after loading, and onDisable
 * clears it. Other classes reach the handler, settings, force flag, Polar hook and the cached
 * toggle setting through the getters.
 */
package net.syneren.common.modules.modules.killmessagev2;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.killmessage.KillmessageSetting;
import net.syneren.common.modules.modules.killmessagev2.command.AdminKillmessageV2Command;
import net.syneren.common.modules.modules.killmessagev2.command.KillmessageV2Command;
import net.syneren.common.modules.modules.killmessagev2.config.KillmessageV2Config;
import net.syneren.common.modules.modules.killmessagev2.config.KillmessageV2Settings;

public class KillmessageV2Module extends CommonModule {

    /**
     * Static, so code without a module reference can check it; it is set only when the loaded
     * handler is enabled and reset in onDisable.
     */
    public static boolean ENABLED = false;

    /**
     * When true, Polar broadcasts go to every online player regardless of their toggle; it is read
     * from "forceKillMessage" on enable, keeping the current value as the default.
     */
    public boolean forceKillMessage = false;

    private KillmessageHandlerV2 killmessageHandler;
    private KillmessageV2Settings settings;
    private Setting killMessageSetting;

    /**
     * Stays null unless Core.getPolar() was non-null during onEnable, so callers must check for
     * null.
     */
    @Nullable
    private KillmessageV2PolarHook polarHook;

    @Override
    public ModuleConfig setupConfig() {
        return new KillmessageV2Config(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before getSettings().load() here and before loadConfig calls it
        // again.
        settings = new KillmessageV2Settings(this);
        getSettings().load();

        // Registers the per-player toggle that getKillMessageSetting later fetches back by class.
        Core.getSettingManager().addSetting(new KillmessageSetting());

        this.killmessageHandler = new KillmessageHandlerV2(this);
        this.forceKillMessage = getConfig().getBoolean("forceKillMessage", this.forceKillMessage);

        // "use-listener" defaults to true, so the listener is registered unless the config turns
        // it off.
        if(getConfig().getBoolean("use-listener", true)) {
            registerListener(new KillmessageListenerV2(this));
        }

        // The handler must load before isEnabled is checked; the player command depends on it,
        // while the admin command below is always registered so reload and debug stay reachable.
        killmessageHandler.load();
        if(killmessageHandler.isEnabled()) {
            ENABLED = true;
            registerCommand(new KillmessageV2Command(this));
        }

        registerCommand(new AdminKillmessageV2Command(this));
        
        if(Core.getPolar() != null) {
            polarHook = new KillmessageV2PolarHook(this);
            log("Hooked into Polar");
        }

        log("enabled");
    }

    @Override
    public void loadConfig() {
        // Reloads the module config and then the settings, so both reflect the same reload.
        super.loadConfig();
        getSettings().load();
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        log("disabled");
    }

    public Setting getKillMessageSetting() {
        // Cached after the first non-null lookup; a null result is looked up again on the next
        // call.
        if (killMessageSetting == null) {
            killMessageSetting = Core.getSettingManager().getSetting(KillmessageSetting.class);
        }
        return killMessageSetting;
    }

    public boolean isForceKillMessage() {
        return forceKillMessage;
    }

    public KillmessageHandlerV2 getKillmessageHandler() {
        return killmessageHandler;
    }

    public KillmessageV2Settings getSettings() {
        return settings;
    }
    
    @Nullable
    public KillmessageV2PolarHook getPolarHook() {
        return polarHook;
    }

	public void setForceKillMessage(boolean forceKillMessage) {
		this.forceKillMessage = forceKillMessage;
	}

	public void setKillmessageHandler(KillmessageHandlerV2 killmessageHandler) {
		this.killmessageHandler = killmessageHandler;
	}

	public void setSettings(KillmessageV2Settings settings) {
		this.settings = settings;
	}

	public void setKillMessageSetting(Setting killMessageSetting) {
		this.killMessageSetting = killMessageSetting;
	}

    public void setPolarHook(@Nullable KillmessageV2PolarHook polarHook) {
        this.polarHook = polarHook;
    }
    
}
