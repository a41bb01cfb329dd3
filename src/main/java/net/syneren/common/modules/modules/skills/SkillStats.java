/*
 * Keeps one SynerenStat for each enabled skill in TypedSkill.CACHE and registers each of them with
 * StatsHelper. load first unregisters and forgets the stats from the previous load, so repeated
 * loads do not leave stale registrations. Skills that are disabled at load time get no stat.
 */
package net.syneren.common.modules.modules.skills;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.modules.skills.entity.Skill;
import net.syneren.common.modules.modules.skills.entity.TypedSkill;

public class SkillStats {
    private final Map<Skill, SynerenStat> skillStats = new HashMap<>();

    public void load() {
        for(SynerenStat skillStat : skillStats.values()) {
            StatsHelper.unregisterStat(skillStat);
        }

        skillStats.clear();

        for(Skill typedSkill : TypedSkill.CACHE) {
            if(!typedSkill.isEnabled()) continue;
            SynerenStat stat = new SynerenStat() {
                @Override
                public String getName() {
                    return typedSkill.getName() + " Skill Level";
                }

                @Override
                public String getIdentifier() {
                    // Lower-cases the name with Locale.ROOT and strips spaces. For example, a
                    // skill named "Wood Cutting" gets the identifier "skill.woodcutting.level".
                    return "skill." + typedSkill.getName().toLowerCase(Locale.ROOT).replace(" ", "") + ".level";
                }
            };

            this.skillStats.put(typedSkill, stat);

            StatsHelper.registerStat(stat);
        }
    }

    /**
     * Returns null for a skill that was disabled or missing during the last load, and for every
     * skill before the first load.
     */
    @Nullable
    public SynerenStat getStat(Skill skill) {
        return this.skillStats.get(skill);
    }
}
