/*
 * Click callback given both the clicking member, typed as any Member subtype, and the full
 * inventory click event.
 */
package net.syneren.common.utils.menu.interfaces;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface MenuClickInfo<T extends Member> {
    void onItemClickMember(T t, InventoryClickEvent event);
}
