// Stand-in for the Minecraft 1.8.8 server's NBT tag base.
package net.minecraft.server.v1_8_R3;

public abstract class NBTBase {
    public abstract NBTBase clone();
}
