/*
 * Runs a module through its life: the config comes from setupConfig, handleEnable registers member
 * data and settings, calls onEnable and then registers a statistic, and handleDisable calls
 * onDisable and then undoes what was registered. Commands, listeners, settings and tasks
 * registered through the register methods are kept in lists, so handleDisable(true) can unregister
 * them again. isEnabled decides on forceEnable, then on the enabled flag of whichever config
 * implements IModuleConfig, then on enabledByDefault. getConfig prefers a database-backed
 * GlobalConfig over the module's own file, and most config helpers go through it.
 */
package net.syneren.common.modules.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.core.Debuggable;
import net.syneren.common.core.MemberData;
import net.syneren.common.core.Reloadable;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.config.GlobalConfig;
import net.syneren.common.modules.config.GlobalModuleConfig;
import net.syneren.common.modules.config.IModuleConfig;
import net.syneren.common.modules.core.types.ModuleType;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigHelper;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.logging.LoggerType;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitTask;

/**
 * Base of every module. The module manager sets its config up, then enables it when the config
 * says so; everything registered through the register methods is undone again on disable.
 */
public abstract class Module implements Reloadable, Debuggable, ConfigHelper {

    /**
     * Defaults to the simple class name; it prefixes every log line, and ModuleConfig lowercases
     * it for the file name, so renaming a module moves its config file.
     */
    private String name = getClass().getSimpleName();
    private ModuleType type = ModuleType.DEFAULT;
    private String version;

    /**
     * enabledByDefault is the fallback in isEnabled and the default of the file's "enabled" key;
     * forceEnable makes isEnabled true whatever the config says.
     */
    private boolean enabledByDefault;
    private boolean forceEnable;
    private boolean override;
    /**
     * Both are written only by handleEnable (and setFailedToStart); debug turns on debug output
     * for this module alone.
     */
    private boolean failedToStart;
    private boolean successfullyEnabled;
    private boolean debug;

    /**
     * Set by the ModuleConfig constructor through setConfig, so it is null until setupConfig or
     * defaultConfig has built one.
     */
    private ModuleConfig config;
    private GlobalConfig globalConfig;
    /**
     * Built lazily and cached by getConfig from globalConfig.
     */
    private GlobalModuleConfig globalModuleConfig;

    private ModuleConfigSettings<?> settings;
    private ModuleServerStatisticAbstract statistic;
    private Class<? extends MemberData> memberData;

    /**
     * Everything here was registered through this module, so handleDisable(true) can take back
     * exactly these.
     */
    private final List<Listener> listeners = Lists.newArrayList();
    private final List<Command<?>> commands = Lists.newArrayList();
    private final List<BukkitTask> tasks = Lists.newArrayList();
    private final List<Setting> moduleSettings = Lists.newArrayList();

    /**
     * Creates the module's config; a ModuleConfig attaches itself to the module when built.
     */
    public abstract ModuleConfig setupConfig();

    /**
     * By default the module only loads its config.
     */
    public void onEnable() {
        // A subclass that overrides onEnable replaces this call unless it calls super.
        loadConfig();
    }

    public void onDisable() {
    }

    /**
     * Runs once for every module after the whole plug-in has been enabled.
     */
    public void onEnableLater() {
    }

    /**
     * Returning null from any of these hooks means handleEnable registers nothing of that kind.
     */
    public ModuleConfigSettings<?> registerSettings() {
        return null;
    }

    public ModuleServerStatisticAbstract registerStatistic() {
        return null;
    }

    public Class<? extends MemberData> registerMemberData() {
        return null;
    }

    /**
     * A ModuleConfig written with this module's defaults and nothing else.
     */
    public ModuleConfig defaultConfig() {
        return new ModuleConfig(this);
    }

    /**
     * Order matters: member data and settings are in place before onEnable runs, and the statistic
     * is registered only after onEnable returned; a throw at any step skips the rest.
     */
    public void handleEnable() {
        try {
            this.memberData = registerMemberData();
            if (memberData != null) {
                Core.getModuleManager().getRegisteredMemberDataTypes().put(this, memberData);
            }

            this.settings = registerSettings();
            if (settings != null) {
                settings.load();
            }

            onEnable();

            this.statistic = registerStatistic();
            if (statistic != null) {
                statistic.registerStatistic(this);
            }

            this.successfullyEnabled = true;
            this.failedToStart = false;
        } catch (Throwable t) {
            // successfullyEnabled is left as it was, so a module that never started stays false
            // and isEnabled(true) rejects it.
            this.failedToStart = true;
            error("Failed to enable: " + t.getMessage());
            t.printStackTrace();
        }
    }

    /**
     * @param unregister whether the commands, listeners, tasks and settings the module registered
     *                   are taken back (a reload); on shutdown the server drops them anyway
     */
    public void handleDisable(boolean unregister) {
        // The finally block cleans up even when onDisable throws; the exception still propagates
        // after the cleanup.
        try {
            onDisable();
        } finally {
            this.successfullyEnabled = false;
            if (statistic != null) {
                statistic.unregisterStatistic(this);
                this.statistic = null;
            }
            if (unregister) {
                unregisterTasks();
                // A snapshot array is passed because unregisterListener removes the same listeners
                // from this list.
                unregisterListener(listeners.toArray(new Listener[0]));
                for (Command<?> command : commands) {
                    command.unregister();
                }
                commands.clear();
                for (Setting setting : moduleSettings) {
                    Core.getSettingManager().getSettings().remove(setting);
                }
                moduleSettings.clear();
            }
        }
    }

    public boolean isEnabled() {
        if (forceEnable) return true;
        // A module whose getConfig() gives another kind of config (EnchantHandler's) reads its own file.
        Config config = getConfig() instanceof IModuleConfig ? getConfig() : this.config;
        if (config instanceof IModuleConfig) return ((IModuleConfig) config).isEnabled();
        return enabledByDefault;
    }

    /**
     * @param started also require that the module started without an error
     */
    public boolean isEnabled(boolean started) {
        // For example a module whose config says enabled but whose handleEnable threw gives true
        // for isEnabled(false) and false for isEnabled(true).
        return isEnabled() && (!started || successfullyEnabled);
    }

    public void registerCommand(Command<?>... commands) {
        // Registered with Core first, then recorded so handleDisable(true) can unregister them.
        Core.getInstance().registerCommand(commands);
        this.commands.addAll(List.of(commands));
    }

    public void registerListener(Listener... listeners) {
        Core.getInstance().registerListener(listeners);
        this.listeners.addAll(List.of(listeners));
    }

    public void unregisterListener(Listener... listeners) {
        Core.getInstance().unregisterListener(listeners);
        this.listeners.removeAll(List.of(listeners));
    }

    public void registerTask(BukkitTask task) {
        // The task is only recorded here so unregisterTasks can cancel it; starting it is up to
        // the caller.
        tasks.add(task);
    }

    public void unregisterTasks() {
        tasks.forEach(BukkitTask::cancel);
        tasks.clear();
    }

    public void registerSetting(Setting... settings) {
        Core.getInstance().registerSetting(settings);
        this.moduleSettings.addAll(List.of(settings));
    }

    /**
     * Registers /&lt;module&gt; reload and nothing else.
     */
    public void registerReloadCommandOnly() {
        ModuleCommand<?> command = new ModuleCommand<>(this);
        command.registerReloadCommand();
        registerCommand(command);
    }

    public void log(String message) {
        Logger.log("[" + name + "] " + message);
    }

    public void log(String message, LoggerType type) {
        Logger.log("[" + name + "] " + message, type);
    }

    public void error(String message) {
        log(message, LoggerType.RED);
    }

    public void debug(String message) {
        // Output appears when either this module's debug flag or the global Core.DEBUG is set.
        if (debug || Core.DEBUG) Logger.debug("[" + name + "] " + message);
    }

    public void debug(java.util.function.Supplier<String> message) {
        // The supplier is called only when debug output is on, so costly messages are not built
        // otherwise.
        if (debug || Core.DEBUG) Logger.debug("[" + name + "] " + message.get());
    }

    /**
     * The config the module reads: the global config from the database when one is attached to
     * this module, else its own file.
     */
    public Config getConfig() {
        // The wrapper is built once and cached; replacing globalConfig later keeps returning the
        // old wrapper until setGlobalModuleConfig resets it.
        if (globalConfig != null) {
            if (globalModuleConfig == null) globalModuleConfig = new GlobalModuleConfig(globalConfig, this);
            return globalModuleConfig;
        }
        return config;
    }

    /**
     * Hands the global config of this module to the consumer, if one is attached.
     */
    public void getRemoteConfig(Consumer<ConfigurationSection> consumer) {
        // Does nothing when no global config is attached or its text has not been parsed yet.
        if (globalConfig != null && globalConfig.getFileConfiguration() != null) {
            consumer.accept(globalConfig.getFileConfiguration());
        }
    }

    @Override
    public FileConfiguration getFileConfiguration() {
        Config config = getConfig();
        // Null before any config has been attached.
        return config == null ? null : config.getConfig();
    }

    @Override
    public void reloadConfig() {
        Config config = getConfig();
        if (config != null) config.reloadConfig();
    }

    @Override
    public void loadConfig() {
        // Only re-reads the settings object; reloadConfig is what re-reads the underlying file.
        if (settings != null) settings.load();
    }

    public void saveConfig() {
        Config config = getConfig();
        if (config != null) config.saveConfig();
    }

    public int getInt(String path, int def) {
        // Precondition: a config must be attached, since getConfig's result is used without a null
        // check.
        return getConfig().getInt(path, def);
    }

    public <T extends ModuleConfigSettings<?>> T getSettings(Class<T> clazz) {
        // Null both when no settings were registered and when they are of another class.
        return clazz.isInstance(settings) ? clazz.cast(settings) : null;
    }

    public void setConfig(ModuleConfig config) {
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ModuleType getType() {
        return type;
    }

    public void setType(ModuleType type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public void setEnabledByDefault(boolean enabledByDefault) {
        this.enabledByDefault = enabledByDefault;
    }

    public boolean isForceEnable() {
        return forceEnable;
    }

    public void setForceEnable(boolean forceEnable) {
        this.forceEnable = forceEnable;
    }

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public boolean isFailedToStart() {
        return failedToStart;
    }

    public void setFailedToStart(boolean failedToStart) {
        this.failedToStart = failedToStart;
    }

    public boolean isSuccessfullyEnabled() {
        return successfullyEnabled;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public GlobalModuleConfig getGlobalModuleConfig() {
        return globalModuleConfig;
    }

    public void setGlobalModuleConfig(GlobalModuleConfig globalModuleConfig) {
        this.globalModuleConfig = globalModuleConfig;
    }

    public Class<? extends MemberData> getMemberData() {
        return memberData;
    }

    public void setMemberData(Class<? extends MemberData> memberData) {
        this.memberData = memberData;
    }

    @Override
    public String toString() {
        return name;
    }
}
