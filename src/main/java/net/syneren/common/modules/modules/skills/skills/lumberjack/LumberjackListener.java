/*
 * Awards lumberjack experience and enforces level gates. On JARTEX, a mining block break is
 * cancelled with a message when the member's level is below the required level for that name;
 * otherwise the member gets that name's fixed experience. On any server type, breaking a block
 * whose material name contains LOG gives 2 experience. Both handlers run at MONITOR and skip
 * events that are already cancelled.
 */
package net.syneren.common.modules.modules.skills.skills.lumberjack;

import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.miningblock.events.MiningblockBreakEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.plugin.ServerType;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;

public class LumberjackListener extends AbstractSkillListener {

	/**
	 * Experience per lowercased mining block name; names not listed give none.
	 */
	private final Map<String, Long> miningBlockNameToExp = Maps.newHashMap();

	/**
	 * Oak has no entry, so it needs no level.
	 */
	private final Map<String, Integer> requiredLevel = Maps.newHashMap();

	public LumberjackListener(AbstractSkill skill) {
		super(skill);

		miningBlockNameToExp.put("oak", 5L);
		miningBlockNameToExp.put("birch", 7L);
		miningBlockNameToExp.put("dark", 9L);
		miningBlockNameToExp.put("jungle", 9L);
		miningBlockNameToExp.put("spruce", 12L);
		miningBlockNameToExp.put("acacia", 15L);

		requiredLevel.put("birch", 5);
		requiredLevel.put("dark", 10);
		requiredLevel.put("jungle", 10);
		requiredLevel.put("spruce", 15);
		requiredLevel.put("acacia", 20);
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onMiningblockBreak(MiningblockBreakEvent event) {
		if (Core.getType() != ServerType.JARTEX) return;

		String name = event.getMiningBlockType().getName().toLowerCase(Locale.ROOT);

		SkillMember member = getMember(event.getMember());
		if (member == null) return;

		// Example: breaking birch at level 4 cancels the event; at level 5 it passes and yields 7
		// experience.
		Integer levelNeeded = requiredLevel.getOrDefault(name, null);
		if (levelNeeded != null) {
			int level = getLevel(member);
			if (level < levelNeeded) {
				event.setCancelled(true);
				member.msg("&c&l(!)&c You need to be " + getSkill().getName() + " Level " + levelNeeded + " in order to break this block.");
				return;
			}
		}

		// The value -1 marks an unlisted name, which grants nothing.
		long exp = miningBlockNameToExp.getOrDefault(name, -1L);
		if (exp != -1L) {
			giveExp(event.getMember(), exp);
		}
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent e) {
		Block block = e.getBlock();
		if (block.getType().name().contains("LOG")) {
			giveExp(e.getPlayer(), 2L);
		}
	}

}
