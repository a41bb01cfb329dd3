package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner upgrade event.
 */
public class SpawnerUpgradeEvent extends SpawnerEvent {

    /**
     * Own list; listeners registered for SpawnerEvent do not receive upgrades.
     */
    private static final HandlerList handlerList = new HandlerList();
    /**
     * Read-only after construction; no setter.
     */
    private int spawnerLevelIncrease;

    /**
     * Instantiates a new Spawner upgrade event.
     *
     * @param member               the member
     * @param spawner              the spawner
     * @param block                the block
     * @param spawnerLevelIncrease the spawner level increase
     */
    public SpawnerUpgradeEvent(Member member, Spawner spawner, Block block, int spawnerLevelIncrease) {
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
