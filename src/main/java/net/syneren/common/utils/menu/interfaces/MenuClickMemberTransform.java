/*
 * Wraps a MenuClickMember as a MenuClickInfo: each click hands the member and the event's click
 * type on to the wrapped handler.
 */
package net.syneren.common.utils.menu.interfaces;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Lets a MenuClickMember stand where a MenuClickInfo is expected.
 */
public class MenuClickMemberTransform<T extends Member> implements MenuClickInfo<T> {

    private final MenuClickMember<T> click;

    public MenuClickMemberTransform(MenuClickMember<T> click) {
        this.click = click;
    }

    @Override
    public void onItemClickMember(T t, InventoryClickEvent event) {
        // Only the click type is passed on, not the rest of the event.
        click.onItemClickMember(t, event.getClick());
    }
}
