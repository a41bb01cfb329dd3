// Stand-in for the Minecraft 1.8.8 server's item stack with its NBT tag.
package net.minecraft.server.v1_8_R3;

public final class ItemStack {
    private final Item item;
    public int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    public Item getItem() {
        return item;
    }

    public int getData() {
        return damage;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public ItemStack cloneItemStack() {
        final ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null) copy.tag = (NBTTagCompound) tag.clone();
        return copy;
    }
}
