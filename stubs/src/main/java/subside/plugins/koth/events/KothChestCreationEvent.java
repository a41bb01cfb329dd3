// Stand-in for KoTH's event fired when the winner's loot is made.
package subside.plugins.koth.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import subside.plugins.koth.adapter.Koth;

public class KothChestCreationEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Koth koth;
    private ItemStack[] loot;

    public KothChestCreationEvent(Koth koth, ItemStack[] loot) {
        this.koth = koth;
        this.loot = loot;
    }

    public Koth getKoth() {
        return koth;
    }

    public ItemStack[] getLoot() {
        return loot;
    }

    public void setLoot(ItemStack[] loot) {
        this.loot = loot;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
