// Stand-in for the Minecraft 1.8.8 server's NBT short tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagShort extends NBTBase {
    private final short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    public short e() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagShort(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data) + 's';
    }
}
