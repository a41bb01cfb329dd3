/*
 * Overrides the skill logic hooks to return fixed values for this skill: a start of 1000, a
 * perceptual value of 4.50 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.archery;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class ArcheryLogic extends AbstractSkillLogic {

    public ArcheryLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000L;
    }

    @Override
    public double getPerceptualValue() {
        return 4.50;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }

}
