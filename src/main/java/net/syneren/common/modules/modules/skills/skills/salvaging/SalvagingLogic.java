/*
 * Supplies the fixed tuning numbers the inherited skill logic reads for Salvaging: a start value
 * of 250, a perceptual value of 1.5 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.salvaging;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class SalvagingLogic extends AbstractSkillLogic {
    public SalvagingLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 250;
    }

    @Override
    public double getPerceptualValue() {
        return 1.5;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
