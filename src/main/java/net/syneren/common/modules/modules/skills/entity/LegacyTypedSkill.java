/*
 * Fixed set of built-in skills, each with a string id, display name, enabled flag and a supplier
 * that builds its implementation. getById maps ids back to constants, getEnabled lists the ones
 * switched on, and getActiveSkill builds the implementation on first use and keeps it for the life
 * of the constant, so every caller shares one instance per skill.
 */
package net.syneren.common.modules.modules.skills.entity;

import java.util.Arrays;
import java.util.function.Supplier;

import net.syneren.common.modules.modules.skills.skills.acrobatics.AcrobaticsSkill;
import net.syneren.common.modules.modules.skills.skills.alchemist.AlchemistSkill;
import net.syneren.common.modules.modules.skills.skills.archery.ArcherySkill;
import net.syneren.common.modules.modules.skills.skills.axes.AxesSkill;
import net.syneren.common.modules.modules.skills.skills.banker.BankerSkill;
import net.syneren.common.modules.modules.skills.skills.builder.BuilderSkill;
import net.syneren.common.modules.modules.skills.skills.farmer.FarmerSkill;
import net.syneren.common.modules.modules.skills.skills.gambling.GamblingSkill;
import net.syneren.common.modules.modules.skills.skills.hunter.HunterSkill;
import net.syneren.common.modules.modules.skills.skills.lumberjack.LumberjackSkill;
import net.syneren.common.modules.modules.skills.skills.miner.MinerSkill;
import net.syneren.common.modules.modules.skills.skills.prison.adventurer.AdventurerSkill;
import net.syneren.common.modules.modules.skills.skills.prison.drugs.DrugsSkill;
import net.syneren.common.modules.modules.skills.skills.prison.lucky.LuckySkill;
import net.syneren.common.modules.modules.skills.skills.pvping.PvpingSkill;
import net.syneren.common.modules.modules.skills.skills.salvaging.SalvagingSkill;
import net.syneren.common.modules.modules.skills.skills.swords.SwordsSkill;
import net.syneren.common.modules.modules.skills.skills.wizard.WizardSkill;

import org.jetbrains.annotations.Nullable;

public enum LegacyTypedSkill implements Skill {

	/**
	 * The number is the id, not the ordinal; getById matches on it, so list order and id order
	 * need not agree, as WIZARD with id 5 shows.
	 */
	LUMBERJACK(1, "Lumberjack", LumberjackSkill::new),
	MINER(2, "Miner", MinerSkill::new),
	FARMER(3, "Farmer", FarmerSkill::new),
	HUNTER(4, "Hunter", HunterSkill::new),
	ALCHEMIST(6, "Alchemist", AlchemistSkill::new),
	BANKER(7, "Banker", BankerSkill::new),
	SWORDS(8, "Swords", SwordsSkill::new),
	BUILDER(9, "Builder", BuilderSkill::new),
	AXES(10, "Axes", AxesSkill::new),
	ARCHERY(11, "Archery", ArcherySkill::new),
	WIZARD(5, "Wizard", WizardSkill::new),
	PVPING(13, "PvP", PvpingSkill::new),
	DRUGS(14, "Drugs", DrugsSkill::new),
	LUCKY(15, "Lucky", LuckySkill::new),
	ADVENTURER(16, "Adventurer", AdventurerSkill::new),
	GAMBLING(17, "Gambling", GamblingSkill::new),
	SALVAGING(18, "Salvaging", SalvagingSkill::new),
	ACROBATICS(19, "Acrobatics", AcrobaticsSkill::new)
	;

	/**
	 * Taken once from values(), so the lookup methods walk this array instead of cloning the
	 * constants on every call.
	 */
	public static LegacyTypedSkill[] CACHE = values();

	/**
	 * Filters on each constant's enabled flag, which starts true and changes only through
	 * setEnabled; the result is a new array on each call.
	 */
	public static LegacyTypedSkill[] getEnabled() {
		return Arrays.stream(CACHE).filter(Skill::isEnabled).toArray(LegacyTypedSkill[]::new);
	}

	/**
	 * Case-insensitive linear scan over CACHE; returns null when nothing matches, including for a
	 * null id.
	 */
	public static LegacyTypedSkill getById(String id) {
		for (LegacyTypedSkill legacyTypedSkill : CACHE) {
			if (legacyTypedSkill.getId().equalsIgnoreCase(id)) {
				return legacyTypedSkill;
			}
		}
		return null;
	}

	@Deprecated
	public static LegacyTypedSkill getById(int id) {
		return getById(Integer.toString(id));
	}

	private final String id;
	private final String name;
	/**
	 * Mutable state on an enum constant, so a change is seen everywhere the constant is used.
	 */
	private boolean enabled;

	private final Supplier<AbstractSkill> skillSupplier;
	/**
	 * Filled by getActiveSkill on its first call; null before that.
	 */
	private AbstractSkill skill;

	@Deprecated
	LegacyTypedSkill(String id, String name, Supplier<AbstractSkill> skillSupplier) {
		this.id = id;
		this.name = name;
		this.enabled = true;
		this.skillSupplier = skillSupplier;
	}

	@Deprecated
	LegacyTypedSkill(int id, String name, Supplier<AbstractSkill> skillSupplier) {
		this(Integer.toString(id), name, skillSupplier);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	@Nullable
	public ActiveSkill getActiveSkill() {
		// Builds through the supplier only while the field is null, so later calls return the same
		// object.
		if (this.skill == null) {
			this.skill = skillSupplier.get();
		}
		return skill;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public Supplier<AbstractSkill> getSkillSupplier() {
		return skillSupplier;
	}

	/**
	 * Returns the cached implementation without building it, so it stays null until getActiveSkill
	 * has run once.
	 */
	public AbstractSkill getSkill() {
		return skill;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
