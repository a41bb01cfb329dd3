/*
 * Registers a "souls" placeholder that shows a member's soul balance formatted by Util.format.
 * Registration happens in the constructor.
 */
package net.syneren.common.modules.modules.souls;

import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.Util;

public class SoulsPlaceholders extends PlaceholderRegistery<SoulsMember> {
    public SoulsPlaceholders() {
        registerPlaceholder("souls", (member) -> Util.format(member.getSouls()));
    }
}
