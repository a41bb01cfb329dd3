/*
 * Describes one crop recipe loaded from config and decides whether a member may use it. canUse
 * checks the player level when neededLevel is set and checks the permission otherwise, never both.
 */
package net.syneren.common.modules.modules.croprecipes;

import java.util.List;

import lombok.Data;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;

import org.bukkit.inventory.ItemStack;

@Data
public class CropRecipes {

	private final String type;
	private final String permission;
	/**
	 * -1 is the "not set" value. Any other value, including 0, makes canUse use the level check.
	 */
	private int neededLevel  = -1; // If set, will check members level
	private final ItemStack item;
	private final List<String> unlockCommands;

	public boolean canUse(Member member) {
		if (neededLevel != -1) {
			PlayerLevelMember m = Members.getMember(member, PlayerLevelMember.class);
			// A member with no PlayerLevelMember data is refused.
			return m != null && m.getLevelData().getLevel() >= neededLevel;
		}
		return member.hasPermission(permission);
	}
}
