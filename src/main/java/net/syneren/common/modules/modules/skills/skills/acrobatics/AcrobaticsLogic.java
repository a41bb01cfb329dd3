/*
 * Overrides the skill logic hooks to return fixed values for this skill: a start of 350, a
 * perceptual value of 1.50 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.acrobatics;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class AcrobaticsLogic extends AbstractSkillLogic {

    public AcrobaticsLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 350L;
    }

    @Override
    public double getPerceptualValue() {
        return 1.50;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }

}
