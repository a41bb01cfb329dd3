/*
 * Represents one placed minion: its identity, level, type, stored data, location and the ground
 * blocks it tracks are saved as JSON, while the armor stand, cached level info and tick counters
 * live only in memory. spawn places an armor stand for it, and despawn removes it. handleTick
 * counts ticks up to an interval taken from the level info, shortened by active fuel, then hands
 * each action to the type. The menu methods register click handlers on a SynerenMenu that drain
 * storage into stacks, pick the minion up, or add and destroy fuel. setFull adds the minion to, or
 * removes it from, the module's tickable set.
 */
package net.syneren.common.modules.modules.minions;

import com.cryptomorin.xseries.XSound;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minions.events.MemberCollectMinionItemsEvent;
import net.syneren.common.modules.modules.minions.events.MemberPickupMinionEvent;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.InvUtils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;
import net.syneren.common.utils.menu.interfaces.MenuUpdate;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class Minion {

	/**
	 * Marked transient, so reflective serializers skip it; deserialize sets it from its argument,
	 * and pickup and setFull need it.
	 */
	private transient MinionsModule module;
	private UUID uuid;
	private Integer level;
	private AbstractMinionType type;
	private MinionData data;
	private LazyLocation location;
	private UUID standUuid;

	/**
	 * Held weakly, so this object does not keep the entity alive; getStand turns a collected
	 * reference into null, while standUuid is what is saved.
	 */
	private WeakReference<ArmorStand> armorStand;

	/**
	 * The 5x5 square of positions one block below the minion, filled by spawn without duplicates
	 * and written out by serialize.
	 */
	private List<LazyLocation> gennedBlocks = new ArrayList<>();

	/**
	 * Filled lazily on the first handleTick that finds level info.
	 */
	private transient MinionLevelInfo currentMinionLevelInfo;

	/**
	 * While true, handleTick returns at once, so no actions or fuel checks run.
	 */
	private transient boolean isFull;

	/**
	 * Players whose open minion menu updateViewers refreshes.
	 */
	private transient List<UUID> viewers = new ArrayList<>();

	/**
	 * Null means "recompute": handleTick then falls back to the level's base duration.
	 */
	private transient Long currentTicksNeeded;
	private transient long ticksTillNextAction;
	/**
	 * Counts calls to checkChunkAndReturn while the stand is missing; a chunk check runs when it
	 * passes 100.
	 */
	private transient long ticksTillChunkCheck;
	/**
	 * Once it exceeds 100, handleTick recomputes the fuel-adjusted interval.
	 */
	private transient long ticksTillNextCheck;

	/**
	 * Three rows of five inventory slot indices, in a menu whose rows are 9 slots wide: 11–15,
	 * 20–24 and 29–33.
	 */
	static int[] ITEM_SLOTS = {11, 12, 13, 14, 15, 20, 21, 22, 23, 24, 29, 30, 31, 32, 33};

	/**
	 * Throws IllegalArgumentException from Preconditions if any of the five required keys is
	 * missing; the type is resolved by its integer id through the module.
	 */
	public static Minion deserialize(JsonElement element, MinionsModule module) {
		Preconditions.checkArgument(element.isJsonObject());
		JsonObject obj = element.getAsJsonObject();

		Preconditions.checkArgument(obj.has("uuid"));
		Preconditions.checkArgument(obj.has("level"));
		Preconditions.checkArgument(obj.has("type"));
		Preconditions.checkArgument(obj.has("data"));
		Preconditions.checkArgument(obj.has("location"));

		Minion minion = new Minion();

		minion.setModule(module);
		minion.setUuid(UUID.fromString(obj.get("uuid").getAsString()));
		minion.setLevel(obj.get("level").getAsInt());
		minion.setType(module.getMinionsType(obj.get("type").getAsInt()));
		minion.setData(MinionData.deserialize(obj.get("data"), module));
		minion.setLocation(LazyLocation.deserialize(obj.get("location")));

		if(obj.has("standUuid"))
			minion.setStandUuid(UUID.fromString(obj.get("standUuid").getAsString()));

		// Without this key the minion keeps its empty default list, so spawn will fill it again.
		if(obj.has("gennedBlocks")) {
			minion.setGennedBlocks(new ArrayList<>());
			for(JsonElement gennedBlock : obj.get("gennedBlocks").getAsJsonArray()) {
				minion.getGennedBlocks().add(LazyLocation.deserialize(gennedBlock));
			}
		}

		return minion;
	}

	/**
	 * Mirrors deserialize: the type is written as its id, standUuid only when set, and
	 * gennedBlocks always, even when empty.
	 */
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("uuid", uuid)
				.add("level", level)
				.add("type", type.getId())
				.add("data", data.serialize())
				.add("location", location.serialize())
				.consume(b -> {
					if(standUuid != null)
						b.add("standUuid", standUuid.toString());
				})
				.consume(b -> {
					JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();

					for(LazyLocation gennedBlock : getGennedBlocks()) {
						array.add(gennedBlock.serialize());
					}

					b.add("gennedBlocks", array.build());
				})
				.build();
	}

	@Nullable
	public ArmorStand getStand() {
		return getStand(false);
	}

	/**
	 * Returns null when no stand was recorded or it has been collected, and also when it is dead
	 * unless includeDead is true.
	 */
	public ArmorStand getStand(boolean includeDead) {
		if(armorStand == null) return null;

		ArmorStand stand = armorStand.get();
		if(stand == null) return null;

		if(!includeDead) {
			if(stand.isDead()) return null;
		}

		return stand;
	}

	public String toFileName() {
		return uuid.toString();
	}

	/**
	 * Calls despawn first, so a second call replaces the stand rather than adding one. The stand
	 * goes at the block centre: a location at x=10, z=-3 puts it at x=10.5, z=-2.5.
	 */
	public void spawn() {
		despawn();

		Location location = getLocation().getLocation();
		ArmorStand armorStand = location.getWorld().spawn(location.clone().add(0.5, 0, 0.5), ArmorStand.class);
		armorStand.setSmall(true);
		armorStand.setArms(true);
		armorStand.setGravity(false);
		armorStand.setBasePlate(false);
		armorStand.setItemInHand(new ItemStack(Material.DIAMOND_PICKAXE));
		armorStand.setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
				.setSkullOwnerNMS(getType().getSkullNMS())
				.toItemStack());
		armorStand.setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE)
				.setLeatherArmorColor(type.parseColor(type.getChestplateColor()))
				.toItemStack());
		armorStand.setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS)
				.setLeatherArmorColor(type.parseColor(type.getLeggingsColor()))
				.toItemStack());
		armorStand.setBoots(new ItemBuilder(Material.LEATHER_BOOTS)
				.setLeatherArmorColor(type.parseColor(type.getBootsColor()))
				.toItemStack());

		setArmorStand(armorStand);

		Block block = getLocation().getLocation().getBlock();
		// x and z each run from -2 to 2, giving 25 positions; the contains check depends on
		// LazyLocation equality to skip ones already recorded.
		for(int x = -2; x < 3; x++) {
			for(int z = -2; z < 3; z++) {
				Block relative = block.getRelative(x, -1, z);

				if(!getGennedBlocks().contains(LazyLocation.of(relative.getLocation(), true))) {
					getGennedBlocks().add(LazyLocation.of(relative.getLocation(), true));
				}
			}
		}
	}

	/**
	 * Also records the entity UUID so it is persisted with the minion.
	 */
	public void setArmorStand(ArmorStand armorStand) {
		this.armorStand = new WeakReference<>(armorStand);
		setStandUuid(armorStand.getUniqueId());
	}

	public void despawn() {
		// includeDead is true so a stand that is dead but still referenced is removed too;
		// standUuid is cleared only when a stand was found.
		ArmorStand stand = getStand(true);
		if(stand != null) {
			stand.remove();
			setStandUuid(null);
		}
		this.armorStand = null;
	}

	public void updateViewers() {
		// Skips viewers who are offline, have nothing open, whose top inventory is not a
		// MinionGUI, or whose menu has no MenuUpdate.
		for(UUID uuid : getViewers()) {
			Member member = Members.getMember(uuid);
			if(member == null) continue;

			InventoryView view = member.getOpenInventory();
			if(view == null) continue;

			InventoryHolder topInventory = view.getTopInventory().getHolder();
			if(!(topInventory instanceof MinionGUI)) continue;

			MinionGUI minionGUI = (MinionGUI) topInventory;
			MenuUpdate menuUpdate = minionGUI.getMenuUpdate();
			if(menuUpdate == null) continue;
			menuUpdate.onUpdate();
		}
	}

	public void openMenu(Member member) {
		MinionGUI minionGUI = new MinionGUI(this, this.type);
		minionGUI.open(member);
	}

	private void handleItem(MinionItemData value, int amount, List<ItemStack> items) {
		CustomItem customItem = value.getItem();
		ItemStack item = value.getItem().getItem();

		if(item == null) return;

		ItemBuilder builder = new ItemBuilder(item);

		String name = customItem.getDisplayName();
		if(name != null) {
			builder.setName(name);
		} else {
			builder.setName("&f" + customItem.getName());
		}

		List<String> lore = customItem.getLore();

		if(lore != null) {
			builder.setLore(customItem.getLore());
		}
		builder.setAmount(amount);

		// When the stored entry lacks this amount, nothing is removed and nothing is added to
		// items.
		if(!value.has(amount)) return;

		value.remove(amount);

		ItemBuilder itemToGive = new ItemBuilder(item);
		if(name != null)
			itemToGive.setName(name);
		if(lore != null)
			itemToGive.setLore(lore);

		itemToGive.setAmount(amount);

		ItemStack itemStack = itemToGive.toItemStack();
		items.add(itemStack);
	}


	/**
	 * The click handler drains storage through getAllCollectableItems before it fires the event
	 * and gives the items; when there is nothing, it only closes the menu and reports that.
	 */
	public void collectAllItems(int slot, Member member, AbstractMinionType type, SynerenMenu<Member> menu, ItemBuilder pickup) {
		menu.addMenuClick(pickup, clickType -> {
			List<ItemStack> items = getAllCollectableItems();
			if(items.isEmpty()) {
				member.closeInventory();
				member.msgPrefix("&c", "No items to collect.");
				return;
			}

			MemberCollectMinionItemsEvent event = new MemberCollectMinionItemsEvent(member, this, items);
			event.callEvent();

			// Give items to player
			member.giveItem(items.toArray(new ItemStack[0]));

			member.closeInventory();
			member.msgPrefix("&a", "Successfully collected all minion items.");
			// Clearing full puts the minion back into the module's tickable set, so it resumes
			// producing.
			setFull(false);
		}, slot);
	}

	@NotNull
	private List<ItemStack> getAllCollectableItems() {
		List<ItemStack> items = new ArrayList<>();

		for(MinionItemData value : data.getItems().values()) {
			long amount = value.getAmount();
			long stacks = amount / 64;

			if(stacks > 0) {
				for(long i = 0; i < stacks; i++) {
					handleItem(value, 64, items);
				}
			}

			long modulo = amount % 64;

			if(modulo > 0) {
				handleItem(value, (int) modulo, items);
			}
		}
		return items;
	}

	public void pickupMinions(int slot, Member member, AbstractMinionType type, SynerenMenu<Member> menu, ItemBuilder pickup) {
		menu.addMenuClick(pickup, clickType -> {
			// Guards against a menu left open after the minion was already removed.
			if(!module.doesMinionExist(this)) {
				member.msgPrefix("&c", "&cMinion no longer exists.");
				member.closeInventory();
				return;
			}

			LazyLocation of = getLocation();

			// Returns without a message when the API refuses.
			if(!module.getMinionsAPI().canPickupMinion(member, of)) return;

			// Get items
			List<ItemStack> items = getAllCollectableItems();

			despawn();
			module.removeMinion(this);
			member.closeInventory();

			// Give items to member
			if(!items.isEmpty())
				member.giveItem(items.toArray(new ItemStack[0]));

			// Give minion
			ItemStack minionItem = type.getMinionItem(level, getData().getResourcesGenerated());

			if(minionItem != null) {
				member.giveItem(minionItem);
			}

			// Call event
			new MemberPickupMinionEvent(member, this).callEvent();
		}, slot);
	}

	public void addFuel(int slot, Member member, AbstractMinionType type, SynerenMenu<Member> menu, ItemBuilder addFuel) {
		// Evaluated when the menu is built: expired fuel is cleared here, and the click handlers
		// capture this minionFuel.
		MinionFuel minionFuel = getData().getFuel();
		long end = 0;

		if(minionFuel != null) {
			if(minionFuel.isExpired()) {
				resetFuel();
			} else {
				end = minionFuel.getEnd();
			}
		}

		// end stays 0 when there is no fuel or it has just expired, so the slot offers fuel
		// selection.
		if(end == 0) {
			menu.addMenuClick(addFuel, clickType -> {
				selectFuel(member, type);
			}, slot);
		} else {
			ItemBuilder builder = new ItemBuilder(minionFuel.getType().getItem());
			builder.addLoreLines(
					"",
					"&6▏ &6&lFuel Info",
					"&6▏ &7Time left: &a" + DurationFormatter.LONG.formatDateDiffMillis(end),
					"",
					"&a&lRight-Click&7 to remove this fuel."
			);

			// Only a right click opens the confirm menu that destroys the fuel; any other click
			// only sends a message.
			menu.addMenuClick(builder, clickType -> {
				if(clickType.isRightClick()) {
					new ConfirmBuilder<Member>() {
						@Override
						public String getTitle() {
							return "Destroy Fuel";
						}

						@Override
						public ConfirmItem<Member> getConfirm() {
							return new ConfirmItem<>((m, t) -> {
								m.closeInventory();
								// Viewers are refreshed so open menus show the empty fuel slot.
								Minion.this.resetFuel();
								Minion.this.updateViewers();
								m.msgPrefix("&a", "Destroyed the " + minionFuel.getType().getName() + " fuel.");
							});
						}

						@Override
						public ConfirmItem<Member> getDeny() {
							return new ConfirmItem<>((m, t) -> {
								m.closeInventory();
								m.playSound(XSound.UI_BUTTON_CLICK);
							});
						}
					}.openConfirmMenu(member);
				} else {
					member.msgPrefix("&c", "You can't take fuel out of minions! Right-click to destroy the fuel.");
				}

			}, slot);
		}
	}

	private void selectFuel(Member member, AbstractMinionType type) {
		// Only items with a minion_fuel NBT key are listed; the loop below also drops those whose
		// id is not positive or has no MinionFuelType. Each listed item goes into the first empty
		// slot of a 4-row menu.
		List<ItemStack> fuels = getFuels(member);

		int fuelCount = fuels.size();

		if(fuelCount <= 0) {
			member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
			member.msgPrefix("&c", "You do not have any fuels in your inventory");
			return;
		}

		SynerenMenu<Member> select = new SynerenMenu<>("Select Fuel", 4);

		for(ItemStack fuel : fuels) {
			SafeNBT safeNBT = SafeNBT.get(fuel);
			if(safeNBT != null) {
				if(!safeNBT.hasKey("minion_fuel")) continue;

				Integer fuelType = safeNBT.getInt("minion_fuel");
				if(fuelType == null || fuelType <= 0) continue;

				MinionFuelType minionFuelType = MinionFuelType.getById(fuelType);
				if(minionFuelType == null) continue;

				select.addMenuClick(new ItemBuilder(fuel).addLoreLines(
					"",
					fuel.getAmount() > 1 ? "&a► Click to use one of these fuels" : "&a► Click to use this fuel"
				), clickType -> {
					// Consumes the whole stack's amount, and setFuel multiplies the duration by
					// it: a 1-hour fuel stack of 3 gives 3 hours.
					int amount = fuel.getAmount();
					InvUtils.removeItemFromPlayer(member, fuel, amount, true);
					setFuel(minionFuelType, amount);
					member.closeInventory();
					member.updateInventory();
					updateViewers();
				}, select.firstEmpty(select.slots));
			}
		}

		member.openInventory(select);
	}

	/**
	 * Checks every slot index of the inventory and collects clones, so later changes to the list
	 * leave the inventory untouched.
	 */
	private static List<ItemStack> getFuels(Player player) {
		List<ItemStack> itemStacks = Lists.newArrayList();
		for(int i = 0; i < player.getInventory().getSize(); i++) {
			ItemStack is = player.getInventory().getItem(i);

			if(is != null) {
				SafeNBT safeNBT = SafeNBT.get(is);

				if(safeNBT != null) {
					if(!safeNBT.hasKey("minion_fuel")) continue;
					itemStacks.add(is.clone());
				}
			}
		}

		return itemStacks;
	}

	/**
	 * A fresh lookup on each call, unlike the cached currentMinionLevelInfo.
	 */
	public MinionLevelInfo getCurrentLevelInfo() {
		return type.getLevelInfo(getLevel());
	}

	public void handleTick() {
		// Without level info the tick is skipped entirely.
		if(isFull) return;

		if(currentMinionLevelInfo == null) {
			currentMinionLevelInfo = getCurrentLevelInfo();
			if(currentMinionLevelInfo == null) return;
		}

		if(++ticksTillNextCheck > 100) {
			currentTicksNeeded = null;

			MinionFuel fuel = getData().getFuel();
			if(fuel != null && !fuel.isExpired()) {
				// Speed increase
				double part = currentMinionLevelInfo.durationToTicks() / 100D;
				double speedPercent = 100 - fuel.getType().getSpeedIncreasePercentage();

				double speed = part * speedPercent;

				currentTicksNeeded = Math.round(speed);
			}
		}

		if(currentTicksNeeded == null) {
			currentTicksNeeded = currentMinionLevelInfo.durationToTicks();
		}

		// The pre-increment and strict comparison make the action fire when the counter reaches
		// needed + 1, so actions come every 151 ticks when needed is 150.
		if(++ticksTillNextAction > currentTicksNeeded) {
			ticksTillNextAction = 0;
			boolean isOffline = false;

			// With no live stand, the action still runs but is flagged offline unless the chunk
			// check respawns the stand.
			if(getStand() == null) {
				isOffline = checkChunkAndReturn();
			}

			type.handleAction(this, isOffline);
		}
	}

	/**
	 * Reports offline on every call except a chunk check, which runs when the counter reaches 101
	 * and finds the chunk loaded; that check spawns the stand and reports online.
	 */
	private boolean checkChunkAndReturn() {
		boolean isOffline = true;

		if(++ticksTillChunkCheck > 100) {
			ticksTillChunkCheck = 0;
			ChunkPosition chunkPosition = getLocation().toChunk();

			if(chunkPosition.isLoaded(getLocation().getLocation().getWorld())) {
				spawn();
				isOffline = false;
			}
		}
		return isOffline;
	}

	/**
	 * Returns 0 without level info, which makes MinionData.handleItem treat the minion as full at
	 * once.
	 */
	public int getMaxItems() {
		AbstractMinionType type = getType();
		MinionLevelInfo levelInfo = type.getLevelInfo(getLevel());

		if(levelInfo != null) {
			return levelInfo.getMaxStorage();
		}

		return 0;
	}

	/**
	 * Sums stored amounts across every item type; returns 0 when data is null.
	 */
	public long getCurrentItems() {
		// Get all items' amount
		long l = 0;
		MinionData data = getData();

		if(data != null) {
			for(MinionItemData value : data.getItems().values()) {
				l += value.getAmount();
			}
		}

		return l;
	}

	public void handleFull() {
		setFull(true);
	}

	public void resetFuel() {
		getData().setFuel(null);
		// The next pre-increment in handleTick makes it 101, which passes the > 100 check.
		ticksTillNextCheck = 100; // Trigger recalculation of speed.
	}

	public void setFuel(MinionFuelType type, int amount) {
		MinionFuel fuel = new MinionFuel();

		// Replaces any existing fuel rather than extending it; end is now plus the per-unit
		// duration times amount, in milliseconds.
		long totalDurationInMs = type.getDuration().toMillis() * amount;

		fuel.setType(type);
		fuel.setEnd(System.currentTimeMillis() + totalDurationInMs);

		getData().setFuel(fuel);
	}

	/**
	 * Returns -1 when there is no data or fuel, the fuel has expired, or it has no type.
	 */
	public double getEnchantedFuelChance() {
		double chance = -1;

		if(data != null) {
			MinionFuel fuel = data.getFuel();
			if(fuel != null && !fuel.isExpired()) {
				MinionFuelType type = fuel.getType();
				if(type != null) {
					return type.getEnchantedPercentage();
				}
			}
		}

		return chance;
	}

	/**
	 * Keeps the module's tickable set matching isFull: full removes the minion, not full adds it.
	 */
	public void setFull(boolean full) {
		isFull = full;
		if(full) {
			module.getTickableMinions().remove(this);
		} else {
			module.getTickableMinions().add(this);
		}
	}

	/**
	 * Identity is the UUID alone, so the module's collections treat copies with the same UUID as
	 * one minion; hashCode follows the same field.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(!(o instanceof Minion)) return false;
		Minion minion = (Minion) o;
		return Objects.equals(uuid, minion.uuid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uuid);
	}

	public MinionsModule getModule() {
		return this.module;
	}

	public UUID getUuid() {
		return this.uuid;
	}

	public Integer getLevel() {
		return this.level;
	}

	public AbstractMinionType getType() {
		return this.type;
	}

	public MinionData getData() {
		return this.data;
	}

	public LazyLocation getLocation() {
		return this.location;
	}

	public UUID getStandUuid() {
		return this.standUuid;
	}

	public WeakReference<ArmorStand> getArmorStand() {
		return this.armorStand;
	}

	public List<LazyLocation> getGennedBlocks() {
		return this.gennedBlocks;
	}

	public MinionLevelInfo getCurrentMinionLevelInfo() {
		return this.currentMinionLevelInfo;
	}

	public boolean isFull() {
		return this.isFull;
	}

	public List<UUID> getViewers() {
		return this.viewers;
	}

	public Long getCurrentTicksNeeded() {
		return this.currentTicksNeeded;
	}

	public long getTicksTillNextAction() {
		return this.ticksTillNextAction;
	}

	public long getTicksTillChunkCheck() {
		return this.ticksTillChunkCheck;
	}

	public long getTicksTillNextCheck() {
		return this.ticksTillNextCheck;
	}

	public void setModule(MinionsModule module) {
		this.module = module;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setType(AbstractMinionType type) {
		this.type = type;
	}

	public void setData(MinionData data) {
		this.data = data;
	}

	public void setLocation(LazyLocation location) {
		this.location = location;
	}

	public void setStandUuid(UUID standUuid) {
		this.standUuid = standUuid;
	}

	public void setGennedBlocks(List<LazyLocation> gennedBlocks) {
		this.gennedBlocks = gennedBlocks;
	}

	public void setCurrentMinionLevelInfo(MinionLevelInfo currentMinionLevelInfo) {
		this.currentMinionLevelInfo = currentMinionLevelInfo;
	}

	public void setViewers(List<UUID> viewers) {
		this.viewers = viewers;
	}

	public void setCurrentTicksNeeded(Long currentTicksNeeded) {
		this.currentTicksNeeded = currentTicksNeeded;
	}

	public void setTicksTillNextAction(long ticksTillNextAction) {
		this.ticksTillNextAction = ticksTillNextAction;
	}

	public void setTicksTillChunkCheck(long ticksTillChunkCheck) {
		this.ticksTillChunkCheck = ticksTillChunkCheck;
	}

	public void setTicksTillNextCheck(long ticksTillNextCheck) {
		this.ticksTillNextCheck = ticksTillNextCheck;
	}
}
