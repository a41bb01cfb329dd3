/*
 * Member whose ManualTimer holds the end time of its enderpearl cooldown.
 */
package net.syneren.common.modules.modules.enderpearlcooldown;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.enderpearlcooldown.timers.ManualTimer;

public interface EnderpearlMember extends Member {

    ManualTimer getEnderpearlTimer();
}
