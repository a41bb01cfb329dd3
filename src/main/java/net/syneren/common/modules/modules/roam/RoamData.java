/*
 * Tracks one roaming session: when it began, which member, and where they started. It also runs a
 * once-per-second task. That task keeps clearing the member's spectator target until the
 * configured seconds pass, then stops and tells the member their roaming has expired.
 */
package net.syneren.common.modules.modules.roam;

import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class RoamData {

    private final long since = System.currentTimeMillis();
    private final Member member;
    private final Location startPoint;
    private final BukkitTask task;

    public RoamData(final Member member, Location startPoint, RoamModule module) {
        this.member = member;
        this.startPoint = startPoint;
        // Starts at once (0 ticks delay) and repeats every 20 ticks, which is one second at the
        // normal server tick rate.
        this.task = new BukkitRunnable() {
            @Override
            public void run() {
                if (isExpired(module)) {
                    cancel();
                    member.msg("&c", "Your roaming has expired.");
                } else {
                    if (member.getSpectatorTarget() != null) {
                        member.setSpectatorTarget(null);
                    }
                }
            }
        }.runTaskTimer(Core.getInstance(), 0L, 20L);
    }

    public boolean isExpired(RoamModule module) {
        // Seconds are read from the current settings on every call, so a config reload changes
        // sessions already running; e.g. since 1000 with 60 seconds expires once the clock reaches
        // 61000 ms.
        return System.currentTimeMillis() >= (since + TimeUnit.SECONDS.toMillis(module.getSettings().getSeconds()));
    }

    public long getSince() {
        return since;
    }

    public Member getMember() {
        return member;
    }

    public Location getStartPoint() {
        return startPoint;
    }

    public BukkitTask getTask() {
        return task;
    }

}
