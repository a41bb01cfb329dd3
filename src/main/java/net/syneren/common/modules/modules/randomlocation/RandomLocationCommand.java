/*
 * Admin command "adminrandomlocation" with a reload subcommand and two more. "info" prints every
 * region's stored locations. "addlocation" adds the player's current position to a named region's
 * list and then writes all lists back to the config.
 */
package net.syneren.common.modules.modules.randomlocation;

import java.util.ArrayList;
import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.core.Region;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.plugin.WGAPI;

public class RandomLocationCommand extends ModuleCommand {
    public RandomLocationCommand(RandomLocationModule module) {
        super("adminrandomlocation", module);
        registerReloadCommand();
        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                for (Map.Entry<String, RandomLocationExecutor> executorEntry : module.getSettings().getExecutors().entrySet()) {
                    sender.msg("&a" + executorEntry.getKey() + ":");
                    for (LazyLocation location : executorEntry.getValue().getLocations()) {
                        sender.msg(" &7" + location.toString());
                    }
                }
            }
        });
        registerCommand(new SubCommand("addlocation", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Non-player senders are ignored without a message, since a position is needed.
                if (!(sender instanceof Member)) return;
                Member member = (Member) sender;
                if (args.length < 1) {
                    member.msg("&c&l(!)&c Please use /adminrandomlocation addlocation <region>");
                    return;
                }

                // The region is looked up only in the member's current world.
                Region region = WGAPI.getRegion(args[0], member.getWorld());
                if (region == null) {
                    member.msg("&c&l(!)&c That region does not exist in this world.");
                    return;
                }

                // putIfAbsent creates an empty executor the first time a region is used, so the
                // get on the next line is never null.
                module.getSettings().getExecutors().putIfAbsent(region.getId(), new RandomLocationExecutor(region.getId(), new ArrayList<>()));
                module.getSettings().getExecutors().get(region.getId()).addLocation(LazyLocation.of(member.getLocation()));
                member.msg("&a&l(!)&a Your location has been added to the region " + region.getId() + ".");
                // Persists every executor, not only the changed one.
                module.saveLocations();
            }
        });
    }
}
