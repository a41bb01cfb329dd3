/*
 * Holds the result of one repair category for one member: the category, the damaged items it found
 * and the price per item. The total price is the item count times that price. getIcon and
 * getIconMoney draw the menu button for experience or money payment. onClick runs a click on that
 * button: it stops on an empty list, opens a read-only preview on shift-click, and otherwise
 * checks that the member can pay, resets each item's durability, then charges. RepairType builds
 * these objects and wires their icons into the repairer menu.
 */
package net.syneren.common.customenchant;

import com.cryptomorin.xseries.XSound;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

@Data
@AllArgsConstructor
public class RepairInfo {
	private RepairType type;
	/**
	 * Items returned by the category's onSortInventory; the list size is the count that is charged
	 * for.
	 */
	private List<ItemStack> items;
	/**
	 * Price for one item, in experience points or in money depending on which onClick path charges
	 * it; RepairType sets it to 0 after a successful money repair.
	 */
	private int costs;

	public int getTotalItems() {
		return items.size();
	}

	/**
	 * Example: 3 items at a cost of 50 gives a total of 150.
	 */
	public int getTotalPrice() {
		return getTotalItems() * getCosts();
	}

	public ItemStack getIcon() {
    	ItemBuilder itemBuilder = new ItemBuilder(type.getIcon().toItemStack().clone())
			.setName("&eRepair &l" + getType().getName())
			.addLoreLines("",
				"&7The repairer is able to do",
				"&7this full repair action of",
				"&e" + getType().getName() + " &7for a fair price!",
				"");
    	// An empty category shows a red notice in place of the price and the click hints, matching
    	// onClick, which refuses to act on an empty list.
    	if (items.isEmpty()) {
    		itemBuilder.addLoreLines(
    			"&cNo available items to repair",
    			"&cin this category");
	    } else {
		    itemBuilder.addLoreLines(
			    " &8\u25AA &7Costs: &a" + Util.format(getTotalPrice()) + " experience",
			    "",
			    "&a&lClick here&a to repair",
			    "&a&lShift click here&a to view repairable items");
	    }
    	return itemBuilder.hideAttributes().toItemStack();
    }

	/**
	 * Builds the same button as getIcon, but the price line shows a dollar amount instead of
	 * experience.
	 */
	public ItemStack getIconMoney() {
		ItemBuilder itemBuilder = new ItemBuilder(type.getIcon().toItemStack().clone())
			.setName("&eRepair &l" + getType().getName())
			.addLoreLines("",
				"&7The repairer is able to do",
				"&7this full repair action of",
				"&e" + getType().getName() + " &7for a fair price!",
				"");
		if (items.isEmpty()) {
			itemBuilder.addLoreLines(
				"&cNo available items to repair",
				"&cin this category");
		} else {
			itemBuilder.addLoreLines(
				" &8\u25AA &7Costs: &a$" + Util.format(getTotalPrice()) + "",
				"",
				"&a&lClick here&a to repair",
				"&a&lShift click here&a to view repairable items");
		}
		return itemBuilder.hideAttributes().toItemStack();
	}

	public void previewItems(Member member) {
		SynerenMenu<Member> menu = new SynerenMenu<Member>("Repairing: " + getType().getName(),
			Util.fitLines(getItems().size()));
		// The slot only advances for non-null items, so the preview is filled without gaps.
		int slot = 0;
		for (ItemStack itemStack : getItems()) {
			if (itemStack == null) {
				continue;
			}
			menu.setItem(slot++, itemStack);
		}
		// Closing the preview makes the member run /repairer through chat.
		menu.setCloseHandler((inventoryCloseEvent) -> {
			member.chat("/repairer");
		});
		menu.openMenu(member);
	}

	/**
	 * Returns true only when the repair was carried out and paid for; empty lists, shift-clicks
	 * and unaffordable repairs all return false.
	 */
	public boolean onClick(Member member, ClickType type, boolean exp) {
		if (getTotalItems() == 0) {
			member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
			return false;
		}
		// preview inventory
		if (type.isShiftClick()) {
			previewItems(member);
			member.playSound(XSound.UI_BUTTON_CLICK);
			return false;
		}
		// otherwise repair
		boolean has;
		// Example: a member with 120 total experience facing a price of 150 fails this check.
		if (exp) {
			has = EXP.getTotalExperience(member) >= getTotalPrice();
		} else {
			has = member.hasMoney(getTotalPrice());
		}
		if (!has) {
			if (exp) {
				member.msgPrefix("&c", "You can not afford this repair. You need " + Util.format(getTotalPrice()) + " experience.");
			} else {
				member.msgPrefix("&c", "You can not afford this repair. You need $" + Util.format(getTotalPrice()) + ".");
			}
			member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
			return false;
		}
		// Durability 0 is an undamaged item, so this restores every listed item in full; members
		// that are EnchantMember also get handleItemStack called on each one.
		for (ItemStack itemStack : items) {
			itemStack.setDurability((short) 0);
			if (member instanceof EnchantMember) {
				((EnchantMember) member).handleItemStack(itemStack);
			}
		}
		// The inventory is resent after the items change so the client shows the new durability.
		member.updateInventory();
		// Payment is taken only after every item has been repaired.
		if (exp) {
			// this.type is needed here because the ClickType parameter named type hides the
			// RepairType field.
			member.msgPrefix("&a", "You repaired " + this.type.getName() + " for " + Util.format(getTotalPrice()) + " experience.");
			EXP.takeExp(member, getTotalPrice());
		} else {
			member.msgPrefix("&a", "You repaired " + this.type.getName() + " for $" + Util.format(getTotalPrice()) + ".");
			member.removeMoney(getTotalPrice());
		}
		member.playSound(XSound.BLOCK_ANVIL_USE, 2f, 0f);
		return true;
	}

	/**
	 * Defaults to paying with experience.
	 */
	public boolean onClick(Member member, ClickType type) {
		return onClick(member, type, true);
	}
}
