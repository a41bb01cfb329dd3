// Stand-in for the Minecraft 1.8.8 server's NBT compound tag.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys keep insertion order; the server's compound uses a HashMap.
     */
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void setInt(String key, int value) {
        map.put(key, new NBTTagInt(value));
    }

    public int getInt(String key) {
        final NBTBase tag = map.get(key);
        // Only an int tag counts; the server's getInt reads any numeric tag.
        return tag instanceof NBTTagInt ? ((NBTTagInt) tag).d() : 0;
    }

    public void setString(String key, String value) {
        map.put(key, new NBTTagString(value));
    }

    public String getString(String key) {
        final NBTBase tag = map.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).a_() : "";
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * The keys of this compound.
     */
    public Set<String> c() {
        return map.keySet();
    }

    @Override
    public NBTBase clone() {
        final NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, value) -> copy.set(key, value.clone()));
        return copy;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("{");
        map.forEach((key, value) -> builder.append(builder.length() > 1 ? "," : "").append(key).append(':').append(value));
        return builder.append('}').toString();
    }
}
