/*
 * Supplies the builder skill's fixed numbers to AbstractSkillLogic: a start of 1000, a perceptual
 * value of 5.75 and a level cap of 100.
 */
package net.syneren.common.modules.modules.skills.skills.builder;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class BuilderLogic extends AbstractSkillLogic {

    public BuilderLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }
    @Override
    public double getPerceptualValue() {
        return 5.75;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
