/*
 * Supplies the fixed tuning numbers the inherited skill logic reads for Lucky: a start value of
 * 1000, a perceptual value of 7.5 and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.prison.lucky;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class LuckyLogic extends AbstractSkillLogic {
    public LuckyLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 7.5;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
