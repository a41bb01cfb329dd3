// Stands in for the Minecraft server's implementation (CraftBukkit): a skull block and its owner's game profile.
package org.bukkit.craftbukkit.v1_8_R3.block;

import com.mojang.authlib.GameProfile;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;

public class CraftSkull extends CraftBlockState implements Skull {
    private static final class Tile {
        GameProfile profile;
        BlockFace rotation = BlockFace.NORTH;
        SkullType type = SkullType.SKELETON;
    }

    private final Tile tile;
    private GameProfile profile;

    public CraftSkull(Block block) {
        super(block);
        tile = tile(Tile::new);
        profile = tile.profile;
    }

    public boolean hasOwner() { return profile != null && profile.getName() != null && !profile.getName().isEmpty(); }
    public String getOwner() { return hasOwner() ? profile.getName() : null; }

    /**
     * CraftBukkit looks the name up in the user cache, fails if it is unknown, and applies the
     * change on update(). Here any name builds a profile with no id and goes into the tile at
     * once, as rotation and type do.
     */
    public boolean setOwner(String name) {
        if (name == null || name.length() > 16) return false;
        profile = new GameProfile(null, name);
        tile.profile = profile;
        tile.type = SkullType.PLAYER;
        return true;
    }

    public com.destroystokyo.paper.profile.PlayerProfile getPlayerProfile() { throw new UnsupportedOperationException("skull profiles came after 1.8"); }
    public void setPlayerProfile(com.destroystokyo.paper.profile.PlayerProfile profile) { throw new UnsupportedOperationException("skull profiles came after 1.8"); }
    public BlockFace getRotation() { return tile.rotation; }
    public void setRotation(BlockFace rotation) { tile.rotation = rotation; }
    public SkullType getSkullType() { return tile.type; }
    public void setSkullType(SkullType skullType) { tile.type = skullType; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        boolean result = super.update(force, applyPhysics);
        if (result) tile.profile = profile;
        return result;
    }
}
