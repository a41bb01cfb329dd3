/*
 * Version-sensitive server operations behind one interface, with defaults for legacy material
 * names and simple behaviour. Implementations override what needs server internals; sendPacket and
 * teleportEntity have no default, so each implementation supplies them. Core hands out the active
 * implementation, so callers go through this interface rather than through a version-specific
 * class.
 */
package net.syneren.common;

import com.google.common.collect.ImmutableSet;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public interface CompatibilityAPI {

    default String getGroup(Member member) {
        return Core.getVaultHook().getGroup(member);
    }

    default Material getWoodenButton() { return Material.WOOD_BUTTON; }

    default Material getPortal() { return Material.PORTAL; }

    default Material getExpBottle() { return Material.EXP_BOTTLE; }

    default ItemStack getPlayerHeadStack() { return new ItemStack(Material.SKULL_ITEM, 1, (short) 3); }

    default Material getPlayerHead() { return Material.SKULL_ITEM; }

    default Material getSkullBlock() { return Material.SKULL; }

    default Material getFarmLand() { return Material.SOIL; }

    default Material getMobSpawner() { return Material.MOB_SPAWNER; }

    default Material getDefaultStainedGlass() { return Material.STAINED_GLASS; }

    default Material getDefaultStainedGlassPane() { return Material.STAINED_GLASS_PANE; }

    default Material getMovingPiston() { return Material.PISTON_MOVING_PIECE; }

    default Material getComparator() { return Material.REDSTONE_COMPARATOR; }

    default ImmutableSet<Material> getSignMaterials() { return ImmutableSet.of(Material.SIGN_POST, Material.WALL_SIGN); }

    default Block getTargetBlock(Member member, int size) {
        if (member == null) return null;
        // The cast selects the Set overload of getTargetBlock for the null argument; a null member
        // yields null without any lookup.
        return member.getTargetBlock((Set<Material>) null, size);
    }

    void sendPacket(Player player, Object... packets);

    default void setPlayerListHeaderFooter(Player player, String header, String footer) {
        // no-op
    }

    default void actionbar(Member member, String s) {
        this.actionbar(member.getPlayer(), s);
    }

    default void actionbar(Player player, String s) {
        Util.sendActionBar(player, s);
    }

    /**
     * Writes the url as a textures property on a new GameProfile for the given uuid, stores that
     * profile in the meta's private profile field by reflection, then sets the meta back. The same
     * ItemStack is returned, changed in place; if its meta is not a SkullMeta it is returned
     * untouched.
     */
    default ItemStack setSkullTextures(ItemStack is, String url, UUID uuid) {
        try {
            SkullMeta headMeta = (SkullMeta)is.getItemMeta();
            GameProfile profile = new GameProfile(uuid, null);
            profile.getProperties().put("textures", new Property("textures", url));
            try {
                // The field is looked up on the meta's runtime class; if it is missing or
                // inaccessible the trace is printed and the unchanged meta is still reapplied.
                Field profileField = headMeta.getClass().getDeclaredField("profile");
                profileField.setAccessible(true);
                profileField.set(headMeta, profile);
            }
            catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
            is.setItemMeta(headMeta);
        }
        catch (ClassCastException classCastException) {
            // not a skull item, returned unchanged
        }
        return is;
    }

    /**
     * By default the data is ignored and the item is returned as is.
     */
    default ItemStack setCustomModelData(ItemStack is, Integer data) {
        return is;
    }

    /**
     * Throws unless overridden; v1_8_R3_Compatibility overrides this, updateAi and
     * setBlockSuperFast.
     */
    default void setName(Block block, String name) {
        throw new NotImplementedException("Not implemented");
    }

    void teleportEntity(Entity entity, Location location);

    default void setBlockSuperFast(Block b, Material material, byte data, boolean applyLightUpdate) {
        throw new NotImplementedException("Not implemented");
    }

    default void updateAi(LivingEntity le) {
        throw new NotImplementedException("Not implemented");
    }

    /**
     * Returns null by default, so callers must handle a missing item.
     */
    default ItemStack getItemInLeftHand(Member member) {
        return null;
    }

    /**
     * Turns '&' colour codes into Bukkit ones, so "&aHi" becomes the section-sign code a followed
     * by Hi.
     */
    default String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    default void setGlowing(Member player, boolean glow) {
        throw new NotImplementedException("Not implemented");
    }

}
