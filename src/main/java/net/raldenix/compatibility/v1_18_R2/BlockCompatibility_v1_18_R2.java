/*
 * Performs block operations on CraftBukkit 1.18 R2 with Paper profiles: it toggles a chest through
 * the NMS world handle, and it writes or reads the textures property of a placed skull's player
 * profile. The skull methods work on the block's state snapshot, so setSkull must call update for
 * its change to reach the world.
 */
package net.raldenix.compatibility.v1_18_R2;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import net.raldenix.compatibility.api.sub.BlockCompatibility;
import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.block.CraftBlock;
import org.jetbrains.annotations.NotNull;

public class BlockCompatibility_v1_18_R2 implements BlockCompatibility {
    @Override
    public void openChest(@NotNull Block block, boolean open) {
        final Location loc = block.getLocation();
        final WorldServer worldServer = ((CraftWorld) loc.getWorld()).getHandle();
        final BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        // Passes the block's NMS type, the value 1, and then 1 when open or 0 when closed to the
        // world handle; the block's type is not checked here.
        worldServer.a(position, ((CraftBlock) block).getNMS().b(), 1, open ? 1 : 0);
    }

    @Override
    public void setSkull(@NotNull Block block, final String texture) {
        if(block.getState() instanceof Skull) {
            final Skull skull = (Skull) block.getState();

            // Each call builds a new profile with a random UUID, so the skull keeps only the
            // texture and not any earlier owner.
            PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
            profile.setProperty(new ProfileProperty("textures", texture));
            skull.setPlayerProfile(profile);

            skull.update();
        }
    }

    @Override
    public String getSkull(@NotNull Block block) {
        if(block.getState() instanceof Skull){
            final Skull skull = (Skull) block.getState();
            if(skull.getPlayerProfile() != null) {
                for (ProfileProperty property : skull.getPlayerProfile().getProperties()) {
                    if (property.getName().equalsIgnoreCase("textures"))
                        return property.getValue();
                }
            }
        }
        // Reached when the block is not a skull, has no profile, or its profile has no textures
        // property.
        throw new IllegalArgumentException("block is not a player head");
    }
}
