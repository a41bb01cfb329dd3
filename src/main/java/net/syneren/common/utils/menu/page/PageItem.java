/*
 * Pairs a displayed ItemStack with a click callback for a paged menu. Every constructor funnels
 * into the first one. Whatever form the caller passes, the item is stored as a plain ItemStack and
 * the callback as a MenuClickMember that takes the member and the click type.
 */
package net.syneren.common.utils.menu.page;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;

import org.bukkit.inventory.ItemStack;

@Setter
@Getter
public class PageItem<T extends Member> {
    public ItemStack itemStack;
    public MenuClickMember<T> menuClick;

    public PageItem(ItemStack itemStack, MenuClickMember<T> menuClick) {
        this.itemStack = itemStack;
        this.menuClick = menuClick;
    }

    /**
     * ItemBuilder input is turned into an ItemStack once, here, through toItemStack.
     */
    public PageItem(ItemBuilder itemStack, MenuClickMember<T> menuClick) {
        this(itemStack.toItemStack(), menuClick);
    }

    /**
     * Adapts a member-agnostic MenuClick by wrapping it in a lambda that drops the member argument
     * and forwards only the click type.
     */
    public PageItem(ItemStack itemStack, MenuClick menuClick) {
        this(itemStack, (member, clickType) -> menuClick.onItemClick(clickType));
    }

    public PageItem(ItemBuilder itemStack, MenuClick menuClick) {
        this(itemStack.toItemStack(), (member, clickType) -> menuClick.onItemClick(clickType));
    }

    /**
     * Display-only items get an empty callback, so invoking menuClick on them does nothing instead
     * of failing on null.
     */
    public PageItem(ItemStack itemStack) {
        this(itemStack, (s, p) -> {
        });
    }

    public PageItem(ItemBuilder itemStack) {
        this(itemStack.toItemStack(), (s, p) -> {
        });
    }
}
