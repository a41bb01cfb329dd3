package net.syneren.common.utils.menu;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.menu.interfaces.MenuClickInfo;
import net.syneren.common.utils.menu.interfaces.MenuUpdate;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * The state every menu shares: title, rows, clickable items and the handlers MenuManager calls.
 */
public abstract class AbstractSynerenMenu<T extends Member> extends AbstractInventory {

    private String invName;
    private int lines;
    /**
     * Keyed by slot, since MenuItem equality is by slot; linked, so items keep the order they were
     * added.
     */
    private final Map<MenuItem, MenuClickInfo<T>> clickableItems = new LinkedHashMap<>();
    /**
     * Names of players whose next close of this menu does not run the close handler.
     */
    private final Set<String> ignoredClose = new HashSet<>();
    private MenuUpdate updateHandler;
    private final Set<MenuItem> updateItems = new HashSet<>();
    private Consumer<InventoryCloseEvent> closeHandler;
    /**
     * Runs on every close, also one that skips the close handler (cleanup such as giving items back).
     */
    private Consumer<InventoryCloseEvent> instantCloseHandler;
    /**
     * Runs before the clicked item's handler; false stops the click there.
     */
    private Predicate<InventoryClickEvent> clickHandler;
    private boolean autoUpdate;
    private boolean allowItemPickup;

    /**
     * Null until a subclass creates one.
     */
    @Override
    public Inventory getInventory() {
        return null;
    }

    public String getInvName() {
        return invName;
    }

    public void setInvName(String invName) {
        this.invName = invName;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public Map<MenuItem, MenuClickInfo<T>> getClickableItems() {
        return clickableItems;
    }

    /**
     * The handler of the item in that slot, or null.
     */
    public MenuClickInfo<T> getClick(int slot) {
        // The first item with that slot; equality by slot keeps there being at most one.
        for (Map.Entry<MenuItem, MenuClickInfo<T>> entry : clickableItems.entrySet()) {
            if (entry.getKey().getSlot() == slot) {
                return entry.getValue();
            }
        }
        return null;
    }

    public Set<String> getIgnoredClose() {
        return ignoredClose;
    }

    /**
     * Runs the update handler. The clickable items it placed last time make room first, so a
     * handler that fills the first empty slots draws them at the same places again.
     */
    public void update() {
        if (updateHandler != null) {
            // E.g. items drawn last time at slots 10 and 11 are removed and those slots emptied
            // before the handler draws again.
            for (MenuItem item : updateItems) {
                clickableItems.remove(item);
                getInventory().clear(item.getSlot());
            }
            // Snapshot, so only items the handler adds count as update items; items added outside
            // it stay across updates.
            Set<MenuItem> before = new HashSet<>(clickableItems.keySet());
            updateHandler.onUpdate();
            updateItems.clear();
            updateItems.addAll(clickableItems.keySet());
            // An item the handler puts in a slot already taken before is not recorded, so the next
            // update keeps it.
            updateItems.removeAll(before);
        }
    }

    public void setUpdateHandler(MenuUpdate updateHandler) {
        this.updateHandler = updateHandler;
    }

    /**
     * With autoUpdate, MenuTask also runs the handler every second while the menu is open.
     */
    public void setUpdateHandler(MenuUpdate updateHandler, boolean autoUpdate) {
        this.updateHandler = updateHandler;
        this.autoUpdate = autoUpdate;
    }

    public void setAutoUpdate() {
        this.autoUpdate = true;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public Consumer<InventoryCloseEvent> getCloseHandler() {
        return closeHandler;
    }

    public void setCloseHandler(Consumer<InventoryCloseEvent> closeHandler) {
        this.closeHandler = closeHandler;
    }

    public Consumer<InventoryCloseEvent> getInstantCloseHandler() {
        return instantCloseHandler;
    }

    public void setInstantCloseHandler(Consumer<InventoryCloseEvent> instantCloseHandler) {
        this.instantCloseHandler = instantCloseHandler;
    }

    public Predicate<InventoryClickEvent> getClickHandler() {
        return clickHandler;
    }

    public void setClickHandler(Predicate<InventoryClickEvent> clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setClickHandler(Consumer<InventoryClickEvent> clickHandler) {
        this.clickHandler = e -> {
            // A plain consumer never stops the click; the item handler still runs.
            clickHandler.accept(e);
            return true;
        };
    }

    /**
     * With pickup allowed, clicks are not cancelled, so items can be taken out and put in.
     */
    public boolean isAllowItemPickup() {
        return allowItemPickup;
    }

    public void setAllowItemPickup(boolean allowItemPickup) {
        this.allowItemPickup = allowItemPickup;
    }

    public void closeInventory(Player player) {
        closeInventory(player, true);
    }

    /**
     * Without the close handler, the player is put on the ignored list first.
     */
    public void closeInventory(Player player, boolean closeHandler) {
        if (!closeHandler) {
            // Marked by name before closing, since the close event must find the mark.
            ignoredClose.add(player.getName());
        }
        player.closeInventory();
    }

    /**
     * Draws the menu through the update handler and shows it to the player.
     */
    public void openMenu(Player player) {
        // Drawn before opening, so the first view already shows the handler's items.
        update();
        player.openInventory(getInventory());
    }
}
