package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner place event.
 */
public class SpawnerPlaceEvent extends SpawnerEvent {

    /**
     * Separate from SpawnerEvent's list, so listeners on the base class do not receive this event.
     */
    private static final HandlerList handlerList = new HandlerList();
    /**
     * Fixed at construction; listeners can read but not change the increase.
     */
    private int spawnerLevelIncrease;

    /**
     * Instantiates a new Spawner place event.
     *
     * @param member               the member
     * @param spawner              the spawner
     * @param block                the block
     * @param spawnerLevelIncrease the spawner level increase
     */
    public SpawnerPlaceEvent(Member member, Spawner spawner, Block block, int spawnerLevelIncrease) {
        super(member, spawner, block);
        this.spawnerLevelIncrease = spawnerLevelIncrease;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Gets spawner level increase.
     *
     * @return the spawner level increase
     */
    public int getSpawnerLevelIncrease() {
        return spawnerLevelIncrease;
    }

    /**
     * Gets handler list.
     *
     * @return the handler list
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
