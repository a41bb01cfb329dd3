/*
 * Permission and menu-item hooks for glow colors, with defaults the module uses unless
 * setGlowModuleApi replaces them.
 */
package net.syneren.common.modules.modules.glowcolor.api;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.glowcolor.GlowColorMember;
import net.syneren.common.utils.item.ItemBuilder;

public interface GlowColorModuleAPI {

    default String getPermission(GlowColor glowColor) {
        return "grizzly.glowcolor."+glowColor.name().toLowerCase();
    }

    /**
     * Checks the fixed node first, then the getPermission node. With the default both are the
     * same; an override of getPermission adds a second accepted node.
     */
    default boolean hasPermission(Member member, GlowColor glowColor) {
        if(member.hasPermission("grizzly.glowcolor."+glowColor.name().toLowerCase())) {
            return true;
        }
        return member.hasPermission(getPermission(glowColor));
    }

    default void handleItemBuilder(ItemBuilder item, GlowColorMember member, GlowColor glowColor) {

    }
}
