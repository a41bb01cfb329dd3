/*
 * Block helpers: one plays the chest lid animation by sending a block event, and two write and
 * read a player-head texture through Paper player profiles stored in the block state.
 */
package net.raldenix.compatibility.v1_19_R1;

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
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.block.CraftBlock;
import org.jetbrains.annotations.NotNull;

public class BlockCompatibility_v1_19_R1 implements BlockCompatibility {
    @Override
    public void openChest(@NotNull Block block, boolean open) {
        Location loc = block.getLocation();
        WorldServer worldServer = ((CraftWorld)loc.getWorld()).getHandle();

        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        // The last argument is 1 to open and 0 to close.
        worldServer.a(position, ((CraftBlock)block).getNMS().b(), 1, open ? 1 : 0);
    }

    @Override
    public void setSkull(@NotNull Block block, String texture) {
        if (block.getState() instanceof Skull) {
            Skull skull = (Skull) block.getState();
            // A random UUID gives each head a new profile that carries only the given textures
            // property.
            PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
            profile.setProperty(new ProfileProperty("textures", texture));
            skull.setPlayerProfile(profile);
            // The change applies only to the state snapshot until update writes it back to the
            // block.
            skull.update();
        }
    }

    @Override
    public String getSkull(@NotNull Block block) {
        if (block.getState() instanceof Skull) {
            Skull skull = (Skull) block.getState();
            if (skull.getPlayerProfile() != null) {
                for(ProfileProperty property : skull.getPlayerProfile().getProperties())
                    if(property.getName().equalsIgnoreCase("textures"))
                        return property.getValue();
            }
        }
        // Thrown for any block that is not a skull, and also for a skull with no profile or no
        // textures property.
        throw new IllegalArgumentException("block is not a player head");
    }
}
