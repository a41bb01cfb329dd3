/*
 * Supplies the fixed Axes progression numbers to AbstractSkillLogic: a start value of 1000, a
 * perceptual value of 5, and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.axes;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class AxesLogic extends AbstractSkillLogic {

    public AxesLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000L;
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
