/*
 * Scales each skills experience gain by the configured multiplier, then by an extra percentage
 * taken from the member's "grizzly.skills.extra.exp" permission value.
 */
package net.syneren.common.modules.modules.skills;

import net.syneren.common.events.MemberEarnSkillsExp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SkillsExperienceListener implements Listener {

    private final SkillsModule module;

    @EventHandler
    public void onExp(MemberEarnSkillsExp e) {
        e.setAmount((long)(e.getAmount() * module.getSettings().getExpMultiplier()));

        int amountFromPermissionBaseMin = e.getMember().getAmountFromPermissionBaseMin("grizzly.skills.extra.exp", 0);

        if(amountFromPermissionBaseMin > 0) {
           // Example: a gain of 100 with a multiplier of 1.5 becomes 150, and a permission value
           // of 20 then gives 150 * 1.2 = 180. Each long cast drops the fractional part.
           e.setAmount((long)(e.getAmount() * (1 + ((double)amountFromPermissionBaseMin / 100))));
        }
    }

    public SkillsExperienceListener(SkillsModule module) {
        this.module = module;
    }
}
