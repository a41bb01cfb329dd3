/*
 * Awards Lucky skill experience when lucky blocks are broken: each LuckyBlockBreakEvent gives its
 * member a flat 5 experience through the inherited giveExp, whatever the member's level.
 */
package net.syneren.common.modules.modules.skills.skills.prison.lucky;

import net.syneren.common.events.LuckyBlockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;

public class LuckyListener extends AbstractSkillListener {
    public LuckyListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onLuckyBlock(LuckyBlockBreakEvent event){
        giveExp(event.getMember(), 5);
    }
}
