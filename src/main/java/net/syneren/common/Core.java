/*
 * Static holder for the plugin's shared services, each exposed through Lombok-generated static
 * getters and setters so other code reads and replaces them globally. Most fields start null and
 * must be set before their getters' results are used: getType and addContext dereference the core
 * instance, and getModule dereferences the module manager. The compatibility API is the exception,
 * built lazily on first request. Errors can be forwarded to Sentry with server details attached.
 */
package net.syneren.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.boostable.BoostableManager;
import net.syneren.common.commands.core.CommandHandler;
import net.syneren.common.core.information.GrizzlyVersion;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.events.listeners.EquipListener;
import net.syneren.common.hooks.HooksManager;
import net.syneren.common.hooks.blockprocesser.BlockProcessor;
import net.syneren.common.listeners.region.RegionHandler;
import net.syneren.common.member.DefaultMemberHandler;
import net.syneren.common.member.MemberHandler;
import net.syneren.common.member.settings.SettingsManager;
import net.syneren.common.modules.config.GlobalConfigHandler;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleManager;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.placeholders.PlaceholderManager;
import net.syneren.common.plugin.SynerenCore;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.polar.CommonPolarHook;
import net.syneren.common.queue.QueueService;
import net.syneren.common.utils.SynerenScheduler;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.VaultHook;
import net.jartex.skyblockfantasy.syneren.lib.sentry.Sentry;
import net.jartex.skyblockfantasy.syneren.lib.sentry.SentryEvent;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core {

    // Fields
    public static boolean USE_UUIDS_FOR_USER_ID = false;
    /**
     * Set when building the compatibility API throws; while true, getCompatibilityAPI makes no
     * further attempts.
     */
    public static boolean FAILED_COMPATIBILITY;
    public static boolean FORCE_USE_SPAWNERS = false;

    public static boolean DEBUG;

    /**
     * The server identifier
     */
    @Getter
    @Setter
    private static ServerIdentifier serverIdentifier;

    /**
     * The core instance
     */
    @Getter
    @Setter
    private static SynerenCore instance;

    /**
     * The plugin
     */
    @Getter
    @Setter
    private static JavaPlugin plugin;

    /**
     * The Member Handler, used to map {@link Player} to a member
     */
    @Getter
    @Setter
    private static MemberHandler memberHandler = new DefaultMemberHandler();

    /**
     * Command Handler
     */
    @Getter
    @Setter
    private static CommandHandler commandHandler;

    @Getter
    @Setter
    private static ModuleManager moduleManager;

    @Getter
    @Setter
    private static SettingsManager settingManager;

    @Getter
    @Setter
    private static BoostersManager boostersManager;

    /**
     * Created eagerly, unlike most services, so it is usable before anything else is assigned.
     */
    @Getter
    @Setter
    private static SynerenScheduler scheduler = new SynerenScheduler();

    @Getter
    @Setter
    private static DatabaseHandler databaseHandler;

    @Getter
    @Setter
    private static PlaceholderManager placeholders;

    @Getter
    @Setter
    private static BoostableManager boostableManager;

    @Getter
    @Setter
    private static RegionHandler regionHandler;

    @Getter
    @Setter
    private static HooksManager hooksManager;

    @Getter
    @Setter
    private static GrizzlyVersion grizzlyVersion;

    @Getter
    @Setter
    private static EquipListener equipListener;

    @Getter
    @Setter
    private static BlockProcessor blockProcessor;

    @Getter
    @Setter
    private static EnchantHandler enchantHandler;

    @Getter
    @Setter
    private static CommonPolarHook polar;

    @Getter
    @Setter
    private static QueueService queueService;

    @Getter
    @Setter
    private static GlobalConfigHandler globalConfigHandler;

    /**
     * Defaults to the shared VaultHook instance; CompatibilityAPI.getGroup reads it.
     */
    @Getter
    @Setter
    private static VaultHook vaultHook = VaultHook.INSTANCE;

    /**
     * Starts true until changed through the setter.
     */
    @Getter
    @Setter
    private static boolean starting = true;

    /**
     * The compatibility api used to separate nms methods for versions
     */
    @Setter
    private static CompatibilityAPI compatibilityAPI;

    /**
     * Throws NullPointerException if the core instance has not been set.
     */
    public static ServerType getType() {
        return instance.getServerType();
    }

    /**
     * Passes returnNull false, so a missing API is built on demand.
     */
    public static CompatibilityAPI getCompatibilityAPI() {
        return getCompatibilityAPI(false);
    }

    /**
     * With returnNull true this only reports the current field and never constructs one; with
     * false a missing API is built once and cached in the field.
     */
    public static CompatibilityAPI getCompatibilityAPI(boolean returnNull) {
        if (returnNull && compatibilityAPI == null) {
            return null;
        }

        // Construction runs only while the field is null and no earlier attempt failed, so later
        // calls return the cached object, or null if nothing was ever built.
        if (compatibilityAPI == null && !FAILED_COMPATIBILITY) {
            try {
                compatibilityAPI = new v1_8_R3_Compatibility();
            } catch (Throwable t) {
                t.printStackTrace();
                Logger.red("SUPER WARNING: Could not load CompatibilityAPI!");
                FAILED_COMPATIBILITY = true;
            }
            
            // On success, this second construction replaces the plain instance with a subclass
            // that adds tab-list header and footer support through Bukkit's component API.
            try {
                compatibilityAPI = new v1_8_R3_Compatibility() {

                    @Override
                    public void setPlayerListHeaderFooter(Player player, String header, String footer) {
                        // header and footer must be non-null, since handleList calls contains on
                        // them.
                        List<BaseComponent> headerList = new ArrayList<>();
                        List<BaseComponent> footerList = new ArrayList<>();

                        this.handleList(header, headerList);
                        this.handleList(footer, footerList);

                        player.setPlayerListHeaderFooter(headerList.toArray(new BaseComponent[0]), footerList.toArray(new BaseComponent[0]));
                    }

                    private void handleList(String input, List<BaseComponent> list) {
                        // "a\nb" becomes the components of "a", a newline, then "b". Text without a
                        // newline is converted whole.
                        if (input.contains("\n")) {
                            // split drops trailing empty strings, so "a\n" yields only the
                            // components of "a", while "\nb" yields those of an empty line, a
                            // newline, then "b".
                            String[] lines = input.split("\n");
                            for (int i = 0; i < lines.length; i++) {
                                // The newline component goes only between lines, never before the
                                // first.
                                if (i > 0) {
                                    list.add(new TextComponent("\n"));
                                }
                                this.handleText(lines[i], list);
                            }
                        } else {
                            this.handleText(input, list);
                        }
                    }

                    private void handleText(String input, List<BaseComponent> baseComponents) {
                        // Legacy colour codes in the text are parsed into styled components,
                        // appended in order.
                        Collections.addAll(baseComponents, TextComponent.fromLegacyText(input));
                    }
                };
                Logger.green("Hooked into 1.8's CompatibilityAPI");
            } catch (Throwable throwable) {
                // ignored, the previous instance is kept
            }
        }

        return compatibilityAPI;
    }

    /**
     * Prints the trace locally, then sends it to Sentry with server context; addContext needs the
     * core instance to be set.
     */
    public static void quickSentryCapture(Throwable e) {
        e.printStackTrace();

        SentryEvent event = new SentryEvent();
        event.setThrowable(e);

        addContext(event);
        Sentry.captureEvent(event);
    }

    public static void addContext(SentryEvent event) {
        // The server name goes in as a tag; address, port and player count go in as extras, the
        // count as a string.
        event.setTag("name", getInstance().getServerName());
        event.setExtra("ip", Bukkit.getServer().getIp());
        event.setExtra("port", Bukkit.getServer().getPort());
        event.setExtra("online_players", String.valueOf(Bukkit.getOnlinePlayers().size()));
    }

    /**
     * Delegates to the module manager, which must be set first; the class argument picks both the
     * module and the return type.
     */
    public static <T extends Module> T getModule(Class<T> moduleClass) {
        return getModuleManager().get(moduleClass);
    }
}
