// Stand-in for the Minecraft 1.8.8 server's NBT byte tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagByte extends NBTBase {
    private final byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte f() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByte(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data) + 'b';
    }
}
