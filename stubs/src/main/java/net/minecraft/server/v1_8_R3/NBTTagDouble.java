// Stand-in for the Minecraft 1.8.8 server's NBT double tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagDouble extends NBTBase {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public double g() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagDouble(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data) + 'd';
    }
}
