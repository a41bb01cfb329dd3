// Stand-in for the Minecraft 1.8.8 server's NBT long tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagLong extends NBTBase {
    private final long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    public long c() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagLong(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data) + 'L';
    }
}
