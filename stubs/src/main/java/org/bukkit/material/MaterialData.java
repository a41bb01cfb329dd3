// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MaterialData implements Cloneable {
    private final Material type;
    private byte data;

    public MaterialData(Material type) { this(type, (byte) 0); }

    public MaterialData(Material type, byte data) {
        this.type = type;
        this.data = data;
    }

    public byte getData() { return data; }
    public void setData(byte data) { this.data = data; }
    public Material getItemType() { return type; }
    public ItemStack toItemStack() { return new ItemStack(type, 0, data); }
    public ItemStack toItemStack(int amount) { return new ItemStack(type, amount, data); }

    @Override
    public String toString() { return getItemType() + "(" + getData() + ")"; }

    @Override
    public int hashCode() { return type.hashCode() << 8 ^ data; }

    @Override
    public boolean equals(Object obj) { return obj instanceof MaterialData && ((MaterialData) obj).type == type && ((MaterialData) obj).data == data; }

    @Override
    public MaterialData clone() {
        try {
            return (MaterialData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
