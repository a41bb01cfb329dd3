package net.syneren.common.spawners.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.Spawner;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

/**
 * The type Spawner placed event.
 */
public class SpawnerPlacedEvent extends SpawnerEvent {

    /**
     * Own list; carries no extra data beyond SpawnerEvent's member, spawner and block.
     */
    private static final HandlerList handlerList = new HandlerList();

    /**
     * Instantiates a new Spawner placed event.
     *
     * @param member  the member
     * @param spawner the spawner
     * @param block   the block
     */
    public SpawnerPlacedEvent(Member member, Spawner spawner, Block block) {
        super(member, spawner, block);
    }


    @Override
    public HandlerList getHandlers() {
        return handlerList;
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
