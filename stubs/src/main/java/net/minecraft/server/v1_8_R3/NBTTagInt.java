// Stand-in for the Minecraft 1.8.8 server's NBT int tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagInt extends NBTBase {
    private final int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public int d() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagInt(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
