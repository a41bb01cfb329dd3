package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner break event.
 */
public class SpawnerBreakEvent extends SpawnerEvent {
    /**
     * A separate list from SpawnerEvent's means listeners registered for SpawnerEvent do not
     * receive this event; they must register for SpawnerBreakEvent itself.
     */
    private static final HandlerList handlerList = new HandlerList();
    /**
     * Fixed at construction; no setter, so listeners can read the decrease but not change it.
     */
    private int spawnerLevelDecrease;

    /**
     * Instantiates a new Spawner break event.
     *
     * @param member               the member
     * @param spawner              the spawner
     * @param block                the block
     * @param spawnerLevelDecrease the spawner level decrease
     */
    public SpawnerBreakEvent(Member member, Spawner spawner, Block block, int spawnerLevelDecrease) {
        super(member, spawner, block);
        this.spawnerLevelDecrease = spawnerLevelDecrease;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Gets spawner level decrease.
     *
     * @return the spawner level decrease
     */
    public int getSpawnerLevelDecrease() {
        return spawnerLevelDecrease;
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
