/*
 * Registers passive_timer, which shows the remaining passive time, "Cooldown" while today's use is
 * spent, or "Not active" when it could be started.
 */
package net.syneren.common.modules.modules.passive;

import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.time.DurationFormatter;

public class PassivePlaceholders extends PlaceholderRegistery<PassiveMember> {

    public PassivePlaceholders() {
        registerPlaceholder("passive_timer", member -> {
            if (!member.isPassiveMode()) {
                if (!member.canActivatePassive()) {
                    return "&7Cooldown";
                }
                return "&7Not active";
            }

            return DurationFormatter.CONCISE.formatDateDiffMillis(member.getPassiveMemberData().getActiveUntil());
        });

    }

}
