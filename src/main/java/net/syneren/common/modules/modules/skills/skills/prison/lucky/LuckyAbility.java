/*
 * Boosts a lucky block opening for members of this skill. Each PreLuckyBlockOpenEvent first fires
 * a cancellable SkillAbilityActivateEvent, and a cancel stops both boosts. Otherwise, level 15 and
 * above raises the event's chance, and at any level a Chance roll may set the block to open twice.
 */
package net.syneren.common.modules.modules.skills.skills.prison.lucky;

import net.syneren.common.events.PreLuckyBlockOpenEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;

public class LuckyAbility extends AbstractSkillAbility {
    public LuckyAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onPreLucky(PreLuckyBlockOpenEvent e) {
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getMember(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if(skillAbilityActivateEvent.isCancelled())return;

        final int level = getLevel(getMember(e.getMember()));
        if(getLevel(getMember(e.getMember())) >= 15){
            // The division is done in double, so level 15 adds 7.5 and level 20 adds 10.0.
            e.setChance(e.getChance() + ((double) level / 2));
        }
        // This roll runs at every level, apart from the 15 threshold; level 10 passes 30 to
        // Chance.chance.
        if(Chance.chance(3 * level)){
            e.setOpenTimes(2);
        }
    }
}
