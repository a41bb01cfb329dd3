/*
 * Defines the five repair categories, each with a display name, a menu slot, an icon and its own
 * rule for picking damaged items from a member. getFullRepairInfo runs every category's rule once
 * and pairs the result with a per-item price, after any permission discount, in a RepairInfo. Menu
 * code then places each RepairInfo icon at its category's slot; the money variant also attaches a
 * click handler that repairs, charges and redraws the button.
 */
package net.syneren.common.customenchant;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@AllArgsConstructor
@Getter
public enum RepairType implements RepairSorting {
	ALL_ARMOR("All Armor", 29, new ItemBuilder(Material.DIAMOND_CHESTPLATE)) {
		@Override
		public List<ItemStack> onSortInventory(Member member) {
			// Keeps items that exist, are not air, belong to the category's material set and are
			// damaged, since durability 0 means undamaged.
			return Util.getPlayerInventory(member).stream()
				.filter((i) -> i != null && i.getType() != Material.AIR && Item.isArmor().contains(i.getType())
					&& i.getDurability() != 0)
				.collect(Collectors.toList());
		}
	},
	WEARING_ARMOR("Wearing Armor", 30, new ItemBuilder(Material.IRON_CHESTPLATE)) {
		@Override
		public List<ItemStack> onSortInventory(Member member) {
			// Looks only at the armor slots the member is wearing, not at the rest of the
			// inventory.
			return new ArrayList<>(Arrays.asList(member.getInventory().getArmorContents())).stream()
				.filter((i) -> i != null && i.getType() != Material.AIR && Item.isArmor().contains(i.getType())
					&& i.getDurability() != 0)
				.collect(Collectors.toList());
		}
	},
	WEAPONS("Weapons", 31, new ItemBuilder(XMaterial.GOLDEN_SWORD.parseMaterial())) {
		@Override
		public List<ItemStack> onSortInventory(Member member) {
			return Util.getPlayerInventory(member).stream()
				.filter((i) -> i != null && i.getType() != Material.AIR && Item.isWeapon().contains(i.getType())
					&& i.getDurability() != 0)
				.collect(Collectors.toList());
		}
	},
	TOOLS("Tools", 32, new ItemBuilder(Material.DIAMOND_PICKAXE)) {
		@Override
		public List<ItemStack> onSortInventory(Member member) {
			// Fishing rods count as tools in this category.
			return Util.getPlayerInventory(member).stream()
				.filter((i) -> i != null && i.getType() != Material.AIR
					&& Item.isToolWithFishingRod().contains(i.getType())
					&& i.getDurability() != 0)
				.collect(Collectors.toList());
		}
	},
	FULL_INVENTORY("Full Inventory", 33, new ItemBuilder(XMaterial.CHEST_MINECART.parseMaterial())) {
		@Override
		public List<ItemStack> onSortInventory(Member member) {
			return Util.getPlayerInventory(member).stream()
				.filter((i) -> i != null && i.getType() != Material.AIR && Item.isAll().contains(i.getType())
					&& i.getDurability() != 0)
				.collect(Collectors.toList());
		}
	};

	private final String name;
	/**
	 * Menu slot where this category's button is placed.
	 */
	private final int slot;
	private final ItemBuilder icon;

	/**
	 * values() builds a new array on each call; this keeps one copy for repeated loops.
	 */
	public static final RepairType[] CACHE = values();

	public static Map<RepairType, RepairInfo> getFullRepairInfo(Member member, int costsPerPiece) {
		Map<RepairType, RepairInfo> info = Maps.newHashMap();
		// Treated as a percent discount, 0 when none applies.
		int amountFromPermissionBaseMin = member.getAmountFromPermissionBaseMin("grizzly.repairer.discount", 0);
		if (amountFromPermissionBaseMin > 0) {
			// The compound assignment casts back to int, so the result truncates: 100 at 25
			// percent gives 75, and 99 at 25 percent gives 74.
			costsPerPiece *= 1.0 - (amountFromPermissionBaseMin / 100.0);
		}
		// Every category gets an entry, including ones with no damaged items, so each one can
		// still show its empty notice.
		for (RepairType t : CACHE) {
			info.put(t, new RepairInfo(t, t.onSortInventory(member), costsPerPiece));
		}
		return info;
	}

	/**
	 * Icons follow the HashMap's iteration order, not the declaration order of the categories.
	 */
	public static List<ItemStack> filterIcons(Map<RepairType, RepairInfo> infoMap) {
		List<ItemStack> itemStacks = Lists.newArrayList();
		Set<Map.Entry<RepairType, RepairInfo>> entrySet = infoMap.entrySet();
		for (Map.Entry<RepairType, RepairInfo> entry : entrySet) {
			itemStacks.add(entry.getValue().getIcon());
		}
		return itemStacks;
	}

	public void addToMenu(RepairInfo info, Member member, SynerenMenu<?> menu) {
		menu.setItem(info.getIcon(), slot);
	}

	public void addToMenuMoney(RepairInfo info, Member member, SynerenMenu<?> menu) {
		// The click handler closes over this exact RepairInfo, so later clicks act on its current
		// item list and cost.
		menu.addMenuClick(info.getIconMoney(), clickType -> {
			if (info == null) {
				return;
			}
			if (info.onClick(member, clickType, false)) {
				// After a repair is paid for, the list is emptied, the cost is zeroed and the
				// button is registered again, so it redraws with the empty notice and a second
				// click does nothing.
				info.getItems().clear();
				info.setCosts(0);
				addToMenuMoney(info, member, menu);
			}
		}, slot);
	}
}
