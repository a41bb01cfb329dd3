/*
 * Prints the build name, version and build time for the core plugin, or for a named Bukkit plugin
 * by reading the grizzly.json resource bundled in that plugin. Both sources yield a
 * GrizzlyVersion. Unless it reports itself as loaded, only an error is shown.
 */
package net.syneren.common.commands.grizzly.subcommands;

import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.information.GrizzlyVersion;
import net.syneren.common.core.information.GrizzlyVersionSetup;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class Version extends SubCommand
{
    /**
     * Renders instants in the JVM's default zone, because an Instant has no zone of its own and a
     * year-month-day pattern cannot format it without one.
     */
    static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    public Version(PermissionBase base)
    {
        super("version", base);
        setUsage("<plugin>");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        GrizzlyVersion version = Core.getGrizzlyVersion();
        if (args.length > 0)
        {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(args[0]);
            if (plugin == null)
            {
                sender.msg("&c&l(!)&c Could not find plugin "+args[0]);
                return;
            }
            InputStream inputStream = plugin.getResource("grizzly.json");
            // The core version is replaced by the one parsed from the plugin's bundled resource,
            // and isLoaded then decides whether anything is shown.
            version = GrizzlyVersionSetup.getGrizzlyVersion(inputStream);
        }

        if (!version.isLoaded())
        {
            sender.msg("&c&l(!)&c Grizzly information not loaded.");
            return;
        }
        sender.msg("&eBuild name: "+version.getGrizzlyName());
        sender.msg("&eBuild version: "+version.getGrizzlyVersion());

        Instant buildDate = version.getGrizzlyBuildDate();
        if (buildDate != null)
        {
            sender.msg("&eBuild ago: "+ DurationFormatter.LONG.formatDateDiff(buildDate.getEpochSecond()));
            sender.msg("&eBuild date: "+DATE_TIME_FORMATTER.format(buildDate));
        }
    }
}
