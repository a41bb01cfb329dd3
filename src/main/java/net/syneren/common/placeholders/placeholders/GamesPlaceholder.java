/*
 * Registers one games_<name> placeholder for each ServerType in ServerType.CACHE, rendering that
 * type's online count.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.proxy.ServerType;

public class GamesPlaceholder extends PlaceholderRegistery<Member> {

    public GamesPlaceholder() {
        for (ServerType type : ServerType.CACHE) {
            // Each lambda captures its own type and calls getOnline on every request. The loop
            // runs once, so types added to CACHE later get no placeholder.
            registerPlaceholder("games_" + type.getName(), (player) -> Util.format(type.getOnline()));
        }
    }

}
