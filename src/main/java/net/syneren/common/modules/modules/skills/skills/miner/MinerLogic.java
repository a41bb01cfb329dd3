/*
 * Fixes the miner skill's levelling constants for the shared skill logic; at the cap of level 100,
 * the Mass Miner cooldown in MinerAbility reaches its lowest value of 105000 ms.
 */
package net.syneren.common.modules.modules.skills.skills.miner;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class MinerLogic extends AbstractSkillLogic {

    public MinerLogic(AbstractSkill skill) {
        super(skill);
    }

    @Override
    public long getStart() {
        return 1000;
    }

    @Override
    public double getPerceptualValue() {
        return 9;
    }

    @Override
    public int getMaxLevel() {
        return 100;
    }


}
