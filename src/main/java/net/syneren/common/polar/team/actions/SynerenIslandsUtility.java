/*
 * Gives request handlers a shortcut that formats a language message and sends it to a player
 * through a PolarTeamAction.
 */
package net.syneren.common.polar.team.actions;

import java.util.UUID;

import net.soltaro.craftiislands.lang.Lang;

public interface SynerenIslandsUtility {
    
    /**
     * Replacements fill the message's format specifiers in order.
     */
    default void msg(PolarTeamAction action, UUID member, Lang lang, String... replacements) {
        action.sendRemotePlayerMessage(member, String.format(lang.getMessage(), (Object[]) replacements));
    }
}
