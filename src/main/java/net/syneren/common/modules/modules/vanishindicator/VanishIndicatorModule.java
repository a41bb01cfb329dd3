/*
 * When the Essentials plugin is present at enable time, this module starts an asynchronous
 * repeating task. Each run sends the configured, color-translated action-bar text to every member
 * that Essentials reports as vanished. After starting the task, it loads settings and sets the
 * static ENABLED flag. isSeeingIndicator reads that flag, so other code can tell whether a member
 * is currently getting the bar. onDisable cancels the task and clears the flag.
 */
package net.syneren.common.modules.modules.vanishindicator;

import com.earth2me.essentials.User;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class VanishIndicatorModule extends CommonModule implements Listener {

    private VanishIndicatorSettings settings;
    private BukkitTask task;

    /**
     * This flag is static and shared across instances. It is true only between an enable that
     * found Essentials and the next disable.
     */
    public static boolean ENABLED = false;

    /**
     * Returns false while the module is off, even for a vanished member. Otherwise it is true only
     * when Essentials has a user for the member and that user is vanished.
     */
    public static boolean isSeeingIndicator(Member member) {
        if (!ENABLED)
            return false;
        User u = EssAPI.getUser(member);
        return u != null && u.isVanished();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new VanishIndicatorConfig(this);
    }

    @Override
    public void onEnable() {
        // A fresh settings object is made on each enable, before the task that reads it is
        // started.
        settings = new VanishIndicatorSettings(this);

        // Without Essentials, no task starts and ENABLED stays false. With it, the task runs at
        // once, then every 35 ticks (1.75 s at 20 ticks per second), off the main thread.
        if (Bukkit.getPluginManager().getPlugin("Essentials") != null) {
            // Periodically shows the action bar to every vanished member
            task = new BukkitRunnable() {
                @Override
                public void run() {
                    // The task starts before loadConfig runs, so its first run can see a null
                    // action bar. Null or empty text makes the run skip sending anything.
                    if (settings.getActionBar() == null || settings.getActionBar().isEmpty())
                        return;
                    for (Member member : Members.getMemberList(Member.class)) {
                        User u = EssAPI.getUser(member);
                        if (u != null && u.isVanished())
                            Util.sendActionBar(member.getPlayer(), Util.color(settings.getActionBar()));
                    }
                }
            }.runTaskTimerAsynchronously(Core.getPlugin(), 0, 35);

            loadConfig();
            ENABLED = true;
            log("enabled");
        } else {
            // Keeps isSeeingIndicator returning false when Essentials is absent.
            ENABLED = false;
        }
    }

    @Override
    public void onDisable() {
        // The task is null when Essentials was missing at enable, hence the check.
        if (task != null) task.cancel();
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    public VanishIndicatorSettings getSettings() {
        return settings;
    }

    public BukkitTask getTask() {
        return task;
    }
}
