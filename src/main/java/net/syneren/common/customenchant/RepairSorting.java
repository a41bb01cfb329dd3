/*
 * Contract for picking the items one repair category covers from a member.
 */
package net.syneren.common.customenchant;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.inventory.ItemStack;

public interface RepairSorting {

	List<ItemStack> onSortInventory(Member member);

}
