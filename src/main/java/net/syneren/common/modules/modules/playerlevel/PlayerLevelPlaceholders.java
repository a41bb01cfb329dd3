/*
 * Registers two placeholders, playerlevel and playerlevel_colored, each computed on demand from
 * the member's current level as its pretty or coloured name.
 */
package net.syneren.common.modules.modules.playerlevel;

import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.placeholders.PlaceholderRegistery;

public class PlayerLevelPlaceholders extends PlaceholderRegistery<PlayerLevelMember> {
    public PlayerLevelPlaceholders() {
        registerPlaceholder("playerlevel",
            m -> m.getCurrentLevel().getPrettyName(m));

        registerPlaceholder("playerlevel_colored",
            m -> m.getCurrentLevel().getColoredName(m));
    }
}
