/*
 * Supplies the hunter skill's fixed tuning values: a start of 1000, a perceptual value of 8.0 and
 * a level cap of 100.
 */
package net.syneren.common.modules.modules.skills.skills.hunter;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class HunterLogic extends AbstractSkillLogic {
    public HunterLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1_000L;
    }

    @Override
    public double getPerceptualValue() {
        return 8.0D;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }
}
