/*
 * Builds an item description from one entry of a Bukkit configuration section, reading keys under
 * a given index such as name, lore, material, skin UUID, commands and slots. The constructor fills
 * the fields in one pass, with material and itemstack lookups falling back when plugin classes
 * cannot be loaded. The placeholder builder is created lazily, and getAllSlots merges the slot
 * list with the single slot.
 */
package net.syneren.common.utils.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.plugin.ItemAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
@NoArgsConstructor
public class ConfigItem implements ConfigItemId, ConfigItemName, ConfigItemLore {

	@Nullable
	private String id;

	@Nullable
	private Material material;

	private String name;
	private List<String> lore;
	private Integer amount;

	private boolean enchanted;

	private String playerhead;
	private UUID skinuuid;

	private String color;
	private boolean unbreakable;

	@Nullable
	private ItemStack itemstack;

	private List<String> commands;

	private int slot = -1;

	private PlaceholderBuilder placeholderBuilder;

	private short durability;

	private Integer customModelData;

	private List<Integer> slots;

	/**
	 * Reads keys under "index." in cnfs. Absent keys leave null, an empty list, false, or -1 for
	 * slot. A malformed skin UUID string makes UUID.fromString throw IllegalArgumentException.
	 */
	public ConfigItem(ConfigurationSection cnfs, String index) {
		this.id = cnfs.getString(index + ".id");
		this.name = cnfs.getString(index + ".name");
		// Falls back to "displayname" only when "name" is absent.
		if (name == null) {
			this.name = cnfs.getString(index + ".displayname");
		}
		this.lore = cnfs.getStringList(index + ".lore");
		// Stays null rather than 0 when the key is missing, so unset can be told apart from zero.
		this.amount = cnfs.contains(index + ".amount") ? cnfs.getInt(index + ".amount") : null;
		try {
			this.material = EssAPI.getMaterial(cnfs.getString(index + ".material"));
		} catch (NoClassDefFoundError ex) {
			try {
				this.material = Material.getMaterial(Integer.parseInt(cnfs.getString(index + ".material")));
			} catch (NumberFormatException e) {
				try {
					this.material = Material.valueOf(cnfs.getString(index + ".material").toUpperCase(Locale.ROOT));
				} catch (IllegalArgumentException | NullPointerException e1) {
				}
			}
		}

		this.enchanted = cnfs.getBoolean(index + ".enchanted", false);

		this.playerhead = cnfs.getString(index + ".playerhead");
		this.skinuuid = cnfs.contains(index + ".skinuuid") ? UUID.fromString(cnfs.getString(index + ".skinuuid")) : null;
		// Overrides "skinuuid" when both keys are present.
		if (cnfs.contains(index + ".skin-uuid")) {
			this.skinuuid = cnfs.contains(index + ".skin-uuid") ? UUID.fromString(cnfs.getString(index + ".skin-uuid")) : null;
		}

		this.unbreakable = cnfs.getBoolean(index + ".unbreakable", false);

		try {
			// Resolved from the same material string, and left null if ItemAPI's classes cannot be
			// loaded.
			this.itemstack = ItemAPI.getItem(cnfs.getString(index + ".material"));
		} catch (NoClassDefFoundError e) {
		}

		this.color = cnfs.getString(index + ".color");

		this.commands = cnfs.getStringList(index + ".commands");

		// -1 means no single slot, and getAllSlots skips negative values.
		this.slot = cnfs.getInt(index + ".slot", -1);

		if (cnfs.contains(index + ".custom_model_data")) {
			this.customModelData = cnfs.getInt(index + ".custom_model_data");
		}

		this.slots = cnfs.getIntegerList(index + ".slots");
	}

	/**
	 * Created on the first call and reused on every later call.
	 */
	public PlaceholderBuilder getPlaceholderBuilder() {
		if (placeholderBuilder == null) {
			placeholderBuilder = new PlaceholderBuilder();
		}
		return placeholderBuilder;
	}

	/**
	 * Returns a new list with the configured slots in order, then slot if it is non-negative. For
	 * example, slots [1,2] and slot 5 give [1,2,5], and a repeated value appears twice.
	 */
	public List<Integer> getAllSlots() {
		List<Integer> slots = new ArrayList<>();

		if (this.slots != null && !this.slots.isEmpty()) {
			slots.addAll(this.slots);
		}
		if (slot >= 0) {
			slots.add(slot);
		}

		return slots;
	}
}
