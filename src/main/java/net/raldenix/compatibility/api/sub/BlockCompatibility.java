package net.raldenix.compatibility.api.sub;

import net.raldenix.compatibility.api.Compatibility;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.jetbrains.annotations.NotNull;

public interface BlockCompatibility extends Compatibility {

    void openChest(@NotNull Block chest, boolean open);

    /**
     * Resolves the block at the location and delegates to the block overload.
     */
    default void openChest(@NotNull Location location, boolean open) {
        openChest(location.getBlock(), open);
    }

    /**
     * @param block skull block
     * @param texture base64 encoded texture
     */
    void setSkull(@NotNull Block block, String texture);

    /**
     * @param location location of skull block
     * @param texture base64 encoded texture
     */
    default void setSkull(@NotNull Location location, String texture){
        // Delegates with the block at the location.
        setSkull(location.getBlock(), texture);
    }

    /**
     * @param block skull block
     * @return a base64 encoded texture of given skull block (can be null!)
     */
    String getSkull(@NotNull Block block);

    /**
     * @param location Location of the skull
     * @return a base64 encoded texture of given skull block (can be null!)
     */
    default String getSkull(@NotNull Location location) {
        // May return null, as the block overload does.
        return getSkull(location.getBlock());
    }

}
