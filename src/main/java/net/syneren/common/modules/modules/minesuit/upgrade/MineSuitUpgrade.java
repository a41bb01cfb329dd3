/*
 * Shows a six-row menu for upgrading the mine suit held in the player's hand, laying out levels 1
 * to 25 as a snaking path of icons. The constructor snapshots the held stack, its slot and the
 * level and experience stored in its NBT. The menu's update handler re-checks that snapshot and
 * places one clickable icon per level, built by getIcon. Clicking the current level's icon checks
 * found-currency against MineSuitUpgradeHandler.neededGemsFound and charges crystals through the
 * module's break hook. It then hands the stack to MineSuit.addLevel; the module itself is fetched
 * lazily from Core on first use.
 */
package net.syneren.common.modules.modules.minesuit.upgrade;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.inventory.ItemStack;

public class MineSuitUpgrade extends SynerenMenu<Member> {

	private final MineSuitMember member;
	private final MineSuit type;
	/**
	 * NBT values read once from the held stack in the constructor; only keys present on the item
	 * are in the map, so every read falls back through getOrDefault.
	 */
	private final Map<UpgradeDetailType, Long> details;
	/**
	 * Level stored on the suit, or 1 when the stack has no level key; fixed for the life of this
	 * menu.
	 */
	private final long currentLevel;
	/**
	 * Bonus text for the yellow icons of levels not reached yet; the constructor fills levels 5,
	 * 10, 15, 20 and 25.
	 */
	private final Map<Integer, String[]> bonuses;
	private final int slot;
	private final ItemStack suit;
	private MineSuitModule module;

	public MineSuitUpgrade(MineSuitMember member, MineSuit type) {
		super("Upgrade Mine Suit", 6);
		this.member = member;
		this.type = type;
		// The stack and its slot are captured together so isItemGone can later detect the player
		// switching or moving the suit.
		this.suit = member.getPlayer().getItemInHand();
		this.slot = this.member.getInventory().getHeldItemSlot();
		this.details = UpgradeDetailType.getInfo(this.suit);
		this.currentLevel = this.details.getOrDefault(UpgradeDetailType.LEVEL, 1L);


		this.bonuses = Maps.newHashMap();
		this.bonuses.put(5, new String[]{"+5% extra tokens when earned"});
		this.bonuses.put(10, new String[]{"+5% extra money when earned"});
		this.bonuses.put(15, new String[]{"+5% extra crystals when earned"});
		this.bonuses.put(20, new String[]{"+5% enchant activation chance"});
		this.bonuses.put(25, new String[]{"+5% pickaxe gem opening luck"});
	}

	/**
	 * True when the captured slot is empty or holds a stack not equal to the one captured at
	 * construction, in which case callers close the menu instead of acting.
	 */
	public boolean isItemGone() {
		return this.member.getInventory().getItem(this.slot) == null ||
				!this.member.getInventory().getItem(this.slot).equals(this.suit);
	}

	public void open() {
		setUpdateHandler(() -> {
			if (isItemGone() || this.details == null) {
				this.member.closeInventory();
				return;
			}
			// Experience is read once per handler run, so every click lambda placed below compares
			// against this same value.
			long currentExp = this.details.getOrDefault(UpgradeDetailType.EXPERIENCE, 0L);

			// Start at top left
			List<Integer> slots = new ArrayList<>(Arrays.asList(0, 9, 18, 27, 36, 37, 38,
					29, 20, 11, 12, 13, 22, 31, 40, 41, 42, 33, 24, 15, 16, 17, 26, 35, 44));

			// The 25 slots snake through the 9-wide grid: down column 0, across to column 2, up
			// it, across, down column 4 and so on to slot 44; index i gets level i + 1, so slot 0
			// is level 1 and slot 44 is level 25.
			for (int i = 0; i < slots.size(); i++) {
				Integer slot = slots.get(i);
				int level = i + 1;
				addMenuClick(getIcon(level, slot), clickType -> {
					// Only the icon for the suit's current level reacts; clicks on past or future
					// levels do nothing.
					if (level != this.currentLevel) {return;}

					// Requirements are those of the current level, e.g. at level 6 the suit needs
					// 3000 found and 900 crystals, minus the break hook's reduction.
					long neededExp = MineSuitUpgradeHandler.neededGemsFound(level);
					long neededCrystals = MineSuitUpgradeHandler.neededUpgradeCost(level);
					neededCrystals -=
							this.getModule().getMineSuitBreakHook().getDecreasedUpgrade(this.member);

					// Re-checked at click time because the player may have moved the suit since
					// the icons were placed.
					if (isItemGone()) {
						this.member.closeInventory();
						return;
					}
					if (currentExp < neededExp) {
						this.member.closeInventory();
						this.member.msg("&c&l(!)&c You did not find enough " + this.type.getCurrencyPlural() +
								" yet. (" + currentExp + "/" + neededExp + ")");
						return;
					}
					// The cost is narrowed to int for the hook; crystals are taken only after both
					// the experience and affordability checks pass.
					if (!getModule().getMineSuitBreakHook().canAffordCrystals(this.member, (int) neededCrystals)) {
						this.member.closeInventory();
						this.member.msg("&c&l(!)&c You do not have enough " +
								this.getModule().getMineSuitBreakHook().getCrystalsName() + ".");
						return;
					}
					this.getModule().getMineSuitBreakHook().takeCrystals(this.member, (int) neededCrystals);
					this.member.closeInventory();
					this.member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
					this.member.msg("&a&l(!)&a Successfully upgraded this mine suit!");

					// addLevel receives the captured stack and slot, after the inventory is closed
					// and the player notified.
					this.type.addLevel(this.member, this.suit, this.slot);
				}, slot);
			}
		});


		openMenu(this.member);
	}

	public ItemBuilder getIcon(int level, int slot) {

		ItemBuilder icon = new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE);
		// Once past level 1, slot 0 gets an air icon, hiding the first step of the path; this
		// check runs before any level branch.
		if (this.currentLevel > 1 && slot == 0) {return new ItemBuilder(XMaterial.AIR);}

		// The current level shows the suit's helmet with its live stats and this level's cost; the
		// crystal figure is the full neededUpgradeCost, while a click subtracts the break hook's
		// reduction.
		if (level == this.currentLevel) {
			icon = new ItemBuilder(this.type.getHelmet(null));
			icon.setLore("&7This is your current level!",
					"&7Try to reach next level before",
					"&7you are able to unlock all the bonuses",
					"",
					"&7Current statistics:");

			icon.addLoreLines(getModule().getUpgradeHandler().getDetailLore(this.type, this.details));
			icon.addLoreLines("",
					"",
					"&c\u258f &c&lUnlock it with:",
					"&c\u258f  &e\u25AA &f" + this.type.getCurrencyPlural() + " Found: &e" + Util.format(
							MineSuitUpgradeHandler.neededGemsFound(level)),
					"&c\u258f  &e\u25AA &f" + getCrystalsName() + ": &e" + Util.format(
							MineSuitUpgradeHandler.neededUpgradeCost(level)),
					"",
					"&a&lClick&7 to upgrade!");
		} else if (this.currentLevel > level) {
			icon.setName("&a&lUnlocked");
			icon.setLore("&7You already unlocked level " + level,
					"&7don't look here anymore. Instead",
					"&7work on getting everything unlocked!");
		} else {
			// Future levels with an entry in bonuses turn yellow and list its lines; other future
			// levels keep the lime pane with durability 14.
			if (this.bonuses.containsKey(level)) {
				String[] bonus = this.bonuses.get(level);

				icon.setType(XMaterial.YELLOW_STAINED_GLASS_PANE);
				icon.setName("&c&lLevel " + level + " not unlocked yet");
				icon.setLore("&7You haven't reached this level yet",
						"&7upgrade your suit now, and get",
						"&7the amazing bonuses!",
						"",
						"&e\u258f &lBonuses:");
				for (String s : bonus) {
					icon.addLoreLines("&e\u258f  &e\u25AA &f" + s);
				}
				icon.addLoreLines("",
						"&c\u258f &c&lUnlock it with:",
						"&c\u258f  &e\u25AA &f" + this.type.getCurrencyPlural() + " Found: &e" + Util.format(
								MineSuitUpgradeHandler.neededGemsFound(level)),
						"&c\u258f  &e\u25AA &f" + getCrystalsName() + ": &e" + Util.format(
								MineSuitUpgradeHandler.neededUpgradeCost(level)));
			} else {
				icon.setDurability(14);
				icon.setName("&c&lLevel " + level + " not unlocked yet");
				icon.setLore("&7You haven't reached this level yet",
						"&7upgrade your suit now!",
						"",
						"&c\u258f &c&lUnlock it with:",
						"&c\u258f  &e\u25AA &f" + this.type.getCurrencyPlural() + " Found: &e" + Util.format(
								MineSuitUpgradeHandler.neededGemsFound(level)),
						"&c\u258f  &e\u25AA &f" + getCrystalsName() + ": &e" + Util.format(
								MineSuitUpgradeHandler.neededUpgradeCost(level)));
			}
		}
		return icon;
	}


	/**
	 * Looked up from Core's module manager on first call and cached in the field.
	 */
	private MineSuitModule getModule() {
		if (this.module == null) {
			this.module = Core.getModuleManager().get(MineSuitModule.class);
		}
		return this.module;
	}

	public String getCrystalsName() {
		// Only the icon lore uses this name; the click messages ask the break hook for its own
		// name.
		if (Core.getType() == ServerType.BRUTAL) {
			return "Medals";
		}

		return "Crystals";
	}

	public MineSuitMember getMember() {
		return this.member;
	}

	public MineSuit getSuitType() {
		return this.type;
	}

	public Map<UpgradeDetailType, Long> getDetails() {
		return this.details;
	}

	public long getCurrentLevel() {
		return this.currentLevel;
	}

	public Map<Integer, String[]> getBonuses() {
		return this.bonuses;
	}

	public int getSlot() {
		return this.slot;
	}

	public ItemStack getSuit() {
		return this.suit;
	}

}
