// Stand-in for the Minecraft 1.8.8 server's NBT list tag.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<>();

    public void add(NBTBase tag) {
        list.add(tag);
    }

    public NBTBase g(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    @Override
    public NBTBase clone() {
        final NBTTagList copy = new NBTTagList();
        for (NBTBase tag : list) copy.add(tag.clone());
        return copy;
    }

    @Override
    public String toString() {
        // Prints "[a, b]"; the server's list numbers entries, as "[0:a,1:b]".
        return list.toString();
    }
}
