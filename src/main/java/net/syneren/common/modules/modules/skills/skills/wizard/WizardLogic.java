/*
 * Supplies the fixed constants the base skill logic asks for Wizard: a start of 1000, a perceptual
 * value of 4.45 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.wizard;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class WizardLogic extends AbstractSkillLogic {
    public WizardLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 4.45;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
