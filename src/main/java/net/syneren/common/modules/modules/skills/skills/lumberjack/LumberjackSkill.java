/*
 * Ties the lumberjack skill together under LegacyTypedSkill.LUMBERJACK. It hands out
 * LumberjackLogic, LumberjackListener and LumberjackAbility instances bound to itself, and an
 * oak-plank item with one lore line as its base builder.
 */
package net.syneren.common.modules.modules.skills.skills.lumberjack;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class LumberjackSkill extends AbstractSkill {

	public LumberjackSkill() {
		super(LegacyTypedSkill.LUMBERJACK);
	}

	/**
	 * Each factory method builds a new object on every call and passes this skill, which
	 * LumberjackAbility reads back through getSkill() when it looks up a member's extra data.
	 */
	@Override
	public AbstractSkillLogic skillLogic() {
		return new LumberjackLogic(this);
	}

	@Override
	public AbstractSkillListener skillListener() {
		return new LumberjackListener(this);
	}

	@Override
	public AbstractSkillAbility skillAbility() {
		return new LumberjackAbility(this);
	}

	@Override
	@NotNull
	public ItemBuilder getBaseBuilder() {
		return new ItemBuilder(XMaterial.OAK_PLANKS)
				.addLoreLines("&7Chop &eWood &7to level up this skill.");
	}

}
