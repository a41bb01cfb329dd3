/*
 * Supplies the fixed numbers for lumberjack leveling: a start of 1000, 5.5 from
 * getPerceptualValue, and a maximum level of 100.
 */
package net.syneren.common.modules.modules.skills.skills.lumberjack;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;

public class LumberjackLogic extends AbstractSkillLogic {


	public LumberjackLogic(AbstractSkill skill) {
		super(skill);
	}

	@Override
	public long getStart() {
		return 1000L;
	}

	@Override
	public double getPerceptualValue() {
		return 5.5D;
	}

	@Override
	public int getMaxLevel() {
		return 100;
	}
}
