/*
 * Requires a member's summed level across all Skill values to reach a number. Meeting it consumes
 * nothing, so takeRequireable just reports true.
 */
package net.syneren.common.modules.modules.mcmmo.manager;

import java.util.function.Consumer;

import net.syneren.common.utils.requirements.AbstractNumberRequirable;

public class McMMORequirement extends AbstractNumberRequirable<McmmoMember, Integer> {

	@Override
	public String getRequireableDisplayName(Integer requirement) {
		return String.format("%s McMMO Levels", requirement);
	}

	@Override
	public void takeRequireable(McmmoMember member, Integer requirement, Consumer<Boolean> consumer) {
		consumer.accept(true);
	}

	@Override
	public boolean hasRequireable(McmmoMember member, Integer requirement) {
		return member.getTotalLevel() >= requirement;
	}

	/**
	 * Values are truncated to int, so 2.9 becomes 2.
	 */
	@Override
	public Integer cast(Number number) {
		return number.intValue();
	}

	@Override
	public String getName() {
		return "mcmmo";
	}
}
