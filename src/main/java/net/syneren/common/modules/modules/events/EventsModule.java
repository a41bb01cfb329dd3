/*
 * Sets up the events module. onEnable builds the command, the automated event manager, the
 * settings and the handler, and loads the config and the manager's data. onDisable saves that data
 * only when automated events are enabled.
 */
package net.syneren.common.modules.modules.events;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.events.automated.AutomatedEventManager;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMemberData;
import net.syneren.common.modules.modules.events.automated.AutomatedEventResult;
import net.syneren.common.modules.modules.events.config.EventsConfig;
import net.syneren.common.modules.modules.events.config.EventsModuleSettings;

public class EventsModule extends CommonModule {

    private EventsModuleHandler eventsModuleHandler;
    private AutomatedEventManager automatedEventManager;
    private EventsModuleSettings settings;

    /**
     * Static and mutable, so every instance shares it; each entry maps a string key to a function
     * that builds text from an AutomatedEventResult.
     */
    public static Map<String, Function<AutomatedEventResult, String>> ADDITIONAL_PLACEHOLDERS = new HashMap<>();

    @Override
    public EventsConfig setupConfig() {
        return new EventsConfig(this);
    }

    @Override
    public void onEnable() {
        this.registerCommand(new EventsModuleCommand(this));
        this.automatedEventManager = new AutomatedEventManager(this);
        // Settings must exist before loadConfig(), because loadConfig() calls settings.load().
        this.settings = new EventsModuleSettings(this);
        this.loadConfig();
        // Runs after the config is loaded. The handler is created last, and its constructor
        // registers the listener and starts the scheduling timer.
        this.automatedEventManager.load();
        this.eventsModuleHandler = new EventsModuleHandler(this);

        this.log("enabled");
    }

    @Override
    public void onDisable() {
        if(AutomatedEventManager.ENABLED) {
            this.automatedEventManager.saveData();
        }
    }

    @Override
    public void loadConfig() {
        this.settings.load();
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        // Returning null when enable-automated-events is false means no member data class is
        // registered.
        if(!this.getConfig().getBoolean("enable-automated-events")) {
            return null;
        }
        return AutomatedEventMemberData.class;
    }

    public EventsModuleHandler getEventsModuleHandler() {
        return this.eventsModuleHandler;
    }

    public AutomatedEventManager getAutomatedEventManager() {
        return this.automatedEventManager;
    }

    public EventsModuleSettings getSettings() {
        return this.settings;
    }

}
