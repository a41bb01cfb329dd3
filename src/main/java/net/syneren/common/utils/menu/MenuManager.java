package net.syneren.common.utils.menu;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.menu.interfaces.MenuClickInfo;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryHolder;

/**
 * Routes clicks and closes of menus to their handlers. Clicks in a menu are cancelled unless it
 * allows item pickup; a click in the menu's own slots runs the item's handler.
 */
public class MenuManager implements Listener {

    @EventHandler(priority = EventPriority.HIGH)
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onClick(InventoryClickEvent e) {
        // Judged by the top inventory, so clicks in the player's own inventory under a menu are
        // cancelled too.
        InventoryHolder holder = e.getView().getTopInventory().getHolder();
        if (!(holder instanceof AbstractSynerenMenu)) {
            return;
        }
        AbstractSynerenMenu menu = (AbstractSynerenMenu) holder;
        // Cancelled before the click handler runs, so that handler can still uncancel.
        if (!menu.isAllowItemPickup()) {
            e.setCancelled(true);
        }
        if (menu.getClickHandler() != null && !menu.getClickHandler().test(e)) {
            return;
        }
        // Only slots of the menu itself, not of the player's inventory below it.
        if (e.getRawSlot() < 0 || e.getRawSlot() >= e.getView().getTopInventory().getSize()) {
            return;
        }
        MenuClickInfo click = menu.getClick(e.getRawSlot());
        if (click == null) {
            return;
        }
        // Without a member the item handler is skipped.
        Member member = Members.getMember(e.getWhoClicked());
        if (member != null) {
            click.onItemClickMember(member, e);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDrag(InventoryDragEvent e) {
        InventoryHolder holder = e.getView().getTopInventory().getHolder();
        // Drags are cancelled whatever slots they cover.
        if (holder instanceof AbstractSynerenMenu && !((AbstractSynerenMenu<?>) holder).isAllowItemPickup()) {
            e.setCancelled(true);
        }
    }

    /**
     * The instant close handler always runs; a player in the menu's ignored list has that mark taken
     * off instead of running the close handler.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        InventoryHolder holder = e.getInventory().getHolder();
        if (!(holder instanceof AbstractSynerenMenu)) {
            return;
        }
        AbstractSynerenMenu<?> menu = (AbstractSynerenMenu<?>) holder;
        if (menu.getInstantCloseHandler() != null) {
            menu.getInstantCloseHandler().accept(e);
        }
        // remove both tests and clears the mark, so it skips only one close.
        if (menu.getIgnoredClose().remove(e.getPlayer().getName())) {
            return;
        }
        // Unlike the instant handler it runs a tick later, after the close, so it may open another menu.
        if (menu.getCloseHandler() != null) {
            Bukkit.getScheduler().runTask(Core.getPlugin(), () -> menu.getCloseHandler().accept(e));
        }
    }
}
