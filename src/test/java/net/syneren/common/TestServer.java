package net.syneren.common;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import launcher.Launcher;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Boots the plug-in once in the stand-in server, as scripts/start does, and runs launcher actions.
 */
public final class TestServer {

    private TestServer() {
    }

    /**
     * Null until the first successful boot, so it also marks "already booted". A boot that throws
     * leaves it null, and the next call tries again.
     */
    private static List<String> modulesAtBoot;

    public static void boot() {
        // Every public helper calls boot first, so any test may run first without a setup step.
        if (modulesAtBoot != null) return;
        try {
            Launcher.boot(new File("classes"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This is captured before any test toggles a module. Lists taken later can differ.
        modulesAtBoot = Launcher.perform("console: craftimodules list");
    }

    /** What /craftimodules list showed right after the boot, before any test turned a module off. */
    public static List<String> modulesAtBoot() {
        boot();
        return modulesAtBoot;
    }

    /** Turns a module on as an admin would: "enabled: true" in its config, then /craftimodules reload. */
    public static List<String> enableModule(String moduleName) {
        return set(moduleName, "enabled", true);
    }

    /** Turns a module off the same way. */
    public static List<String> disableModule(String moduleName) {
        return set(moduleName, "enabled", false);
    }

    /** Sets one key in a module's config and reloads the module, as an admin would. */
    public static List<String> set(String moduleName, String key, Object value) {
        write(moduleName, key, value);
        return perform("console: craftimodules reload " + moduleName);
    }

    /** Sets one key in a module's config file without reloading the module (for several keys before one reload). */
    public static void write(String moduleName, String key, Object value) {
        boot();
        // The file name is the lower-cased module name, e.g. "NoEchestModule" gives
        // modules/noechestmodule.yml, relative to the working directory.
        File file = new File("run/plugins/Grizzly/modules/" + moduleName.toLowerCase() + ".yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A dotted key is a path. "disallowed-regions.actest.one" is nested under
        // disallowed-regions and actest.
        config.set(key, value);
        try {
            config.save(file);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the actions one after another and returns every line printed for them. */
    public static List<String> perform(String... actions) {
        boot();
        List<String> out = new ArrayList<>();
        for (String action : actions) {
            // The output of each action is appended in order with no separator.
            out.addAll(Launcher.perform(action));
        }
        return out;
    }

    /** Runs the actions again (for up to 5 s) until their output passes the check: for results that come on another thread. */
    public static List<String> performUntil(Predicate<List<String>> check, String... actions) throws InterruptedException {
        List<String> out = perform(actions);
        // Up to 50 retries, 100 ms apart, about 5 s plus the run time. Every try re-runs all the
        // actions, so they must be repeatable. If the check never passes, the last output is
        // returned anyway, and the caller's assert must catch it.
        for (int i = 0; i < 50 && !check.test(out); i++) {
            Thread.sleep(100);
            out = perform(actions);
        }
        return out;
    }

    /** Runs the action, then ticks (for up to 5 s) until a line starting with the reply is printed: for replies of a database task. */
    public static List<String> performAwaiting(String action, String reply) throws InterruptedException {
        List<String> out = new ArrayList<>(perform(action));
        // Only "tick 1" repeats, up to 100 times, 50 ms apart, and output accumulates. The
        // startsWith match means the reply must include its "[name]" prefix.
        for (int i = 0; i < 100 && out.stream().noneMatch(line -> line.startsWith(reply)); i++) {
            Thread.sleep(50);
            out.addAll(perform("tick 1"));
        }
        return out;
    }

    /** Runs one statement in the plug-in's database (its database.yml): for a query, the first column of its first row (null when none). */
    public static String sql(String sql, Object... params) throws SQLException {
        boot();
        YamlConfiguration db = YamlConfiguration.loadConfiguration(new File("run/plugins/Grizzly/database.yml"));
        // Opens a new connection for each call, built from the mysql.* keys of database.yml. The
        // try block closes it with the statement.
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://" + db.getString("mysql.host") + ":" + db.getInt("mysql.port") + "/"
                + db.getString("mysql.database"), db.getString("mysql.username"), db.getString("mysql.password"));
             PreparedStatement select = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1.
                select.setObject(i + 1, params[i]);
            }
            // false means an update count, not a result set. So null is returned both for a
            // non-query and for a query with no rows.
            if (!select.execute()) {
                return null;
            }
            ResultSet rs = select.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
