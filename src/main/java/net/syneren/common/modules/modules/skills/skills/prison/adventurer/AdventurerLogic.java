/*
 * Fixed levelling parameters for the adventurer skill, returned as constants to
 * AbstractSkillLogic: a start value of 5000, a perceptual value of 5.0 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.prison.adventurer;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class AdventurerLogic extends AbstractSkillLogic {
    public AdventurerLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 5000;
    }

    @Override
    public double getPerceptualValue() {
        return 5.0;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
