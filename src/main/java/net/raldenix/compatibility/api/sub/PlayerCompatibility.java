package net.raldenix.compatibility.api.sub;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.api.Compatibility;
import net.raldenix.compatibility.api.util.PlayerSkin;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-player effects for one server version: titles, tab list, action bar, raw packets, skins,
 * netty handlers and fake block changes.
 */
public interface PlayerCompatibility extends Compatibility {
    /**
     * Timings are in ticks; the 1.18 implementation turns each into milliseconds at 50 ms per tick
     * and translates '&' colour codes.
     */
    void sendTitle(@NotNull final Player player, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle);

    void sendTitle(@NotNull final Player player, final String title, final String subTitle);

    void sendTablist(@NotNull final Player player, final String header, final String footer);

    void sendActionbar(@NotNull final Player player, final String msg);

    /**
     * send packet to player
     * @param packet packet instance from net.minecraft.network.protocol
     */
    void sendPacket(@NotNull final Player player, @NotNull final Object packet);

    /**
     * @return ping of the player
     */
    int getPing(@NotNull final Player player);

    /**
     * gets the skin texture of the player. Returns null if it doesn't have any texture.
     * @return texture of the player
     */
    @Nullable
    String getSkullTexture(@NotNull final Player player);

    /**
     * Returns the "textures" value together with its signature, or null when the profile has no
     * such property.
     */
    @Nullable
    PlayerSkin getTextureProperty(@NotNull final Player player);

    /**
     * adds new a channel duplex handler
     * @param player which receives the packet
     * @param handler to mount it before! If null: mounts it before the packet_handler
     * @param duplexHandler of type ChannelDuplexHandler
     */
    void addChannelDuplexHandler(@NotNull final Player player, @Nullable final String handler, @NotNull final String name, @NotNull final Object duplexHandler);

    /**
     * Mounts the handler before "packet_handler", so it sees packets before the server's own
     * handler does.
     */
    default void addChannelDuplexHandler(@NotNull final Player player, @NotNull final String name, @NotNull final Object duplexHandler){
        this.addChannelDuplexHandler(player, "packet_handler", name, duplexHandler);
    }

    /**
     * Sets a block for one player
     * @param player setBlock viewer
     * @param data some data which can be put inside of it. Note: must be ONE! No combined! Look at the Bukkit Internals (class names with [BlockData]) for that
     */
    void sendBlockChange(@NotNull final Player player, @NotNull final Location location, final XMaterial material, final Object data);

    /**
     * With no data the block is sent in its default state.
     */
    default void sendBlockChange(final Player player, final Location location, final XMaterial material){
        this.sendBlockChange(player, location, material, null);
    }

    /**
     * Resends the actual block at the location to the player.
     */
    @Deprecated
    default void sendBlockChange(@NotNull final Player player, @NotNull final Location location){
        // A null material makes the implementation resend the real block; the -1 is then never
        // read.
        this.sendBlockChange(player, location, null, -1);
    }

    /**
     * Same call as the deprecated two-argument overload: shows the player the block that is
     * actually in the world.
     */
    default void resetBlock(@NotNull final Player player, @NotNull final Location location){
        this.sendBlockChange(player, location, null, -1);
    }

    double getAbsorptionHearts(@NotNull final Player player);

    void hideEntity(@NotNull final Player player, @NotNull final Entity entity, @NotNull final JavaPlugin javaPlugin);
}
