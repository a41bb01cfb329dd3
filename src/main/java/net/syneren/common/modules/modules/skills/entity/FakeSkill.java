/*
 * Placeholder skill for an id with no known skill: it keeps the id so it is serialized back
 * unchanged, reports itself disabled, has no active skill and a fixed name.
 */
package net.syneren.common.modules.modules.skills.entity;

public class FakeSkill implements Skill {

	private final String id;

	public FakeSkill(String id) {
		this.id = id;
	}

	@Deprecated
	public FakeSkill(int id) {
		this.id = Integer.toString(id);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public ActiveSkill getActiveSkill() {
		return null;
	}

	@Override
	public String getName() {
		return "FakeSkill";
	}

	@Override
	public String getId() {
		return id;
	}

}
