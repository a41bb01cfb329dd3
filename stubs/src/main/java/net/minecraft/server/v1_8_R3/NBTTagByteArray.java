// Stand-in for the Minecraft 1.8.8 server's NBT byte array tag.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    private final byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte[] c() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public String toString() {
        // Lists every byte; the server prints "[N bytes]".
        return Arrays.toString(data);
    }
}
