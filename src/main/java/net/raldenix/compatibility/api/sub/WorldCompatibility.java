/*
 * Declares world helpers for spawning falling blocks from an XSeries material or from an existing
 * block, plus a minimum world height that defaults to 0 unless overridden.
 */
package net.raldenix.compatibility.api.sub;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.api.Compatibility;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public interface WorldCompatibility extends Compatibility {

    default int getMinHeight(World world){
        return 0;
    }

    FallingBlock spawnFallingBlock(Location location, XMaterial material);

    FallingBlock spawnFallingBlock(Location location, Block block);
}
