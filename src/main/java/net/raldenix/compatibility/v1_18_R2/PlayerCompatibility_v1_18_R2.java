/*
 * Implements player-facing output for Paper on 1.18 R2. Titles, the tab list, the action bar and
 * block changes go through the Adventure and Bukkit APIs. Raw packets and Netty handlers go
 * through the NMS connection of the CraftPlayer handle. Texture lookups scan the player's profile
 * for its first textures property, compared case-insensitively.
 */
package net.raldenix.compatibility.v1_18_R2;

import com.cryptomorin.xseries.XMaterial;
import com.destroystokyo.paper.profile.ProfileProperty;

import io.netty.channel.ChannelDuplexHandler;

import java.time.Duration;

import net.raldenix.compatibility.api.sub.PlayerCompatibility;
import net.raldenix.compatibility.api.util.PlayerSkin;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.network.protocol.Packet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class PlayerCompatibility_v1_18_R2 implements PlayerCompatibility {
    @Override
    public void sendTitle(@NotNull final Player player, final String title, final String subTitle) {
        // Uses the default title timings and does not translate '&' codes, unlike the timed
        // overload.
        player.showTitle(Title.title(Component.text(title), Component.text(subTitle)));
    }

    @Override
    public void sendTitle(@NotNull final Player player, final int fadeIn, final int stay, final int fadeOut, final String title, final String subtitle) {
        // Times are given in ticks and converted to milliseconds at 50 ms each, so fadeIn 10, stay
        // 70 and fadeOut 20 give 500, 3500 and 1000 ms. The translated codes end up as
        // section-sign text inside a plain Component.
        player.showTitle(Title.title(
                Component.text(ChatColor.translateAlternateColorCodes('&', title)),
                Component.text(ChatColor.translateAlternateColorCodes('&', subtitle)),
                Title.Times.times(Duration.ofMillis(fadeIn * 50L), Duration.ofMillis(stay * 50L), Duration.ofMillis(fadeOut * 50L))));
    }

    @Override
    public void sendTablist(@NotNull final Player player, String header, String footer) {
        player.sendPlayerListHeaderAndFooter(Component.text(header), Component.text(footer));
    }

    @Override
    public void sendActionbar(@NotNull final Player player, final String msg) {
        player.sendActionBar(Component.text(ChatColor.translateAlternateColorCodes('&', msg)));
    }

    /**
     * The packet must be an NMS Packet or the cast throws ClassCastException; it is handed to the
     * connection field b of the handle.
     */
    @Override
    public void sendPacket(@NotNull final Player player, @NotNull final Object packet) {
        ((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
    }

    @Override
    public int getPing(@NotNull final Player player) {
        return player.getPing();
    }

    @Override
    public String getSkullTexture(@NotNull final Player player) {
        // Returns the first textures value in the profile, or null if there is none;
        // getTextureProperty below does the same but also keeps the signature.
        for (ProfileProperty property : player.getPlayerProfile().getProperties()) {
            if (property.getName().equalsIgnoreCase("textures"))
                return property.getValue();
        }

        return null;
    }

    @Override
    public PlayerSkin getTextureProperty(@NotNull final Player player) {
        for (ProfileProperty property : player.getPlayerProfile().getProperties()) {
            if (property.getName().equalsIgnoreCase("textures"))
                return new PlayerSkin(property.getValue(), property.getSignature());
        }

        return null;
    }

    @Override
    public void addChannelDuplexHandler(@NotNull final Player player, String handler, @NotNull final String name, @NotNull final Object duplexHandler) {
        // A null anchor defaults to packet_handler. Netty's addBefore fails if that anchor is not
        // in the pipeline or if the name is already taken.
        if (handler == null) handler = "packet_handler";
        ((CraftPlayer) player).getHandle().b.a().m.pipeline().addBefore(handler, name, (ChannelDuplexHandler) duplexHandler);
    }

    @Override
    public void sendBlockChange(@NotNull final Player player, @NotNull final Location location, final XMaterial material, final Object data) {
        // A null material resends the real block at the location and ignores data; resetBlock
        // relies on this with its null and -1 arguments.
        if(material != null) {
            final Material mat = material.parseMaterial();
            // A material that cannot be parsed on this server sends nothing at all.
            if(mat != null) {
                final BlockData blockData = mat.createBlockData();

                if(data != null){
                    // Only the first matching pairing is applied: a Number sets the level or the
                    // age, and a BlockFace sets the facing. Any other data is ignored, and the
                    // default block data is sent.
                    if(blockData instanceof Levelled && data instanceof Number){
                        ((Levelled) blockData).setLevel(((Number) data).intValue());
                    } else if(blockData instanceof Directional && data instanceof BlockFace){
                        ((Directional) blockData).setFacing((BlockFace) data);
                    } else if(blockData instanceof Ageable && data instanceof Number){
                        ((Ageable) blockData).setAge(((Number) data).intValue());
                    }
                }

                player.sendBlockChange(location, blockData);
            }
        } else {
            player.sendBlockChange(location, location.getBlock().getBlockData());
        }
    }

    @Override
    public double getAbsorptionHearts(@NotNull final Player player) {
        // Returns Bukkit's absorption amount unchanged.
        return player.getAbsorptionAmount();
    }

    @Override
    public void hideEntity(@NotNull Player player, @NotNull Entity entity, @NotNull JavaPlugin javaPlugin) {
        // The plugin is passed as the owner of the hide.
        player.hideEntity(javaPlugin, entity);
    }

}
