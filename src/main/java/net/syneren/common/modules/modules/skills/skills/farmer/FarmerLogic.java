/*
 * Supplies the farmer skill's fixed numbers to AbstractSkillLogic: a start of 1000, a perceptual
 * value of 7.75 and a level cap of 100.
 */
package net.syneren.common.modules.modules.skills.skills.farmer;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class FarmerLogic extends AbstractSkillLogic {

    public FarmerLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 7.75;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
