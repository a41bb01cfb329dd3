// Stand-in for the maker's missions event fired when a player progresses a job.
package net.soltaro.modules.missions.event;

import net.soltaro.modules.missions.jobs.Job;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MissionJobProgressEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Job job;
    private final long value;
    private final boolean set;

    public MissionJobProgressEvent(Player player, Job job, long value, boolean set) {
        this.player = player;
        this.job = job;
        this.value = value;
        this.set = set;
    }

    public Player getPlayer() {
        return player;
    }

    public Job getJob() {
        return job;
    }

    public long getValue() {
        return value;
    }

    public boolean isSet() {
        return set;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
