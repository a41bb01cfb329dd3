/*
 * Wires the announcements feature into the module system. On enable it loads the files under the
 * plugin's discordannouncements folder, registers the command and a current_time placeholder, and
 * starts a repeating async DaTask. On disable it stops the task and saves message state. ENABLED
 * mirrors whether the module is running.
 */
package net.syneren.common.modules.modules.discordannouncements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.discordannouncements.commands.DaCommand;
import net.syneren.common.modules.modules.discordannouncements.message.DaMessage;
import net.syneren.common.modules.modules.discordannouncements.message.DaMessageConfig;
import net.syneren.common.placeholders.SynerenPlaceholderResultNonMember;
import net.syneren.common.utils.Util;

import org.bukkit.scheduler.BukkitTask;

public class DiscordAnnouncementsModule extends CommonModule {

    public static boolean ENABLED = false;

    private BukkitTask task;
    private Path root;

    @Override
    public ModuleConfig setupConfig() {
        return new DiscordAnnouncementsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new DaCommand(this));

        // Bukkit timers count in ticks: the first run comes after 400 ticks and then every 400,
        // about 20 seconds at the normal 20 ticks per second, off the main server thread.
        task = Core.getScheduler().runTaskTimerAsynchronously(new DaTask(), 400, 400);

        Core.getPlaceholders().registerPlaceholder("current_time", (SynerenPlaceholderResultNonMember) Util::getCurrentTimeDate);

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void onDisable() {
        if (task != null) {
            task.cancel();
        }

        // Saving writes each message's nextUpdate back to its file, so schedules resume where they
        // stopped after a restart.
        DaDao.getInstance().save();

        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        root = Core.getPlugin().getDataFolder().toPath().resolve("discordannouncements");
        if (!Files.exists(root)) {
            try {
                Files.createDirectories(root);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Load failures are logged and not rethrown, and the module stays enabled. Because
        // initialize clears first, the list may be partial or empty after a failure.
        try {
            DaDao.getInstance().initialize(root);
            log("Discord announcements loaded");
        } catch (Exception e) {
            e.printStackTrace();
            error("Something went wrong while reloading the discord announcements: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    /**
     * Searches every file in list order, ignoring case. When two files hold the same key, the
     * first one wins; null means no match.
     */
    public DaMessage getMessage(String search) {
        for (DaMessageConfig config : DaDao.getInstance().getMessages()) {
            for (Map.Entry<String, DaMessage> entry : config.getMessages().entrySet()) {
                String key = entry.getKey();
                if (key.equalsIgnoreCase(search))
                    return entry.getValue();
            }
        }
        return null;
    }

    public BukkitTask getTask() {
        return task;
    }

    public Path getRoot() {
        return root;
    }

}
