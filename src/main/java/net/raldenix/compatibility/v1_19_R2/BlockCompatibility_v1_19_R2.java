/*
 * Opens or closes a chest by raising a block event on the server world, and reads or writes a
 * player head's texture through the textures property of a Paper PlayerProfile.
 */
package net.raldenix.compatibility.v1_19_R2;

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
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.block.CraftBlock;
import org.jetbrains.annotations.NotNull;

public class BlockCompatibility_v1_19_R2 implements BlockCompatibility {

    @Override
    public void openChest(@NotNull Block block, boolean open) {
        Location loc = block.getLocation();
        WorldServer worldServer = ((CraftWorld) loc.getWorld()).getHandle();
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        // The block must be a CraftBlock; its position is rebuilt from integer block coordinates,
        // and the last argument is 1 to open and 0 to close.
        worldServer.a(position, ((CraftBlock) block).getNMS().b(), 1, open ? 1 : 0);
    }

    @Override
    public void setSkull(@NotNull Block block, String texture) {
        // Blocks whose state isn't a Skull are ignored. Each call creates a profile with a random
        // UUID, and update() writes the changed state back to the world.
        if (block.getState() instanceof Skull skull) {
            PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
            profile.setProperty(new ProfileProperty("textures", texture));
            skull.setPlayerProfile(profile);
            skull.update();
        }
    }

    @Override
    public String getSkull(@NotNull Block block) {
        if (block.getState() instanceof Skull skull) {
            if (skull.getPlayerProfile() != null) {
                for (ProfileProperty property : skull.getPlayerProfile().getProperties()) {
                    if (property.getName().equalsIgnoreCase("textures")) {
                        return property.getValue();
                    }
                }
            }
        }
        // Reached for a non-skull, for a skull with no profile, or for a profile without a
        // textures property, so the message covers all three cases.
        throw new IllegalArgumentException("block is not a player head");
    }
}
