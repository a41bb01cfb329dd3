/*
 * Holds a minion's stored produce keyed by CustomItem, a running total of resources generated, and
 * optional fuel, and converts them to and from JSON. handleItem takes each new drop: it compares
 * the minion's current total with its max storage, marks the minion full once the cap is reached,
 * otherwise credits the matching entry up to the cap, then refreshes open menus.
 */
package net.syneren.common.modules.modules.minions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.inventory.ItemStack;

public class MinionData {

	private long resourcesGenerated;
	private MinionFuel fuel;
	/**
	 * Keyed by CustomItem, so drops merge into one entry whenever CustomItem equality matches
	 * them.
	 */
	private Map<CustomItem, MinionItemData> items = new ConcurrentHashMap<>();

	private transient boolean giveItem;
	private transient long offlineTicks;

	/**
	 * A non-object element gives empty data; every key is optional, and an item entry whose
	 * CustomItem repeats an earlier one replaces it.
	 */
	public static MinionData deserialize(JsonElement element, MinionsModule module) {
		MinionData data = new MinionData();

		if(!element.isJsonObject()) {
			return data;
		}

		JsonObject object = element.getAsJsonObject();

		if(object.has("fuel")) {
			data.setFuel(MinionFuel.deserialize(object.get("fuel"), module));
		}

		if(object.has("items")) {
			Map<CustomItem, MinionItemData> chestItems = new ConcurrentHashMap<>();

			for(JsonElement items : object.get("items").getAsJsonArray()) {
				MinionItemData item = MinionItemData.deserialize(items);

				chestItems.put(item.getItem(), item);
			}

			data.setItems(chestItems);
		}

		if(object.has("resourcesGenerated")) {
			data.setResourcesGenerated(object.get("resourcesGenerated").getAsLong());
		}

		return data;
	}

	/**
	 * Omits null fuel, empty items and a zero total; deserialize restores these same defaults when
	 * the keys are absent.
	 */
	public JsonElement serialize() {
		return JsonBuilder.object()
				.consume(b -> {
					if(fuel != null) {
						b.add("fuel", fuel.serialize());
					}

					if(items != null && !items.isEmpty()) {
						b.add("items", JsonBuilder.array().addSerializables(items.values()).build());
					}

					if(resourcesGenerated > 0) {
						b.add("resourcesGenerated", resourcesGenerated);
					}
				})
				.build();
	}

	public void handleItem(Minion minion, ItemStack itemStack) {
		int amount = itemStack.getAmount();
		long currentItems = minion.getCurrentItems();
		int maxItems = minion.getMaxItems();

		// The minion is flagged full only on the drop after the cap was reached, not on the drop
		// that fills it.
		if(currentItems >= maxItems) {
			// Set minion full
			minion.handleFull();
			return;
		}

		CustomItem of = CustomItem.of(itemStack, true, true);

		of.useLore(itemStack);

		// When the new item would reach the cap, only the remaining space up to maxItems is added
		// to this entry's count.
		if(currentItems + amount >= maxItems) {
			// With max 640, current 630 and 32 incoming, only 10 is added, bringing the total to
			// exactly 640.
			handleItem(minion, of, maxItems - currentItems, false);
			return;
		}

		handleItem(minion, of, amount, false);
	}

	/**
	 * A missing entry starts at 0. set replaces the count, otherwise the amount is added, and
	 * resourcesGenerated grows by the amount either way.
	 */
	private void handleItem(Minion minion, CustomItem customItem, long amount, boolean set) {
		MinionItemData itemData = items.get(customItem);
		if(itemData == null) {
			itemData = new MinionItemData(customItem, 0);
			items.put(customItem, itemData);
		}

		if(set) itemData.set(amount);
		else itemData.add(amount);

		resourcesGenerated += amount;
		// Runs on every credited drop so open menus show the new counts.
		minion.updateViewers();
	}

	public long getResourcesGenerated() {
		return this.resourcesGenerated;
	}

	public MinionFuel getFuel() {
		return this.fuel;
	}

	public Map<CustomItem, MinionItemData> getItems() {
		return this.items;
	}

	public boolean isGiveItem() {
		return this.giveItem;
	}

	public long getOfflineTicks() {
		return this.offlineTicks;
	}

	public void setResourcesGenerated(long resourcesGenerated) {
		this.resourcesGenerated = resourcesGenerated;
	}

	public void setFuel(MinionFuel fuel) {
		this.fuel = fuel;
	}

	public void setItems(Map<CustomItem, MinionItemData> items) {
		this.items = items;
	}

	public void setGiveItem(boolean giveItem) {
		this.giveItem = giveItem;
	}

	public void setOfflineTicks(long offlineTicks) {
		this.offlineTicks = offlineTicks;
	}
}
