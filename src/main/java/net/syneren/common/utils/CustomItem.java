/*
 * Describes an item by material, durability id, optional display name, lore, enchantments and
 * skull texture, and converts between that description, Bukkit ItemStacks and JSON. Instances come
 * from an ItemStack through of, from JSON through deserialize, or from the constructors. lookup
 * then rebuilds the cached ItemStack and looked-up name from material, id and skull fields.
 * getName prefers the display name, then the cached name, then one derived from the material.
 * serialize and deserialize share the keys id, material, displayName, skull, skullId and lore;
 * enchantments are not written.
 */
package net.syneren.common.utils;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.api.util.SkullTexture;

import org.apache.commons.lang3.text.WordUtils;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class CustomItem implements GsonSerializable {

	protected Material material;
	/**
	 * Durability value that lookup passes to setDurability.
	 */
	protected short id;
	/**
	 * Cached stack, null until lookup or setItem runs, and left null by lookup while material is
	 * null.
	 */
	@Nullable
	private ItemStack item;
	/**
	 * Name cache filled by lookup or lazily by getName; setName overrides it.
	 */
	private String name;
	private List<String>             lore         = null;
	private Map<Enchantment, Integer> enchants     = null;
	@Nullable
	private String                    displayName;
	/**
	 * Skull texture; lookup uses the UUID overload of setTexture only when skullId is also set.
	 */
	private String                    skull;
	private UUID                      skullId;
	// The stored material name, written back as read when this server knows no such material.
	private String                    materialName;

	/**
	 * With lookup true the stack is built at once, so skull fields set afterwards only take effect
	 * after another lookup call.
	 */
	public CustomItem(Material material, short id, boolean lookup) {
		this.material = material;
		this.id = id;
		if (lookup) lookup();
	}

	/**
	 * A non-null stack also overwrites material with its type; null clears the cache and keeps
	 * material.
	 */
	public void setItem(@Nullable ItemStack item) {
		this.item = item;
		if (item != null)
			material = item.getType();
	}

	/**
	 * Returns with item and name unchanged when material is null. The rebuilt stack gets only
	 * durability and skull texture, so lore or enchantments added earlier by useLore or
	 * useEnchants are dropped from the cached item.
	 */
	public void lookup() {
		if (material == null) return;
		final ItemBuilder itemBuilder = new ItemBuilder(material);
		itemBuilder.setDurability(id);
		if (skull != null)
			if (skullId != null) itemBuilder.setTexture(skullId, skull);
			else itemBuilder.setTexture(skull);
		item = itemBuilder.toItemStack();
		name = ItemNames.lookup(item);
	}

	/**
	 * Does nothing without a cached item or when the given stack has no lore. The cached item is
	 * then replaced by a stack built from itemStack itself, and lore records the builder's lore.
	 */
	public void useLore(ItemStack itemStack) {
		if (getItem() == null) return;
		if (itemStack.hasItemMeta() && itemStack.getItemMeta().hasLore()) {
			ItemBuilder itemBuilder = new ItemBuilder(itemStack);
			itemBuilder.setLore(itemStack.getItemMeta().getLore());
			lore = itemBuilder.getLore();
			item = itemBuilder.toItemStack();
		}
	}

	/**
	 * Copies each enchantment of itemStack onto a copy of the cached item with
	 * addUnsafeEnchantment, so levels above the normal maximum are kept. enchants then holds the
	 * full resulting map, including enchantments the cached item already had.
	 */
	public void useEnchants(ItemStack itemStack) {
		if (getItem() == null) return;
		if (!itemStack.getEnchantments().isEmpty()) {
			ItemBuilder itemBuilder = new ItemBuilder(getItem());
			for (Map.Entry<Enchantment, Integer> entry : itemStack.getEnchantments().entrySet()) {
				itemBuilder.addUnsafeEnchantment(entry.getKey(), entry.getValue());
			}
			enchants = itemBuilder.toItemStack().getEnchantments();
			item = itemBuilder.toItemStack();
		}
	}

	public static void copy(CustomItem oldCustomItem, CustomItem customItem) {
		Preconditions.checkNotNull(oldCustomItem, "Old custom item cannot be null");
		Preconditions.checkNotNull(customItem, "Custom item cannot be null");
		customItem.setMaterial(oldCustomItem.getMaterial());
		customItem.setId(oldCustomItem.getId());
		customItem.setName(oldCustomItem.getName());
		// Runs after setMaterial, so a non-null item's type replaces the copied material.
		customItem.setItem(oldCustomItem.getItem());
		customItem.setSkull(oldCustomItem.getSkull());
		customItem.setSkullId(oldCustomItem.getSkullId());
		customItem.setLore(oldCustomItem.getLore());
		customItem.setDisplayName(oldCustomItem.getDisplayName());
	}

	/**
	 * checkArgument throws IllegalArgumentException unless the element is an object with material
	 * and id; a malformed skullId makes UUID.fromString throw.
	 */
	public static CustomItem deserialize(final JsonElement element) {
		Preconditions.checkArgument(element.isJsonObject());
		final JsonObject object = element.getAsJsonObject();
		Preconditions.checkArgument(object.has("material"));
		Preconditions.checkArgument(object.has("id"));
		// matchMaterial yields null for an unknown name, which lookup then skips; the name itself
		// is kept for getName and serialize.
		final String materialName = object.get("material").getAsString();
		final Material material = Material.matchMaterial(materialName);
		final short id = object.get("id").getAsShort();
		final CustomItem customItem = new CustomItem(material, id, false);
		customItem.materialName = materialName;
		if (object.has("displayName")) {
			customItem.setDisplayName(object.get("displayName").getAsString());
		}
		if (object.has("skull")) {
			customItem.setSkull(object.get("skull").getAsString());
		}
		if (object.has("skullId")) {
			customItem.setSkullId(UUID.fromString(object.get("skullId").getAsString()));
		}
		if (object.has("lore")) {
			final JsonArray asJsonArray = object.get("lore").getAsJsonArray();
			final List<String> lore = new ArrayList<>();
			for (JsonElement jsonElement : asJsonArray) {
				lore.add(jsonElement.getAsString());
			}
			customItem.setLore(lore);
		}
		// Runs last so the skull fields read above are applied to the built stack.
		customItem.lookup();
		return customItem;
	}

	public static CustomItem of(ItemStack is) {
		return of(is, false);
	}

	public static CustomItem of(ItemStack is, boolean lookup) {
		return of(is, lookup, false);
	}

	/**
	 * With lookup and copy both true and a display name present, the cached item becomes a copy of
	 * the stack with amount 1, for example a named stack of 32 gives a cached stack of 1. Player
	 * heads keep their skull texture and UUID when the compatibility layer returns one; lore and
	 * enchantments are not captured here.
	 */
	public static CustomItem of(ItemStack is, boolean lookup, boolean copy) {
		final CustomItem item = new CustomItem(is.getType(), is.getDurability(), lookup);
		if (is.hasItemMeta() && is.getItemMeta().hasDisplayName()) {
			final String displayName = is.getItemMeta().getDisplayName();
			item.setDisplayName(displayName);
			if (lookup && copy) {
				final ItemBuilder builder = new ItemBuilder(is);
				builder.setAmount(1);
				builder.setName(displayName);
				item.setItem(builder.toItemStack());
			}
		}
		if (XMaterial.PLAYER_HEAD.isSimilar(is)) {
			final SkullTexture texture = CompatibilityApi.getItemCompatibility().getSkullTexture(is);
			if (texture != null) {
				item.setSkull(texture.getTexture());
				item.setSkullId(texture.getUuid());
			}
		}
		return item;
	}

	/**
	 * The display name is stripped through Util.strip on each call and never cached. Without it, a
	 * material DIAMOND_SWORD and no cached item gives "Diamond Sword".
	 */
	public String getName() {
		if (displayName != null) {
			return Util.strip(displayName);
		}
		if (name == null) {
			if (item != null) name = ItemNames.lookup(item);
			else name = WordUtils.capitalizeFully((material != null ? material.toString() : materialName).replace("_", " "));
		}
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof CustomItem))
			return false;
		CustomItem that = (CustomItem) o;
		// Lore is compared on both sides, so an item without lore never equals one with lore.
		if (!Objects.equals(lore, that.lore))
			return false;
		// A null map counts as empty, so an item with null enchants equals one with an empty map.
		Map<Enchantment, Integer> thisEnch = enchants == null ? new HashMap<>() : enchants;
		Map<Enchantment, Integer> thatEnch = that.enchants == null ? new HashMap<>() : that.enchants;
		return id == that.id && material == that.material && Objects.equals(thisEnch, thatEnch)
				&& Objects.equals(displayName, that.displayName);
	}

	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal items hash alike.
		return Objects.hash(material, id, displayName);
	}

	@Nonnull
	@Override
	public JsonObject serialize() {
		// Falls back to the stored materialName, so a name this server cannot match is written
		// back as read. skullId is written only together with skull.
		return JsonBuilder.object()
				.add("id", id)
				.add("material", material != null ? material.name() : materialName)
				.consume(builder -> {
					if (displayName != null) {
						builder.add("displayName", displayName);
					}
					if (skull != null) {
						builder.add("skull", skull);
						if (skullId != null)
							builder.add("skullId", skullId);
					}
					if (lore != null) {
						final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
						for (String s : lore) {
							array.add(s);
						}
						builder.add("lore", array.build());
					}
				})
				.build();
	}

	public Material getMaterial() {
		return this.material;
	}

	public short getId() {
		return this.id;
	}

	@Nullable
	public ItemStack getItem() {
		return this.item;
	}

	public List<String> getLore() {
		return this.lore;
	}

	public Map<Enchantment, Integer> getEnchants() {
		return this.enchants;
	}

	@Nullable
	public String getDisplayName() {
		return this.displayName;
	}

	public String getSkull() {
		return this.skull;
	}

	public UUID getSkullId() {
		return this.skullId;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void setId(short id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	public void setEnchants(Map<Enchantment, Integer> enchants) {
		this.enchants = enchants;
	}

	public void setDisplayName(@Nullable String displayName) {
		this.displayName = displayName;
	}

	public void setSkull(String skull) {
		this.skull = skull;
	}

	public void setSkullId(UUID skullId) {
		this.skullId = skullId;
	}

	/**
	 * Leaves every field unset; lookup does nothing until a material is set.
	 */
	public CustomItem() {
	}
}
