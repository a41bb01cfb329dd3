/*
 * Anti-cheat module that loads its settings, registers two commands and hooks into whichever of
 * the Matrix or Sparky plugins is installed. The settings hold a punishment ladder sorted by step,
 * and callers pick a step by list index through getPunishment. Matrix flags can be written to the
 * matrix_flags table on an async task. ENABLED becomes true once onEnable finishes.
 */
package net.syneren.common.modules.modules.anticheat;

import java.sql.Connection;
import java.sql.PreparedStatement;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.anticheat.command.AntiCheatModuleCommand;
import net.syneren.common.modules.modules.anticheat.command.SynerenAntiCheatCommand;
import net.syneren.common.modules.modules.anticheat.entity.ViolationPunishment;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMember;
import net.syneren.common.modules.modules.anticheat.sparky.AntiCheatSparkyListener;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiCheatModule extends CommonModule implements Listener {

    /**
     * Static flag that is set at the end of onEnable.
     */
    public static boolean ENABLED;

    private final AntiCheatSettings settings = new AntiCheatSettings();
    private boolean usingSparky;

    private AntiCheatSparkyListener sparkyListener;

    @Override
    public ModuleConfig setupConfig() {
        return new AntiCheatConfig(this);
    }

    @Override
    public void onEnable() {
        // loadConfig is overridden to fill AntiCheatSettings, so the settings are ready before the
        // commands and listeners are registered.
        loadConfig();

        registerCommand(new AntiCheatModuleCommand(this));
        registerCommand(new SynerenAntiCheatCommand(this));

        // The Matrix listener refers to Matrix API event classes, so it is registered only when
        // that plugin is present.
        if (Bukkit.getServer().getPluginManager().getPlugin("Matrix") != null)
            registerListener(new AntiCheatModuleListener(this));

        // The Sparky listener is kept for getSparkyListener, and usingSparky lets other code see
        // that this backend is active.
        if (Bukkit.getServer().getPluginManager().getPlugin("Sparky") != null) {
            registerListener(sparkyListener = new AntiCheatSparkyListener(this));
            usingSparky = true;
        }

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void loadConfig() {
        settings.loadSettings(getConfig());
    }

    public ViolationPunishment getFirstPunishment() {
        // Throws when no valid ladder steps were loaded, for example when no key under violations
        // is numeric.
        if (settings.getPunishments().isEmpty()) throw new UnsupportedOperationException("Can not find any violations.");
        return settings.getPunishments().get(0);
    }

    public int getMaxPunishments() {
        return settings.getPunishments().size();
    }

    /**
     * ladder is a zero-based list index, not the configured step number. With steps 1, 2 and 3,
     * getPunishment(0) gives step 1, and getPunishment(3) or getPunishment(-1) falls back to step
     * 1. An empty ladder makes the fallback throw.
     */
    public ViolationPunishment getPunishment(int ladder) {
        ViolationPunishment punishment;
        try {
            punishment = settings.getPunishments().get(ladder);
        } catch (IndexOutOfBoundsException e) {
            punishment = getFirstPunishment();
        }
        return punishment;
    }

    public void logMatrixFlag(AntiCheatMember user, int ping, double tps, String hackType, int violationLevel, int maxViolation) {
        // Runs off the main thread, so the database insert does not hold up the server.
        new BukkitRunnable() {
            @Override
            public void run() {
                // try-with-resources closes the connection. Failures are printed and reported but
                // not rethrown, so the flag is just not stored.
                try (Connection c = Core.getDatabaseHandler().getConnection()) {
                    PreparedStatement statement = c.prepareStatement("INSERT INTO matrix_flags (user_id, username, server_name, hack_type, ping, tps, violation_level, max_violation) VALUES(?,?,?,?,?,?,?,?)");
                    statement.setInt(1, user.getUserId());
                    statement.setString(2, user.getName());
                    // Records which server the flag came from.
                    statement.setString(3, Core.getInstance().getServerName());
                    statement.setString(4, hackType);
                    statement.setInt(5, ping);
                    statement.setDouble(6, tps);
                    statement.setInt(7, violationLevel);
                    statement.setInt(8, maxViolation);
                    statement.executeUpdate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Core.quickSentryCapture(ex);
                }
            }
        }.runTaskAsynchronously(Core.getPlugin());
    }

    public AntiCheatSettings getSettings() {
        return settings;
    }

    public boolean isUsingSparky() {
        return usingSparky;
    }

    public AntiCheatSparkyListener getSparkyListener() {
        return sparkyListener;
    }
}
