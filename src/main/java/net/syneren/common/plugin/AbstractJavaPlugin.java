/*
 * Base Bukkit plugin that fills Core's shared services and drives a fixed startup and shutdown
 * order for the plugins built on it. The constructor populates Core's static registries. onLoad
 * loads runtime dependencies, starts Sentry and, for plugins implementing DatabaseRegister,
 * creates a database handler without a pool. onEnable then builds the pool, checks tables, reads
 * the server identifier and runs member, bonus, command, spawner, placeholder and module setup
 * around the subclass hooks. Optional features are chosen by which of DatabaseRegister,
 * MemberRegister and BonusRegistry the subclass implements, and the register methods forward
 * listeners, commands, modules, settings and placeholders to Bukkit or Core.
 */
package net.syneren.common.plugin;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import me.norvalio.mcinteractions.Interactions;

import net.syneren.common.CommonSetup;
import net.syneren.common.Core;
import net.syneren.common.boostable.BoostableManager;
import net.syneren.common.commands.commands.raldenix.RaldeNixExecutor;
import net.syneren.common.commands.commands.pika.PikaExecutor;
import net.syneren.common.commands.core.Command;
import net.syneren.common.commands.core.CommandHandler;
import net.syneren.common.core.IdentifiableManager;
import net.syneren.common.core.NameableManager;
import net.syneren.common.core.information.ServerIdentifierImpl;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.database.SynerenDatabase;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.database.DatabaseRegister;
import net.syneren.common.dependencies.Dependency;
import net.syneren.common.dependencies.DependencyManager;
import net.syneren.common.dependencies.classloader.PluginClassLoader;
import net.syneren.common.dependencies.classloader.ReflectionClassLoader;
import net.syneren.common.hooks.blockprocesser.BlockProcessable;
import net.syneren.common.hooks.blockprocesser.BlockProcessor;
import net.syneren.common.listeners.region.RegionHandler;
import net.syneren.common.member.MemberRegister;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.modules.config.GlobalConfigHandler;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleManager;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.placeholders.PlaceholderManager;
import net.syneren.common.placeholders.PlaceholderReplacer;
import net.syneren.common.queue.QueueService;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawners;
import net.syneren.common.specials.bonus.BonusAPI;
import net.syneren.common.specials.bonus.BonusRegistry;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.logging.LoggerType;
import net.syneren.common.utils.plugin.EssAPI;
import net.raldenix.compatibility.CompatibilityApi;
import net.jartex.skyblockfantasy.syneren.lib.sentry.Sentry;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("ALL")
public abstract class AbstractJavaPlugin extends JavaPlugin implements SynerenCore, SynerenServerLoad {

    /**
     * Set in init only while null, so a second init call keeps the existing loader; stays null if
     * constructing ReflectionClassLoader throws.
     */
    private PluginClassLoader pluginClassLoader;
    /**
     * Holds the DependencyManager as an Object and is filled lazily by getDependencyManager.
     */
    private final AtomicReference<Object> dependencyManager = new AtomicReference<>();

    /**
     * Only set in onEnable when the plugin implements BonusRegistry; both uses below check it for
     * null first.
     */
    @Nullable
    private BonusAPI bonusAPI;

    public AbstractJavaPlugin() {
        // Runs at construction time, before Bukkit calls onLoad, so Core is populated before any
        // lifecycle method.
        this.init();
    }

    public void init() {
        if (this.pluginClassLoader == null) {
            try {
                this.pluginClassLoader = new ReflectionClassLoader(this);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        new Logger(this);

        // All setup steps share one try block: if any step throws an Exception, the later steps
        // are skipped and only the stack trace is printed.
        try {
            // Starting stays true until the last steps of a completed onEnable.
            Core.setStarting(true);
            Core.setInstance(this);
            Core.setPlugin(this);
            Core.setCommandHandler(new CommandHandler());
            Core.setModuleManager(new ModuleManager());
            Core.setPlaceholders(new PlaceholderManager());
            Core.setRegionHandler(new RegionHandler());
            Core.setBlockProcessor(new BlockProcessor());
            Core.setEnchantHandler(new EnchantHandler());
            Core.setQueueService(new QueueService());
            Core.setBoostableManager(new BoostableManager());
            Core.setGlobalConfigHandler(new GlobalConfigHandler());
            SettingsManager settingsManager = new SettingsManager();
            Core.setSettingManager(settingsManager);

            // Handle messages
            Lang.loadMessages(this);

            // Load external classes
            Core.getModuleManager().loadAllExternalModulesClasses();

            // Grizzly Essentials
            new GrizzlyEssentialsHook();

            // Compatibility API
            CompatibilityApi.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoad() {
        onServerLoad();
    }

    @Override
    public void onServerLoad() {
        // Database drivers and Hikari are only loaded for plugins that register a database.
        if (this instanceof DatabaseRegister) {
            this.loadMysqlDependencies();
        }

        this.loadInfluxDependencies();
        this.loadSentryDependencies();

        // KOTLIN, OKIO and OKHTTP are loaded for every plugin, after the influx and Sentry sets.
        getDependencyManager().loadDependencies(EnumSet.of(Dependency.KOTLIN, Dependency.OKIO, Dependency.OKHTTP));

        try {
            // Sentry startup errors are printed and do not stop loading; a traces sample rate of
            // 1.0 samples every transaction.
            Sentry.init(options -> {
                options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/4");
                options.setTracesSampleRate(1.0);
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (this instanceof DatabaseRegister) {
            DatabaseRegister databaseRegister = (DatabaseRegister) this;
            SynerenDatabase synerenDatabase = databaseRegister.registerDatabase();
            // The pool is not built here (initHikari false) because onEnable builds it; for now
            // the handler is only stored in Core.
            AbstractDatabase abstractDatabase = new AbstractDatabase(synerenDatabase, false);
            Core.setDatabaseHandler(abstractDatabase);
        }
    }

    @Override
    public void onEnable() {
        long time = System.currentTimeMillis();

        if (this instanceof DatabaseRegister) {
            DatabaseHandler databaseHandler = Core.getDatabaseHandler();

            // Only an AbstractDatabase handler gets its pool built and tables checked; any other
            // handler type goes straight to the server id lookup.
            if (databaseHandler instanceof AbstractDatabase) {
                AbstractDatabase handler = (AbstractDatabase) databaseHandler;
                handler.initHikari();

                // If the shared table query fails, the plugin disables itself and returns, so none
                // of the later enable steps run and Core.setStarting(false) is not reached.
                if (!handler.createTablesAndCheckConnection()) {
                    Bukkit.getPluginManager().disablePlugin(this);

                    for (int i = 0; i < 3; i++) {
                        Logger.info("MySQL not loaded!", LoggerType.RED);
                    }

                    return;
                }
            }

            // Runs with whatever handler Core holds, whether or not the pool branch above ran.
            this.checkMulticraftId(databaseHandler);

            // Configs are loaded synchronously only on the database path, after the server
            // identifier lookup.
            Core.getGlobalConfigHandler().loadAllConfigsSync();
        }

        if (this instanceof MemberRegister) {
            MemberRegister<?> memberRegister = (MemberRegister<?>) this;
            // The member handler registers its join/quit listener and schedules loading of online
            // players from its own constructor.
            Core.setMemberHandler(new AbstractMemberHandler<>(memberRegister));
        }

        if (this instanceof BonusRegistry) {
            BonusRegistry bonusRegistry = (BonusRegistry) this;
            this.bonusAPI = bonusRegistry.getBonusAPI();
        }

        // onPreLoad runs before commands, spawners and placeholders are set up; onPostLoad runs
        // after onServerEnable.
        if (this.bonusAPI != null) {
            this.bonusAPI.onPreLoad();
        }

        Interactions.initialize(this);

        // Subclass hook that runs before CommonSetup and command registration; it is empty by
        // default.
        this.preServerEnable();
        CommonSetup.onEnable();

        // PikaExecutor is only registered on PIKA servers, while RaldeNixExecutor below is
        // registered on all of them.
        if (getServerType() == ServerType.PIKA) {
            Core.getInstance().registerCommand(new PikaExecutor());
        }

        Core.getInstance().registerCommand(new RaldeNixExecutor());

        // Spawners register on every server type except SNAP, unless Core.FORCE_USE_SPAWNERS
        // forces them; a null from Spawners.getSpawners is skipped.
        if (Core.FORCE_USE_SPAWNERS || getServerType() != ServerType.SNAP) {
            AbstractSpawners<?> spawners = Spawners.getSpawners();

            if (spawners != null) {
                spawners.register();
            }
        }

        Core.getPlaceholders().register();

        // Any Throwable, including linkage errors, is ignored so this step cannot stop enabling.
        try {
            EssAPI.setupHandler();
        } catch (Throwable ignored) {
        }

        this.onServerEnable();

        if (this.bonusAPI != null) {
            this.bonusAPI.onPostLoad();
        }

        // Each module's onEnableLater is isolated: a Throwable is reported on that module and the
        // loop continues with the next one.
        for (Module module : Core.getModuleManager().getModuleList()) {
            try {
                module.onEnableLater();
            } catch (Throwable t) {
                module.error("Critical onEnableLater error found, make sure to check console!");
                t.printStackTrace();
            }
        }

        this.onServerEnableAfter();

        Core.setStarting(false);

        // The elapsed time covers onEnable only, measured from the timestamp taken at its start.
        Logger.green(this.getPluginName() + " [" + this.getPluginVersion() + "] has been enabled. Took " + (System.currentTimeMillis() - time) + "ms.");
    }

    public void preServerEnable() {
    }

    @Override
    public void onDisable() {
        long time = System.currentTimeMillis();

        // The subclass hook runs before spawners are unregistered and CommonSetup shuts down, so
        // it can still use them.
        this.onServerDisable();
        Spawners.unregister();
        CommonSetup.onDisable();

        Logger.red(this.getPluginName() + " [" + this.getPluginVersion() + "] has been disabled. Took " + (System.currentTimeMillis() - time) + "ms.");
    }

    @Override
    public void onServerDisable() {
    }

    /**
     * Both the MariaDB and MySQL drivers are loaded, along with SLF4J and the Hikari pool library
     * that AbstractDatabase builds on.
     */
    private void loadMysqlDependencies() {
        getDependencyManager().loadDependencies(EnumSet.of(
                Dependency.MARIADB_DRIVER,
                Dependency.MYSQL_DRIVER,
                Dependency.SLF4J_API,
                Dependency.SLF4J_SIMPLE,
                Dependency.HIKARI));
    }

    private void loadInfluxDependencies() {
        getDependencyManager().loadDependencies(EnumSet.of(
                Dependency.INFLUXDB,
                Dependency.RETROFIT2,
                Dependency.RETROFIT2_MOSHI_CONVERTER,
                Dependency.OKHTTP_LOGGING,
                Dependency.RETROFIT2_MOSHI));
    }

    private void loadSentryDependencies() {
        getDependencyManager().loadDependencies(EnumSet.of(
                Dependency.JACKSON_CORE,
                Dependency.SENTRY
        ));
    }

    /**
     * Register a listener
     *
     * @param listeners Listener
     */
    @Override
    public void registerListener(final Listener... listeners) {
        for (final Listener listener : listeners) {
            // Each listener is registered under this plugin, so Bukkit drops it when the plugin is
            // disabled.
            Bukkit.getPluginManager().registerEvents(listener, this);
        }
    }

    /**
     * Unregister a listener
     *
     * @param listeners Listener
     */
    @Override
    public void unregisterListener(final Listener... listeners) {
        for (final Listener listener : listeners) {
            // Removes the listener from every handler list, whichever plugin registered it.
            HandlerList.unregisterAll(listener);
        }
    }

    /**
     * Register a command
     *
     * @param commands The command executor
     */
    public void registerCommand(final Command<?>... commands) {
        for (final Command<?> command : commands) {
            Core.getCommandHandler().registerCommand(command);
        }
    }

    /**
     * Register a module
     *
     * @param clazz Module
     */
    @Override
    public <T extends Module> void registerModule(Class<T> clazz) {
        try {
            // Requires a no-argument constructor; setAccessible lets that constructor be private.
            Constructor<T> s = clazz.getDeclaredConstructor();
            s.setAccessible(true);
            T instance = s.newInstance();
            registerModule(instance);
        } catch (Throwable t) {
            Logger.red("Failed to initialize the module: " + clazz.getName());
            t.printStackTrace();
        }
    }

    /**
     * Register a module
     *
     * @param modules Module
     */
    public void registerModule(final Module... modules) {
        for (final Module module : modules) {
            try {
                // The module is added to the ModuleManager first, so a failure in the
                // type-specific indexing below leaves it registered there.
                Core.getModuleManager().registerModule(module);

                if (module instanceof IdentifiableManager) {
                    IdentifiableManager<?> identifiableManager = (IdentifiableManager<?>) module;
                    // Keyed by the module's concrete class, so a second module of the same class
                    // replaces the earlier entry in this map.
                    Core.getModuleManager().getIdentifiableManagerList().put(identifiableManager.getClass(), identifiableManager);
                    Logger.info("Successfully registered " + module.getName() + " as IdentifiableManager also!");
                }
                if (module instanceof NameableManager) {
                    NameableManager<?> nameableManager = (NameableManager<?>) module;
                    Core.getModuleManager().getNameableManagerList().put(nameableManager.getClass(), nameableManager);
                    Logger.info("Successfully registered " + module.getName() + " as NameableManager also!");
                }
                if (module instanceof BlockProcessable) {
                    Core.getBlockProcessor().getProcessorList().add((BlockProcessable) module);
                }
            } catch (Exception e) {
                // Caught per module so one failure does not stop the remaining modules; the two
                // linkage errors get their own message below, and other Errors reach the caller.
                e.printStackTrace();
                Logger.red("Module " + module.getName() + " failed to load!");
            } catch (NoClassDefFoundError | NoSuchFieldError error) {
                error.printStackTrace();
                Logger.red("Module " + module.getName() + " failed to load! Could not found class" + error.getMessage());
            }
        }
    }

    /**
     * Register a setting
     *
     * @param settings Setting
     */
    public void registerSetting(final Setting... settings) {
        for (Setting setting : settings) {
            Core.getSettingManager().addSetting(setting);
        }
    }

    /**
     * Register a placeholder
     *
     * @param name        Name
     * @param placeholder Placeholder to register
     */
    public <T extends Member> void registerPlaceholder(final String name, final PlaceholderReplacer<T> placeholder) {
        // Wraps the replacer in an AbstractPlaceholder that reports the registered name and
        // delegates each result to the given replacer.
        Core.getPlaceholders().registerPlaceholder(name, new AbstractPlaceholder<T>() {
            @Override
            public String getPlaceholder() {
                return name;
            }

            @Override
            public String getResult(final T member) {
                return placeholder.getResult(member);
            }
        });
    }

    public void callEvent(final Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private String getPluginName() {
        return getDescription().getName();
    }

    private String getPluginVersion() {
        return getDescription().getVersion();
    }

    @Override
    public void checkMulticraftId(DatabaseHandler databaseHandler) {
        // The id comes from a JVM system property; a missing value only logs and leaves the server
        // identifier unset.
        String multicraftServerId = System.getProperty("MulticraftServerId", null);
        if (multicraftServerId == null) {
            Logger.red("Could not find MulticraftServerId in startup script.");
            return;
        }

        int i;
        try {
            // For example, a property value of 12 queries the servers table for id 12, while a
            // non-numeric value such as abc logs and returns.
            i = Integer.parseInt(multicraftServerId);
        } catch (NumberFormatException e) {
            Logger.red("Could not parse the MulticraftServerId (" + multicraftServerId + ") to an integer.");
            return;
        }

        try (Connection connection = databaseHandler.getConnection()) {
            PreparedStatement select = connection.prepareStatement("SELECT * FROM servers WHERE multicraft_server_id = ?");
            select.setInt(1, i);

            ResultSet rs = select.executeQuery();

            // Only the first matching row is used; with no row, the server identifier stays unset
            // and nothing is logged.
            if (rs.next()) {
                ServerIdentifierImpl serverIdentifier = new ServerIdentifierImpl(rs);
                Core.setServerIdentifier(serverIdentifier);
            }
        } catch (SQLException throwables) {
            // SQL errors are printed and enabling continues.
            throwables.printStackTrace();
        }
    }

    // Lazily created once and cached
    public DependencyManager getDependencyManager() {
        // Double-checked locking: the unlocked read is the fast path, and the second read under
        // the lock keeps two threads from each creating a manager.
        Object value = this.dependencyManager.get();
        if (value == null) {
            synchronized (this.dependencyManager) {
                value = this.dependencyManager.get();
                if (value == null) {
                    value = new DependencyManager(this);
                    this.dependencyManager.set(value);
                }
            }
        }
        return (DependencyManager) value;
    }

    public PluginClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public void setPluginClassLoader(PluginClassLoader pluginClassLoader) {
        this.pluginClassLoader = pluginClassLoader;
    }

}
