// Stand-in for the NBT-API library's free-standing compound.
package net.jartex.skyblockfantasy.syneren.lib.nbtapi;

public class NBTContainer extends NBTCompound {

    public NBTContainer() {
    }
}
