// Stands in for the Minecraft server's implementation (CraftBukkit): an item's name, lore, enchantments and flags.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta, Cloneable {
    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchantments;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Spigot spigot;
    /** The rest of the item's NBT (what the NBT-API writes): values are strings, numbers, booleans, byte arrays, maps (compounds) and lists. */
    private Map<String, Object> nbt;

    /** Copies the common parts of another meta (used when an item changes type). */
    void copyFrom(CraftMetaItem other) {
        displayName = other.displayName;
        lore = other.lore == null ? null : new ArrayList<>(other.lore);
        enchantments = other.enchantments == null ? null : new LinkedHashMap<>(other.enchantments);
        flags = EnumSet.copyOf(other.flags);
        unbreakable = other.unbreakable;
        nbt = copyTag(other.nbt, false);
    }

    /**
     * The fields are tested for null, so an empty display name, an empty lore list or an empty
     * enchant map counts as content here. Among these, an enchant map left empty by a rejected
     * addEnchant also counts. CraftBukkit's isEmpty goes through the has-methods, which treat all
     * of these as absent.
     */
    boolean isEmpty() { return displayName == null && lore == null && enchantments == null && flags.isEmpty() && !unbreakable && nbt == null; }

    public Map<String, Object> getNBT() { return copyTag(nbt, false); }
    public void setNBT(Map<String, Object> nbt) { this.nbt = nbt == null || nbt.isEmpty() ? null : copyTag(nbt, false); }

    /** A deep copy of a tag value; with compare, byte arrays become buffers that compare by content. */
    @SuppressWarnings("unchecked")
    static <T> T copyTag(T value, boolean compare) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) copy.put(entry.getKey(), copyTag(entry.getValue(), compare));
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object element : (List<Object>) value) copy.add(copyTag(element, compare));
            return (T) copy;
        }
        if (value instanceof byte[]) return (T) (compare ? ByteBuffer.wrap((byte[]) value) : ((byte[]) value).clone());
        return value;
    }

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasEnchants() { return enchantments != null && !enchantments.isEmpty(); }
    public boolean hasEnchant(Enchantment ench) { return hasEnchants() && enchantments.containsKey(ench); }
    public int getEnchantLevel(Enchantment ench) { return hasEnchant(ench) ? enchantments.get(ench) : 0; }
    public Map<Enchantment, Integer> getEnchants() { return hasEnchants() ? Collections.unmodifiableMap(new LinkedHashMap<>(enchantments)) : Collections.emptyMap(); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (enchantments == null) enchantments = new LinkedHashMap<>(4);
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }

    public boolean removeEnchant(Enchantment ench) {
        boolean removed = hasEnchants() && enchantments.remove(ench) != null;
        if (enchantments != null && enchantments.isEmpty()) enchantments = null;
        return removed;
    }

    public boolean hasConflictingEnchant(Enchantment ench) {
        if (!hasEnchants()) return false;
        for (Enchantment enchant : enchantments.keySet()) if (enchant.conflictsWith(ench)) return true;
        return false;
    }

    public void addItemFlags(ItemFlag... itemFlags) { Collections.addAll(flags, itemFlags); }
    public void removeItemFlags(ItemFlag... itemFlags) { for (ItemFlag f : itemFlags) flags.remove(f); }
    public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }
    public boolean hasItemFlag(ItemFlag flag) { return flags.contains(flag); }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public Spigot spigot() { return spigot == null ? spigot = new SpigotView() : spigot; }

    // ---- storage as a map (configurations and object streams) ----

    public Map<String, Object> serialize() {//keep
        Map<String, Object> map = new LinkedHashMap<>();
        // This writes the simple class name, such as CraftMetaSkull. CraftBukkit writes its own
        // type names, such as SKULL or UNSPECIFIC, under meta-type.
        map.put("meta-type", getClass().getSimpleName());
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (enchantments != null) map.put("enchants", names(enchantments));
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (ItemFlag flag : flags) names.add(flag.name());
            map.put("ItemFlags", names);
        }
        if (unbreakable) map.put("Unbreakable", true);
        if (nbt != null) map.put("internal", copyTag(nbt, false));
        serializeInto(map);
        return map;
    }

    /** Adds what a kind of meta holds beyond the common parts. */
    void serializeInto(Map<String, Object> map) {
    }

    /** Reads back what serializeInto wrote. */
    void deserializeFrom(Map<String, Object> map) {
    }

    static Map<String, Object> names(Map<Enchantment, Integer> enchants) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) result.put(entry.getKey().getName(), entry.getValue());
        return result;
    }

    static LinkedHashMap<Enchantment, Integer> enchants(Object raw) {
        LinkedHashMap<Enchantment, Integer> result = new LinkedHashMap<>();
        if (raw instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) raw).entrySet()) {
                Enchantment enchantment = Enchantment.getByName(entry.getKey().toString());
                if (enchantment != null) result.put(enchantment, ((Number) entry.getValue()).intValue());
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static CraftMetaItem deserialize(Map<String, Object> map) {//keep
        String type = String.valueOf(map.get("meta-type"));
        CraftMetaItem meta;
        switch (type) {
            case "CraftMetaSkull": meta = new CraftMetaSkull(); break;
            case "CraftMetaEnchantedBook": meta = new CraftMetaEnchantedBook(); break;
            case "CraftMetaPotion": meta = new CraftMetaPotion(); break;
            case "CraftMetaBook": meta = new CraftMetaBook(); break;
            case "CraftMetaLeatherArmor": meta = new CraftMetaLeatherArmor(); break;
            case "CraftMetaCharge": meta = new CraftMetaCharge(); break;
            case "CraftMetaFirework": meta = new CraftMetaFirework(); break;
            case "CraftMetaBlockState": meta = new CraftMetaBlockState(org.bukkit.Material.valueOf(String.valueOf(map.get("block-material")))); break;
            // Any other or missing meta-type falls back to a plain CraftMetaItem here, and that
            // includes CraftBukkit's own names. CraftBukkit instead throws an
            // IllegalArgumentException for a meta-type it does not know.
            default: meta = new CraftMetaItem();
        }
        meta.displayName = (String) map.get("display-name");
        if (map.get("lore") != null) meta.lore = new ArrayList<>((List<String>) map.get("lore"));
        if (map.get("enchants") != null) meta.enchantments = enchants(map.get("enchants"));
        if (map.get("ItemFlags") != null) for (Object flag : (List<?>) map.get("ItemFlags")) meta.flags.add(ItemFlag.valueOf(flag.toString()));
        meta.unbreakable = Boolean.TRUE.equals(map.get("Unbreakable"));
        if (map.get("internal") instanceof Map) meta.setNBT((Map<String, Object>) map.get("internal"));
        meta.deserializeFrom(map);
        return meta;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.copyFrom(this);
            clone.spigot = null;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private final class SpigotView extends Spigot {
        @Override
        public void setUnbreakable(boolean value) { unbreakable = value; }

        @Override
        public boolean isUnbreakable() { return unbreakable; }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // Here the classes must match, and a null and an empty display name or lore differ.
        // CraftBukkit compares metas of different types on their common fields and treats null and
        // empty alike, so a plain meta can equal an ownerless skull meta there.
        if (object == null || object.getClass() != getClass()) return false;
        CraftMetaItem that = (CraftMetaItem) object;
        return Objects.equals(displayName, that.displayName) && Objects.equals(lore, that.lore)
                && Objects.equals(enchantments, that.enchantments) && flags.equals(that.flags) && unbreakable == that.unbreakable
                && Objects.equals(copyTag(nbt, true), copyTag(that.nbt, true));
    }

    @Override
    public int hashCode() { return Objects.hash(getClass(), displayName, lore, enchantments, flags, unbreakable, copyTag(nbt, true)); }

    @Override
    public String toString() {
        // The text differs from CraftBukkit's, which prints the meta-type name, then _META:, then
        // the serialized map.
        return "ItemMeta{" + (displayName != null ? "display-name=" + displayName : "") + (lore != null ? ", lore=" + lore : "")
                + (enchantments != null ? ", enchants=" + enchantments : "") + '}';
    }
}
