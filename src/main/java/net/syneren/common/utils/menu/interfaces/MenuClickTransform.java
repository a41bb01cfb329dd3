/*
 * Wraps a MenuClick, which takes no member, as a MenuClickInfo by forwarding only the click type
 * of each event.
 */
package net.syneren.common.utils.menu.interfaces;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Lets a MenuClick stand where a MenuClickInfo is expected.
 */
public class MenuClickTransform<T extends Member> implements MenuClickInfo<T> {

    private final MenuClick click;

    public MenuClickTransform(MenuClick click) {
        this.click = click;
    }

    @Override
    public void onItemClickMember(T t, InventoryClickEvent event) {
        // The member argument is dropped, so the wrapped handler cannot tell who clicked.
        click.onItemClick(event.getClick());
    }
}
