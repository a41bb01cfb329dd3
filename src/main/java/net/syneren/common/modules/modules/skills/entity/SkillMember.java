/*
 * Default methods that copy a skill's current level into a member's stat store and read or set
 * per-ability timers kept in the member's skill entity data. The stat copy does nothing when the
 * skills module or the skill's stat is missing, and an ability with no stored timer reads as 0.
 */
package net.syneren.common.modules.modules.skills.entity;

import java.math.BigDecimal;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.skills.SkillsModule;

public interface SkillMember extends Member, SkillEntity {
    default void setLevelStat(StatsMember member, Skill skill) {
        SkillsModule skillsModule = Core.getModuleManager().get(SkillsModule.class);
        if (skillsModule == null) return;
        SynerenStat stat = skillsModule.getSkillStats().getStat(skill);
        if (stat == null) return;
        member.setStat(stat, BigDecimal.valueOf(getSkillData(skill).getCurrentLevel()));
    }

    default long getAbilityTimer(String ability) {
        return getSkillEntityData().getAbilityTimers().getOrDefault(ability, 0L);
    }

    default void setAbilityTimer(String abilityTimer, long time) {
        // A time later than now is stored as an absolute deadline. Anything else counts as a
        // duration, so 5000 is stored as now plus 5000 ms.
        if (time > System.currentTimeMillis()) {
            getSkillEntityData().getAbilityTimers().put(abilityTimer, time);
        } else {
            getSkillEntityData().getAbilityTimers().put(abilityTimer, System.currentTimeMillis() + time);
        }
    }
}
