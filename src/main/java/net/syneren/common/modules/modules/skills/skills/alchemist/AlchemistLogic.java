/*
 * Overrides the skill logic hooks to return fixed values for this skill: a start of 500, a
 * perceptual value of 3.25 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.alchemist;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class AlchemistLogic extends AbstractSkillLogic {

    public AlchemistLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 500L;
    }

    @Override
    public double getPerceptualValue() {
        return 3.25;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }

}
