/*
 * Base for a concrete skill that builds its logic, listener and ability parts on first request
 * through three factory methods and caches each one. register() asks for the listener and ability
 * parts, which creates them if needed, and registers both with the core. The logic part is only
 * created when getSkillLogic() is first called.
 */
package net.syneren.common.modules.modules.skills.entity;

/**
 * Base skill split into a logic, a listener and an ability part,
 * each created lazily on first access.
 */
public abstract class AbstractSkill implements ActiveSkill {

	private final Skill skill;

	private AbstractSkillLogic skillLogic;
	private AbstractSkillListener skillListener;
	private AbstractSkillAbility skillAbility;

	protected AbstractSkill(Skill skill) {
		this.skill = skill;
	}

	@Override
	public void register() {
		// Register listeners
		getSkillListener().register();
		getSkillAbility().register();
	}

	public abstract AbstractSkillLogic skillLogic();
	public abstract AbstractSkillListener skillListener();
	public abstract AbstractSkillAbility skillAbility();

	@Override
	public AbstractSkillLogic getSkillLogic() {
		// Each getter calls its factory only while the cached field is null, so a factory that
		// returns null is called again on the next request.
		if (skillLogic == null) skillLogic = skillLogic();
		return skillLogic;
	}

	@Override
	public AbstractSkillListener getSkillListener() {
		if (skillListener == null) skillListener = skillListener();
		return skillListener;
	}

	@Override
	public AbstractSkillAbility getSkillAbility() {
		if (skillAbility == null) skillAbility = skillAbility();
		return skillAbility;
	}

	@Override
	public Skill getSkill() {
		return skill;
	}

}
