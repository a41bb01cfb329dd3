/*
 * Supplies the fixed tuning numbers the inherited skill logic reads for Pvping: a start value of
 * 1000, a perceptual value of 8 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.pvping;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class PvpingLogic extends AbstractSkillLogic {
    public PvpingLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 8;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
