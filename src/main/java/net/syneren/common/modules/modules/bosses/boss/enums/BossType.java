/*
 * Registers every boss with a numeric id, display name, internal lookup name, color prefix,
 * constructor, spawn weight, tier and two flags. Lookups work by id or by internal name.
 * getRandomBoss makes a weighted choice among the types the BossHandler configuration has enabled,
 * limited by tier. Each getBoss().get() call runs the constructor reference and builds a new boss
 * object.
 */
package net.syneren.common.modules.modules.bosses.boss.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.type.arceus.BossArceus;
import net.syneren.common.modules.modules.bosses.boss.type.atrophius.BossAtrophius;
import net.syneren.common.modules.modules.bosses.boss.type.banshee.BossBanshee;
import net.syneren.common.modules.modules.bosses.boss.type.bear.BossBear;
import net.syneren.common.modules.modules.bosses.boss.type.cockatrice.BossCockatrice;
import net.syneren.common.modules.modules.bosses.boss.type.dreadlord.BossDreadlord;
import net.syneren.common.modules.modules.bosses.boss.type.ectoplasm.BossEctoplasm;
import net.syneren.common.modules.modules.bosses.boss.type.goblin.BossGoblin;
import net.syneren.common.modules.modules.bosses.boss.type.goldenknight.BossGoldenKnight;
import net.syneren.common.modules.modules.bosses.boss.type.icedragon.BossIceDragon;
import net.syneren.common.modules.modules.bosses.boss.type.miner.BossMiner;
import net.syneren.common.modules.modules.bosses.boss.type.pirate.BossPirate;
import net.syneren.common.modules.modules.bosses.boss.type.pumpking.BossPumpking;
import net.syneren.common.modules.modules.bosses.boss.type.pyroclast.BossPyroclast;
import net.syneren.common.modules.modules.bosses.boss.type.santa.BossSanta;
import net.syneren.common.modules.modules.bosses.boss.type.scarecrow.BossScarecrow;
import net.syneren.common.modules.modules.bosses.boss.type.seamonster.BossSeamonster;
import net.syneren.common.modules.modules.bosses.boss.type.taurus.BossTaurus;
import net.syneren.common.modules.modules.bosses.boss.type.tempest.BossTempest;
import net.syneren.common.modules.modules.bosses.boss.type.vampire.BossVampire;
import net.syneren.common.modules.modules.bosses.boss.type.werewolf.BossWerewolf;

public enum BossType {

	/**
	 * Ids run from 1 to 21 in declaration order; within one pool, a type with weight 3 is three
	 * times as likely to be picked as a type with weight 1.
	 */
	ARCEUS(1, "Arceus", "arceus", "&e", BossArceus::new, 1, BossTier.TIER_3, true),
	BEAR(2, "Bear", "bear", "&6", BossBear::new, 3, BossTier.TIER_1, true),
	DREADLORD(3, "Dreadlord", "dreadlord", "&8", BossDreadlord::new, 1, BossTier.TIER_3, true),
	GOBLIN(4, "Goblin", "goblin", "&a", BossGoblin::new, 3, BossTier.TIER_1, true),
	GOLDEN_KNIGHT(5, "Golden Knight", "golden_knight", "&e", BossGoldenKnight::new, 1, BossTier.TIER_3, true),
	ICE_DRAGON(6, "Ice Dragon", "ice_dragon", "&b", BossIceDragon::new, 3, BossTier.TIER_1, true),
	MINER(7, "Miner", "miner", "&7", BossMiner::new, 2, BossTier.TIER_2, true),
	PIRATE(8, "Pirate", "pirate", "&6", BossPirate::new, 2, BossTier.TIER_2, true),
	SCARECROW(9, "Scarecrow", "scarecrow", "&c", BossScarecrow::new, 2, BossTier.TIER_2, true),
	SEAMONSTER(10, "Seamonster", "seamonster", "&9", BossSeamonster::new, 3, BossTier.TIER_1, true),
	WEREWOLF(11, "Werewolf", "werewolf", "&7", BossWerewolf::new, 1, BossTier.TIER_3, true),
	VAMPIRE(12, "Vampire", "vampire", "&4", BossVampire::new, 2, BossTier.TIER_2, true),
	/**
	 * Santa and Pumpking are the only types in seasonal tiers and the only ones with
	 * affectBoosters set to false.
	 */
	SANTA(13, "Santa", "santa", "&c&l", BossSanta::new, 1, BossTier.CHRISTMAS, false),
	ECTOPLASM(14, "Ectoplasm", "ectoplasm", "&2", BossEctoplasm::new, 1, BossTier.TIER_2, true),
	COCKATRICE(15, "Cockatrice", "cockatrice", "&f", BossCockatrice::new, 1, BossTier.TIER_4, true),
	PYROCLAST(16, "Pyroclast", "pyroclast", "&6", BossPyroclast::new, 1, BossTier.TIER_4, true),
	BANSHEE(17, "Banshee", "banshee", "&c", BossBanshee::new, 1, BossTier.TIER_4, true),
	TAURUS(18, "Taurus", "taurus", "&6", BossTaurus::new, 1, BossTier.TIER_1, true),
	TEMPEST(19, "Tempest", "tempest", "&9", BossTempest::new, 1, BossTier.TIER_4, true),
	ATROPHIUS(20, "Atrophius", "athrophius", "&f", BossAtrophius::new, 1, BossTier.TIER_3, true),
	PUMPKING(21, "Pumpking", "pumpking", "&6&l", BossPumpking::new, 1, BossTier.HALLOWEEN, false),
	;

	/**
	 * Scans values() in order; returns null for an id that no constant has, such as 0 or 22.
	 */
	public static BossType fromId(int id) {
		for (BossType bossType : values()) {
			if (bossType.getId() == id)
				return bossType;
		}

		return null;
	}

	/**
	 * Matches internalName only, ignoring case, so golden_knight resolves but the display name
	 * Golden Knight does not; returns null when nothing matches.
	 */
	public static BossType fromName(String internalName) {
		for (BossType bossType : values())
			if (bossType.getInternalName().equalsIgnoreCase(internalName))
				return bossType;

		return null;
	}

	/**
	 * Weighted pick: each eligible enabled type is chosen with probability equal to its weight
	 * divided by the total weight of eligible types.
	 */
	public static BossType getRandomBoss(BossTier tier) {
		List<BossType> rarities = new ArrayList<>(Arrays.asList(CACHE));

		List<BossType> types = new ArrayList<>();
		double totalWeight = 0d;

		for (int i = 0; i < rarities.size(); i++) {
			BossType type = rarities.get(i);

			// Every type needs a configuration entry.
			if (!BossHandler.getInstance().getConfiguration().get(type).isEnabled())
				continue;

			// No tier or ALL picks only from tiers included in "all"; otherwise the exact tier
			if ((tier == null || tier == BossTier.ALL) && type.getBossTier().isInAll() || tier == type.getBossTier()) {
				types.add(type);
				totalWeight += type.getSpawnWeight();
			}
		}

		int randomIndex = -1;
		// randomVal lies in [0, totalWeight). With every tier 1 type enabled, the weights are Bear
		// 3, Goblin 3, Ice Dragon 3, Seamonster 3 and Taurus 1, for a total of 13; a draw of 7.5
		// drops to 4.5, then 1.5, then -1.5, which picks Ice Dragon.
		double randomVal = Math.random() * totalWeight;

		for (int i = 0; i < types.size(); ++i) {
			randomVal -= types.get(i).getSpawnWeight();

			// Because the test is <= 0, a draw of exactly 0 picks the first eligible type.
			if (randomVal <= 0) {
				randomIndex = i;
				break;
			}
		}

		// The clamp keeps the index in range when rounding leaves no match; an empty list
		// yields null.
		if (types.isEmpty())
			return null;

		return types.get(Math.max(0, Math.min(types.size() - 1, randomIndex)));
	}

	/**
	 * Untargeted pick, the same as passing null, so seasonal-tier types are never chosen.
	 */
	public static BossType getRandomBoss() {
		return getRandomBoss(null);
	}

	private final int id;
	private final String name;
	private final String internalName;
	private final String colorPrefix;
	/**
	 * Held as a Supplier so each get call builds a new boss instance from the constructor
	 * reference.
	 */
	private final Supplier<Boss<?>> boss;
	private final float spawnWeight;
	private final BossTier bossTier;
	private final boolean affectBoosters;
	private final boolean hidden;

	/**
	 * Full constructor. Every constant above uses the eight-argument form below, so hidden is
	 * false for all of them.
	 */
	BossType(int id, String name, String internalName, String colorPerfix, Supplier<Boss<?>> boss, float spawnWeight, BossTier bossTier, boolean affectBoosters, boolean hidden) {
		this.id = id;
		this.name = name;
		this.internalName = internalName;
		this.colorPrefix = colorPerfix;
		this.boss = boss;
		this.spawnWeight = spawnWeight;
		this.bossTier = bossTier;
		this.affectBoosters = affectBoosters;
		this.hidden = hidden;
	}

	BossType(int id, String name, String internalName, String colorPerfix, Supplier<Boss<?>> boss, float spawnWeight, BossTier bossTier, boolean affectBoosters) {
		this(id, name, internalName, colorPerfix, boss, spawnWeight, bossTier, affectBoosters, false);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInternalName() {
		return internalName;
	}

	public String getColorPrefix() {
		return colorPrefix;
	}

	public Supplier<Boss<?>> getBoss() {
		return boss;
	}

	public float getSpawnWeight() {
		return spawnWeight;
	}

	public BossTier getBossTier() {
		return bossTier;
	}

	public boolean isAffectBoosters() {
		return affectBoosters;
	}

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * values() returns a new array on each call; getRandomBoss copies this single array into its
	 * own list, so the selection never changes it.
	 */
	public static BossType[] CACHE = BossType.values();

}
