/*
 * Spawns falling blocks either from an XMaterial or by copying an existing block's data; the block
 * form leaves the original block in place.
 */
package net.raldenix.compatibility.v1_19_R2;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.api.sub.WorldCompatibility;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public class WorldCompatibility_v1_19_R2 implements WorldCompatibility {

    @Override
    public FallingBlock spawnFallingBlock(Location location, XMaterial material) {
        // Unsupported or unparseable materials throw UnsupportedOperationException carrying the
        // material name.
        if (material.isSupported() && material.parseMaterial() != null) {
            return location.getWorld().spawnFallingBlock(location, material.parseMaterial().createBlockData());
        }
        throw new UnsupportedOperationException(material.name());
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Block block) {
        return location.getWorld().spawnFallingBlock(location, block.getBlockData());
    }
}
