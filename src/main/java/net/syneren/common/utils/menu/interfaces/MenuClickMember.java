/*
 * Click callback given the clicking member and just the ClickType; PageItem stores every callback
 * in this form.
 */
package net.syneren.common.utils.menu.interfaces;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.inventory.ClickType;

public interface MenuClickMember<T extends Member> {
    void onItemClickMember(T t, ClickType click);
}
