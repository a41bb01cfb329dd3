/*
 * Implements the lumberjack skill's active and passive abilities as event handlers split by server
 * type. A sneaking right-click with an axe above level 25 sets a member flag for 5 seconds and
 * starts a cooldown. While that flag exists, the JARTEX click handler breaks listed wood mining
 * blocks and the PIKA handler breaks clicked log blocks. On JARTEX, each post-break event for a
 * listed wood may grant a random reward on an 8-hour cooldown from level 50, and may double the
 * drop amount.
 */
package net.syneren.common.modules.modules.skills.skills.lumberjack;

import com.cryptomorin.xseries.XSound;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.serialize.BlockPosition;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class LumberjackAbility extends AbstractSkillAbility {

	/**
	 * Key shared by the member flag and the ability timer; only the flag's presence matters, not
	 * its value.
	 */
	private static final String LUMBERJACK_BULK = "LumberjackSkillBulkCutting";

	/**
	 * Lowercased mining block type names that count as wood; a name must equal an entry exactly.
	 */
	private final Set<String> miningBlockName = new HashSet<>();

	public LumberjackAbility(AbstractSkill abstractSkill) {
		super(abstractSkill);

		miningBlockName.add("oak");
		miningBlockName.add("birch");
		miningBlockName.add("dark");
		miningBlockName.add("jungle");
		miningBlockName.add("spruce");
		miningBlockName.add("acacia");
	}

	/**
	 * Passes level * 1.5 to Chance.chance, so level 20 passes 30 and level 100 passes 150.
	 */
	public boolean doDoubleDrop(SkillMember member) {
		int level = getLevel(member);

		return Chance.chance(level * 1.5);
	}

	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		// While the bulk flag is set, a click on a listed wood mining block calls handleBreak on
		// it directly from the click.
		if (Core.getType() != ServerType.JARTEX) return;
		Block clickedBlock = e.getClickedBlock();
		if (clickedBlock == null) return;
		SkillMember member = getMember(e.getPlayer());
		if (member == null) return;

		if (member.getObject(LUMBERJACK_BULK) == null) return;

		MiningBlockModule miningBlockModule = Core.getModuleManager().get(MiningBlockModule.class);
		if(miningBlockModule == null) return;
		MiningBlockType blockType = miningBlockModule.getMiningBlockType(BlockPosition.of(clickedBlock));
		if (blockType == null) return;
		String name = blockType.getName().toLowerCase();

		if (!miningBlockName.contains(name)) return;

		blockType.handleBreak(member, clickedBlock);
	}


	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreak(PlayerInteractEvent e) {
		if (Core.getType() != ServerType.PIKA) return;

		if (e.getAction() != Action.LEFT_CLICK_BLOCK) {
			return;
		}

		// HIGHEST priority lets lower-priority handlers cancel the interaction first, and
		// isCancelled() respects that.
		if (e.isCancelled() || !WGAPI.allowsBreak(e.getClickedBlock().getLocation())) {
			return;
		}

		Block block = e.getClickedBlock();
		// Matches any material whose name contains LOG, with no check of the held item.
		if (!block.getType().name().contains("LOG")) {
			return;
		}

		SkillMember member = getMember(e.getPlayer());
		if (member == null) return;

		if (member.getObject(LUMBERJACK_BULK) == null) return;

		SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
		Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
		if (skillAbilityActivateEvent.isCancelled()) return;

		// Breaks the block and drops its items on this single left click.
		e.getClickedBlock().breakNaturally();

	}

	@EventHandler
	public void onPostMiningblockBreak(PostMiningblockBreakEvent event) {
		if (Core.getType() != ServerType.JARTEX) return;

		String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);
		if (!miningBlockName.contains(name)) return;

		SkillMember member = this.getMember(event.getMember());
		if (member == null) return;

		if (!WGAPI.allowsBreak(member.getLocation())) return;

		int level = getLevel(member);

		// Lucky reward chance is 0.10 at level 50 plus 0.01 per level above that, so level 60
		// gives 0.20 and level 100 gives 0.60.
		if (level >= 50) {
			double chance = 0.10D;

			int extraChance = level - 50;
			if (extraChance > 0) {
				chance += 0.01D * extraChance;
			}

			if (Chance.chance(chance)) {
				// The event fires before the cooldown check, so a roll during the cooldown still
				// fires it; a cancel here also returns before the double-drop check.
				SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
				Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
				if (skillAbilityActivateEvent.isCancelled()) return;

				JsonObject extra = member.getSkillExtra(getSkill());
				JsonElement element = extra.get("LUCKY_LUMBERJACK_COOLDOWN");
				boolean isOnCooldown = false;

				// A missing or non-primitive entry counts as no cooldown; a stored value is an end
				// time in epoch milliseconds.
				if (element instanceof JsonPrimitive) {
					long cooldownEnd = element.getAsLong();

					isOnCooldown = System.currentTimeMillis() < cooldownEnd;
				}

				if (!isOnCooldown) {
					String rewardName = null;
					String command = null;

					// Any result outside 1 to 6 leaves rewardName null, so no command runs, yet
					// the 8-hour cooldown below is still written.
					int randomInt = Chance.randomInt(1, 6);
					if (randomInt == 1) {
						rewardName = "$2,500,000";
						command = "eco give {player} 2500000";
					} else if (randomInt == 2) {
						rewardName = "x3 Rare Keys";
						command = "crate give {player} Rare 3";
					} else if (randomInt == 3) {
						rewardName = "x500 Uses Sell Wand";
						command = "sellwand give {player} 500";
					} else if (randomInt == 4) {
						rewardName = "250,000 EXP";
						command = "exp give {player} 250000";
					} else if (randomInt == 5) {
						rewardName = "God Axe (EFF X)";
						command = "give {player} diamondaxe 1 digspeed:10";
					} else if (randomInt == 6) {
						rewardName = "x1 Ultra Key";
						command = "crate give {player} Ultra 1";
					}

					if (rewardName != null) {
						// Runs the command through Util.console with {player} replaced by the
						// member's name.
						Util.console(command.replace("{player}", member.getName()));

						member.msg("&a&lAbility Activated! &aYou got &f" + rewardName + "&a.");
					}

					// Stores now plus 28,800,000 ms (8 hours), the value the check above compares
					// against.
					extra.addProperty("LUCKY_LUMBERJACK_COOLDOWN", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8));
				}
			}
		}

		// Runs on every qualifying break whether or not the lucky branch ran, unless that branch
		// returned on a cancelled event.
		if (doDoubleDrop(member)) {
			SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
			Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
			if (skillAbilityActivateEvent.isCancelled()) return;

			event.setAmount(event.getAmount() * 2);
		}
	}

	@EventHandler
	public void onActivateBulkCutting(PlayerInteractEvent e) {
		// Not gated by server type, so bulk cutting can be armed on every server type.
		if (e.getItem() == null || !Item.isAxe().contains(e.getItem().getType())) return;

		SkillMember member = getMember(e.getPlayer());
		if (member == null) return;

		if (!member.isSneaking()) return;
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) return;
		int level = getLevel(member);
		// Level 25 and below cannot use it; the first usable level is 26.
		if (level <= 25) return;

		if (System.currentTimeMillis() < member.getAbilityTimer(LUMBERJACK_BULK)) {
			e.setCancelled(true);
			member.msg("&c&lAbility Cooldown! &cYou can use your Bulk Cutting ability again in &7" + DurationFormatter.LONG.formatDateDiffMillis(member.getAbilityTimer(LUMBERJACK_BULK)));
			return;
		}

		SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);
		Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
		if (skillAbilityActivateEvent.isCancelled()) return;

		// Cooldown is 120 s minus 1 s for each full 5 levels above 25: level 26 keeps 120000 ms,
		// level 50 gets floor(25/5) = 5 and so 115000 ms, and level 100 gets 105000 ms.
		long cooldown = 120000L;
		int levelReally = level - 25;
		int cooldownReduction = (int) Math.floor(levelReally / 5D);
		if (cooldownReduction > 0) {
			cooldown -= cooldownReduction * 1000L;
		}
		member.setAbilityTimer(LUMBERJACK_BULK, cooldown);
		member.setObject(LUMBERJACK_BULK, true);
		// Removes the flag after a delay of 5 * 20 = 100, which the message presents as 5 seconds;
		// the cooldown is tracked separately.
		Core.getScheduler().runTaskLater(() -> member.removeObject(LUMBERJACK_BULK), 5 * 20L);

		member.playSound(XSound.ENTITY_ENDER_DRAGON_GROWL);

		member.msg("&a&lAbility Activated! &aYou will instant breaks wood for the next &f5 seconds&a.");

	}

}
