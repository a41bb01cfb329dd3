/*
 * Supplies the gambling skill's fixed tuning values: a start of 850, a perceptual value of 7.0 and
 * a level cap of 35.
 */
package net.syneren.common.modules.modules.skills.skills.gambling;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class GamblingLogic extends AbstractSkillLogic {
    public GamblingLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 850L;
    }

    @Override
    public double getPerceptualValue() {
        return 7.0D;
    }

    @Override
    public int getMaxLevel() {
        return 35;
    }
}
