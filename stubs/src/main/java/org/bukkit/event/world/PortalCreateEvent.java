// Stands in for the Minecraft server's API (Bukkit): the event PortalCreateEvent.
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.Collection;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PortalCreateEvent extends WorldEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final ArrayList<Block> blocks;
    private final CreateReason reason;

    public PortalCreateEvent(Collection<Block> blocks, World world, CreateReason reason) {
        super(world);
        this.blocks = new ArrayList<>(blocks);
        this.reason = reason;
    }

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    public CreateReason getReason() {
        return reason;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public enum CreateReason {
        FIRE, OBC_DESTINATION
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
