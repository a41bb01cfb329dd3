// Stand-in for the Minecraft 1.8.8 server's NBT string tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    public String a_() {
        return data;
    }

    @Override
    public NBTBase clone() {
        return new NBTTagString(data);
    }

    @Override
    public String toString() {
        return '"' + data.replace("\"", "\\\"") + '"';
    }
}
