/*
 * Spawns falling blocks on 1.8 servers from either an XMaterial or an existing block, using the
 * Bukkit world call that takes a material and a data byte.
 */
package net.raldenix.compatibility.v1_8_R3;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.api.sub.WorldCompatibility;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public class WorldCompatibility_v1_8_R3 implements WorldCompatibility {

    @Override
    public FallingBlock spawnFallingBlock(Location location, XMaterial material) {
        // A material with no match on this server is refused with its name, rather than passed on
        // as null.
        if (material.parseMaterial() == null) throw new UnsupportedOperationException(material.name());
        return location.getWorld().spawnFallingBlock(location, material.parseMaterial(), material.getData());
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Block block) {
        // Copies the block's type and data; the block itself is left in place.
        return location.getWorld().spawnFallingBlock(location, block.getType(), block.getData());
    }
}
