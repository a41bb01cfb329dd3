/*
 * Holds a named duel arena with its region and two spawn points, and writes it to or reads it from
 * a configuration section. serialize and deserialize use the same keys: region.world, the min and
 * max x, y and z, and the x, y, z, yaw and pitch under spawn.first and spawn.second. The duel
 * being fought in it lives in a transient nullable field that is never written.
 */
package net.syneren.common.modules.modules.duels.duel;

import lombok.Data;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.helper.serialize.Position;
import net.syneren.common.utils.helper.serialize.Region;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

@Data
public class DuelArena {

    /**
     * serialize does not write the key; deserialize takes it as a parameter.
     */
    private final String key;

    private final Region region;

    private final LazyLocation spawn1, spawn2;

    /**
     * Null while the arena is free; Duel.getArena finds an arena by comparing this field with a
     * duel.
     */
    @Nullable
    private transient Duel duel;

    /**
     * The world is taken from the region's min corner only; spawns store no world of their own and
     * are rebuilt with the region's world when read back.
     */
    public void serialize(final ConfigurationSection section) {
        section.set("region.world", region.getMin().getWorld());
        section.set("region.min.x", region.getMin().getX());
        section.set("region.min.y", region.getMin().getY());
        section.set("region.min.z", region.getMin().getZ());
        section.set("region.max.x", region.getMax().getX());
        section.set("region.max.y", region.getMax().getY());
        section.set("region.max.z", region.getMax().getZ());
        section.set("spawn.first.x", spawn1.getX());
        section.set("spawn.first.y", spawn1.getY());
        section.set("spawn.first.z", spawn1.getZ());
        section.set("spawn.first.yaw", spawn1.getYaw());
        section.set("spawn.first.pitch", spawn1.getPitch());
        section.set("spawn.second.x", spawn2.getX());
        section.set("spawn.second.y", spawn2.getY());
        section.set("spawn.second.z", spawn2.getZ());
        section.set("spawn.second.yaw", spawn2.getYaw());
        section.set("spawn.second.pitch", spawn2.getPitch());
    }

    /**
     * Region corners are read as ints, spawn coordinates as doubles, and yaw and pitch are
     * narrowed to float. Missing keys yield 0 for numbers and null for the world, as Bukkit's
     * section getters return by default.
     */
    public static DuelArena deserialize(final String key, final ConfigurationSection section) {
        final String world = section.getString("region.world");
        final int minx = section.getInt("region.min.x");
        final int miny = section.getInt("region.min.y");
        final int minz = section.getInt("region.min.z");
        final int maxx = section.getInt("region.max.x");
        final int maxy = section.getInt("region.max.y");
        final int maxz = section.getInt("region.max.z");
        final double spawn1x = section.getDouble("spawn.first.x");
        final double spawn1y = section.getDouble("spawn.first.y");
        final double spawn1z = section.getDouble("spawn.first.z");
        final float spawn1yaw = (float) section.getDouble("spawn.first.yaw");
        final float spawn1pitch = (float) section.getDouble("spawn.first.pitch");
        final double spawn2x = section.getDouble("spawn.second.x");
        final double spawn2y = section.getDouble("spawn.second.y");
        final double spawn2z = section.getDouble("spawn.second.z");
        final float spawn2yaw = (float) section.getDouble("spawn.second.yaw");
        final float spawn2pitch = (float) section.getDouble("spawn.second.pitch");

        return new DuelArena(key,
                Region.of(Position.of(minx, miny, minz, world),
                        Position.of(maxx, maxy, maxz, world)),
                new LazyLocation(world, spawn1x, spawn1y, spawn1z, spawn1yaw, spawn1pitch),
                new LazyLocation(world, spawn2x, spawn2y, spawn2z, spawn2yaw, spawn2pitch));
    }

}
