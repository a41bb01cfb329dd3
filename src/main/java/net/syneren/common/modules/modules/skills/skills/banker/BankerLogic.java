/*
 * Supplies the fixed Banker progression numbers to AbstractSkillLogic: a start value of 1000, a
 * perceptual value of 9.25, and a maximum level of 100. These match the Axes start and cap but use
 * a larger perceptual value.
 */
package net.syneren.common.modules.modules.skills.skills.banker;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class BankerLogic extends AbstractSkillLogic {

    public BankerLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000L;
    }

    @Override
    public double getPerceptualValue() {
        return 9.25;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
