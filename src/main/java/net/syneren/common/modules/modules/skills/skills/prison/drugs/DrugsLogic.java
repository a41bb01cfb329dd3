/*
 * Fixed levelling parameters for the drugs skill, returned as constants to AbstractSkillLogic: a
 * start value of 2000, a perceptual value of 8.5 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.prison.drugs;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class DrugsLogic extends AbstractSkillLogic {
    public DrugsLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 2000;
    }

    @Override
    public double getPerceptualValue() {
        return 8.5;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
