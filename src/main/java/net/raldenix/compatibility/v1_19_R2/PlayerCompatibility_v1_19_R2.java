/*
 * Sends titles, tab list text, action bars, raw packets and fake block changes to a player, and
 * reads ping, absorption and skin textures, mostly through Paper's Adventure API. Craft handles
 * are used for raw packets and Netty pipeline injection. The six-argument title and the action bar
 * translate ampersand colour codes; the two-argument title and the tab list send their text as
 * given.
 */
package net.raldenix.compatibility.v1_19_R2;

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
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class PlayerCompatibility_v1_19_R2 implements PlayerCompatibility {

    @Override
    public void sendTitle(@NotNull Player player, String title, String subTitle) {
        player.showTitle(Title.title(Component.text(title), Component.text(subTitle)));
    }

    /**
     * A stay of 70 ticks becomes 3500 ms; the multiplication runs in long, so large tick counts
     * don't overflow int.
     */
    @Override
    public void sendTitle(@NotNull Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        // Times are given in ticks, 50 ms each
        player.showTitle(Title.title(
                Component.text(ChatColor.translateAlternateColorCodes('&', title)),
                Component.text(ChatColor.translateAlternateColorCodes('&', subtitle)),
                Title.Times.times(Duration.ofMillis(fadeIn * 50L), Duration.ofMillis(stay * 50L), Duration.ofMillis(fadeOut * 50L))
        ));
    }

    @Override
    public void sendTablist(@NotNull Player player, String header, String footer) {
        player.sendPlayerListHeaderAndFooter(Component.text(header), Component.text(footer));
    }

    @Override
    public void sendActionbar(@NotNull Player player, String msg) {
        player.sendActionBar(Component.text(ChatColor.translateAlternateColorCodes('&', msg)));
    }

    /**
     * The Object must be a server Packet, or the cast throws ClassCastException.
     */
    @Override
    public void sendPacket(@NotNull Player player, @NotNull Object packet) {
        ((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
    }

    @Override
    public int getPing(@NotNull Player player) {
        return player.getPing();
    }

    @Override
    public String getSkullTexture(@NotNull Player player) {
        // Returns the value of the first textures property, in any case, or null when the profile
        // has none.
        for (ProfileProperty property : player.getPlayerProfile().getProperties()) {
            if (property.getName().equalsIgnoreCase("textures"))
                return property.getValue();
        }
        return null;
    }

    @Override
    public PlayerSkin getTextureProperty(@NotNull Player player) {
        // Same lookup as getSkullTexture, but the signature is kept as well; null when there is no
        // textures property.
        for (ProfileProperty property : player.getPlayerProfile().getProperties()) {
            if (property.getName().equalsIgnoreCase("textures"))
                return new PlayerSkin(property.getValue(), property.getSignature());
        }
        return null;
    }

    @Override
    public void addChannelDuplexHandler(@NotNull Player player, String handler, @NotNull String name, @NotNull Object duplexHandler) {
        try {
            // A null handler defaults to packet_handler, the pipeline entry the new handler is
            // inserted before.
            if (handler == null)
                handler = "packet_handler";
            ((CraftPlayer) player).getHandle().b.a().m.pipeline().addBefore(handler, name, (ChannelDuplexHandler) duplexHandler);
        } catch (Throwable t) {
            // Every failure is printed and swallowed, including a wrong handler type, an unknown
            // base name or a name already in the pipeline.
            t.printStackTrace();
        }
    }

    @Override
    public void sendBlockChange(@NotNull Player player, @NotNull Location location, XMaterial material, Object data) {
        // A null material resends the block's real data, which undoes an earlier fake change for
        // this player.
        if (material != null) {
            Material mat = material.parseMaterial();
            // An XMaterial with no Bukkit material sends nothing.
            if (mat != null) {
                BlockData blockData = mat.createBlockData();
                if (data != null) {
                    // Only the first matching branch applies, so a block that is both Levelled and
                    // Ageable gets a Number as its level; data of the wrong kind is ignored and
                    // the default block data is sent.
                    if (blockData instanceof Levelled && data instanceof Number) {
                        ((Levelled) blockData).setLevel(((Number) data).intValue());
                    } else if (blockData instanceof Directional && data instanceof BlockFace) {
                        ((Directional) blockData).setFacing((BlockFace) data);
                    } else if (blockData instanceof Ageable && data instanceof Number) {
                        ((Ageable) blockData).setAge(((Number) data).intValue());
                    }
                }
                player.sendBlockChange(location, blockData);
            }
        } else
            player.sendBlockChange(location, location.getBlock().getBlockData());
    }

    @Override
    public double getAbsorptionHearts(@NotNull Player player) {
        return player.getAbsorptionAmount();
    }

    @Override
    public void hideEntity(@NotNull Player player, @NotNull Entity entity, @NotNull JavaPlugin plugin) {
        // The hide is registered under the given plugin.
        player.hideEntity(plugin, entity);
    }
}
