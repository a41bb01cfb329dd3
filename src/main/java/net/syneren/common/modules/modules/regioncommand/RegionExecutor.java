/*
 * Runs the configured actions for one region when a member enters it, guarded by a per-member
 * cooldown. Each run executes every plain command, then one random command if any exist, then each
 * permission-gated group. Each command is passed to Util.handleAction.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

public class RegionExecutor {

    private final String world;
    private final String region;
    private final long delay; // in ms
    private final List<String> commands = new ArrayList<>();
    private final List<String> randomCommands = new ArrayList<>();
    private final List<RegionPermissibleCommand> permissibleCommands = new ArrayList<>();

    public void onExecuteCommands(Member member) {
        // The cooldown key is the region id plus a fixed suffix without the world, so same-named
        // regions in different worlds share one cooldown.
        if (member.getLastTickedTimeLeft(region + "Executor") > 0) {
            return;
        }
        // The end of the cooldown is stored: with a 5000 ms delay and entry at t=1000, re-entry is
        // ignored until t=6000.
        member.setLastTicked(region + "Executor", System.currentTimeMillis() + delay);

        for (String command : commands) {
            execute(command, member);
        }
        if (!randomCommands.isEmpty()) {
            // nextInt(size) picks an index from 0 to size-1; with three random commands each has a
            // one-in-three chance.
            execute(randomCommands.get(new Random().nextInt(randomCommands.size())), member);
        }
        for (RegionPermissibleCommand cmd : permissibleCommands) {
            // A null permission means the group runs with no check.
            if (cmd.getPermission() == null) {
                for (String command : cmd.getCommands()) {
                    execute(command, member);
                }
                continue;
            }
            if (!member.hasPermission(cmd.getPermission())) {
                // A member without the permission gets the disallowed message instead, and the
                // remaining groups are still checked.
                member.msg(cmd.getDisallowedMessage());
                continue;
            }
            for (String command : cmd.getCommands()) {
                execute(command, member);
            }
        }
    }

    private void execute(String command, Member member) {
        Util.handleAction(command, member);
    }

    public RegionExecutor(String world, String region, long delay) {
        this.world = world;
        this.region = region;
        this.delay = delay;
    }

    public String getWorld() {
        return world;
    }

    public String getRegion() {
        return region;
    }

    public long getDelay() {
        return delay;
    }

    public List<String> getCommands() {
        return commands;
    }

    public List<String> getRandomCommands() {
        return randomCommands;
    }

    public List<RegionPermissibleCommand> getPermissibleCommands() {
        return permissibleCommands;
    }
}
