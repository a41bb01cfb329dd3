/*
 * Spawns falling blocks on 1.18 R2 through the Bukkit world of the given location, using either a
 * parsed XSeries material or a copy of an existing block's data.
 */
package net.raldenix.compatibility.v1_18_R2;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.api.sub.WorldCompatibility;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public class WorldCompatibility_v1_18_R2 implements WorldCompatibility {
    @Override
    public FallingBlock spawnFallingBlock(Location location, XMaterial material) {
        // An unsupported or unparsable material throws UnsupportedOperationException carrying the
        // enum name.
        if(material.isSupported() && material.parseMaterial() != null){
            return location.getWorld().spawnFallingBlock(location, material.parseMaterial().createBlockData());
        } else {
            throw new UnsupportedOperationException(material.name());
        }
    }

    @Override
    public FallingBlock spawnFallingBlock(Location location, Block block) {
        return location.getWorld().spawnFallingBlock(location, block.getBlockData());
    }
}
