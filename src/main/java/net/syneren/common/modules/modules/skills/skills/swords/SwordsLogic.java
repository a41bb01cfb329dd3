/*
 * Supplies the fixed constants the base skill logic asks for Swords: a start of 1000, a perceptual
 * value of 5 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.swords;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class SwordsLogic extends AbstractSkillLogic {
    public SwordsLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 5;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
