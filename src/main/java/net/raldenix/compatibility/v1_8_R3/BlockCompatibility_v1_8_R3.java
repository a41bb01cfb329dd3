/*
 * Opens chest lids and reads or writes skull textures on 1.8 servers through the server's own
 * world and tile entity at the block's position. setSkull stores a texture as the "textures"
 * property of a new profile with a random id and no name, and getSkull reads the first such
 * property back. Blocks that are not skulls are left alone, and getSkull returns null for them.
 */
package net.raldenix.compatibility.v1_8_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.raldenix.compatibility.api.sub.BlockCompatibility;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntitySkull;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.jetbrains.annotations.NotNull;

public class BlockCompatibility_v1_8_R3 implements BlockCompatibility {

    @Override
    public void openChest(@NotNull Block block, boolean open) {
        final World world = ((CraftWorld) block.getWorld()).getHandle();
        final BlockPosition position = new BlockPosition(block.getX(), block.getY(), block.getZ());
        // Block action 1 on a chest sets its open viewer count: 1 opens the lid, 0 closes it.
        world.playBlockAction(position, world.getType(position).getBlock(), 1, open ? 1 : 0);
    }

    @Override
    public void setSkull(@NotNull Block block, String texture) {
        final TileEntity tileEntity = getTileEntity(block);
        // This is also false when there is no tile entity at the position.
        if (tileEntity instanceof TileEntitySkull) {
            // A fresh random UUID on each call gives two skulls set from the same texture
            // different profiles.
            final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
            profile.getProperties().put("textures", new Property("textures", texture));
            ((TileEntitySkull) tileEntity).setGameProfile(profile);
            tileEntity.update();
        }
    }

    @Override
    public String getSkull(@NotNull Block block) {
        final TileEntity tileEntity = getTileEntity(block);
        if (tileEntity instanceof TileEntitySkull) {
            final GameProfile profile = ((TileEntitySkull) tileEntity).getGameProfile();
            if (profile != null) {
                // Returns on the first textures property; with none, the loop ends and null
                // follows.
                for (Property property : profile.getProperties().get("textures")) {
                    return property.getValue();
                }
            }
        }
        return null;
    }

    private TileEntity getTileEntity(Block block) {
        return ((CraftWorld) block.getWorld()).getHandle().getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }
}
