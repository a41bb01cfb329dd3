// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

import com.google.common.collect.ImmutableMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.event.HoverEventSource;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable, ConfigurationSerializable, HoverEventSource<HoverEvent.ShowItem> {
    private Material type = Material.AIR;
    private int amount = 0;
    private MaterialData data = null;
    private short durability = 0;
    private ItemMeta meta;

    protected ItemStack() {
    }

    public ItemStack(int type) { this(type, 1); }
    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(int type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(int type, int amount, short damage) { this(Material.getMaterial(type), amount, damage); }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
        if (damage != 0) setDurability(damage);
        createData((byte) damage);
    }

    public ItemStack(Material type, int amount, short damage, Byte data) {
        this(type, amount, damage);
        if (data != null) {
            createData(data);
            this.durability = data;
        }
    }

    public ItemStack(ItemStack stack) throws IllegalArgumentException {
        if (stack == null) throw new IllegalArgumentException("Cannot copy null stack");
        this.type = stack.getType();
        this.amount = stack.getAmount();
        this.durability = stack.getDurability();
        this.data = stack.getData();
        if (stack.hasItemMeta()) setItemMeta0(stack.getItemMeta(), type);
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        if (this.meta != null) this.meta = Bukkit.getItemFactory().asMetaFor(meta, type);
        createData((byte) 0);
    }

    public int getTypeId() { return type.getId(); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public MaterialData getData() {
        if (type.isBlock() || data != null) {
            if (data == null || data.getItemType() != type) createData((byte) durability);
        }
        return data;
    }

    public void setData(MaterialData data) {
        if (data == null || data.getItemType() == type) this.data = data;
        else throw new IllegalArgumentException("Provided data is not of type " + type + ", found " + data.getItemType());
    }

    public void setDurability(short durability) { this.durability = durability; }
    public short getDurability() { return durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    private void createData(byte data) { this.data = type.getNewData(data); }

    @Override
    public String toString() {
        StringBuilder toString = new StringBuilder("ItemStack{").append(type.name()).append(" x ").append(amount);
        if (hasItemMeta()) toString.append(", ").append(getItemMeta());
        return toString.append('}').toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ItemStack)) return false;
        ItemStack stack = (ItemStack) obj;
        return getAmount() == stack.getAmount() && isSimilar(stack);
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return getType() == stack.getType() && getDurability() == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || Bukkit.getItemFactory().equals(getItemMeta(), stack.getItemMeta()));
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            if (this.meta != null) itemStack.meta = this.meta.clone();
            if (this.data != null) itemStack.data = this.data.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = hash * 31 + getTypeId();
        hash = hash * 31 + getAmount();
        hash = hash * 31 + (getDurability() & 0xffff);
        hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
        return hash;
    }

    public boolean containsEnchantment(Enchantment ench) { return meta != null && meta.hasEnchant(ench); }
    public int getEnchantmentLevel(Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }
    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? ImmutableMap.of() : meta.getEnchants(); }

    public void addEnchantments(Map<Enchantment, Integer> enchantments) {
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) addEnchantment(entry.getKey(), entry.getValue());
    }

    public void addEnchantment(Enchantment ench, int level) {
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        } else if (!ench.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(ench, level);
    }

    public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) addUnsafeEnchantment(entry.getKey(), entry.getValue());
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta;
        if (itemMeta != null) {
            itemMeta.addEnchant(ench, level, true);
            meta = itemMeta;
        }
    }

    public int removeEnchantment(Enchantment ench) {
        int level = getEnchantmentLevel(ench);
        if (level == 0 || meta == null) return level;
        meta.removeEnchant(ench);
        return level;
    }

    public Map<String, Object> serialize() {//keep
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", getType().name());
        if (getDurability() != 0) result.put("damage", getDurability());
        if (getAmount() != 1) result.put("amount", getAmount());
        if (hasItemMeta()) result.put("meta", getItemMeta());
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {//keep
        Material type = Material.getMaterial((String) args.get("type"));
        short damage = args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0;
        int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
        ItemStack result = new ItemStack(type, amount, damage);
        Object raw = args.get("meta");
        // Only a ready ItemMeta under "meta" is applied here; Bukkit also reads an "enchantments"
        // map of names to levels and adds those enchantments, which this stub ignores.
        if (raw instanceof ItemMeta) result.setItemMeta((ItemMeta) raw);
        return result;
    }

    public boolean editMeta(java.util.function.Consumer<? super ItemMeta> consumer) { return editMeta(ItemMeta.class, consumer); }

    public <M extends ItemMeta> boolean editMeta(Class<M> metaClass, java.util.function.Consumer<? super M> consumer) {
        ItemMeta itemMeta = getItemMeta();
        if (!metaClass.isInstance(itemMeta)) return false;
        consumer.accept(metaClass.cast(itemMeta));
        return setItemMeta(itemMeta);
    }

    @Override
    public HoverEvent<HoverEvent.ShowItem> asHoverEvent(java.util.function.UnaryOperator<HoverEvent.ShowItem> op) {
        // The hover is built from the material's lowercased name and the amount alone, so the
        // item's meta (name, lore, enchantments) is left out, whereas Paper passes the whole stack
        // to the server's item factory and keeps that data.
        return HoverEvent.showItem(op.apply(HoverEvent.ShowItem.showItem(Key.key(type.name().toLowerCase(java.util.Locale.ROOT)), amount)));
    }

    /**
     * This stub always throws, whereas Paper returns the item's translated display name.
     */
    public String getI18NDisplayName() { throw new UnsupportedOperationException("translated names came after 1.8"); }

    public ItemMeta getItemMeta() { return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !Bukkit.getItemFactory().equals(meta, null); }
    public boolean setItemMeta(ItemMeta itemMeta) { return setItemMeta0(itemMeta, type); }

    private boolean setItemMeta0(ItemMeta itemMeta, Material material) {
        if (itemMeta == null) {
            this.meta = null;
            return true;
        }
        if (!Bukkit.getItemFactory().isApplicable(itemMeta, material)) return false;
        this.meta = Bukkit.getItemFactory().asMetaFor(itemMeta, material);
        if (this.meta == itemMeta) this.meta = itemMeta.clone();
        return true;
    }
}
