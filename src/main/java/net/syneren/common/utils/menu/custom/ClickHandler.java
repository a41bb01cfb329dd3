/*
 * Callback run on a menu slot click, receiving the clicking member, the click type and the menu's
 * placeholders.
 */
package net.syneren.common.utils.menu.custom;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.event.inventory.ClickType;

public interface ClickHandler<T extends Member> {

    void onClick(T viewer, ClickType clickType, PlaceholderBuilder placeholderBuilder);

}
