// Stand-in for the NBT-API library's list of compounds.
package net.jartex.skyblockfantasy.syneren.lib.nbtapi;

import java.util.ArrayList;

public class NBTCompoundList extends ArrayList<NBTCompound> {

    public NBTCompound addCompound() {
        NBTCompound compound = new NBTContainer();
        add(compound);
        return compound;
    }

    @Override
    public String toString() {
        return "[" + String.join(",", stream().map(NBTCompound::toString).toArray(String[]::new)) + "]";
    }
}
