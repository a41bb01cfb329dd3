/*
 * Implements item operations for CraftBukkit 1.18 R2: skull textures stored as a textures property
 * on a Paper player profile, unbreakable flags, a reflective change to a material's NMS item, and
 * a readable display name for a stack. Meta edits go through ItemStack.editMeta, which writes the
 * edited meta back to the stack.
 */
package net.raldenix.compatibility.v1_18_R2;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.raldenix.compatibility.api.sub.ItemCompatibility;
import net.raldenix.compatibility.api.util.SkullTexture;
import net.minecraft.world.item.Item;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_18_R2.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemCompatibility_v1_18_R2 implements ItemCompatibility {

    @Override
    public void setTexture(@NotNull ItemStack stack, @NotNull UUID uuid, @NotNull String texture, boolean keepOriginalProfile) {
        // This class-filtered editMeta runs the lambda only when the meta is a SkullMeta, so other
        // items are left untouched.
        stack.editMeta(SkullMeta.class, m -> {
            PlayerProfile profile;
            // Reusing the existing profile ignores the uuid argument, and setProperty replaces any
            // earlier textures value on it.
            if (m.hasOwner() && keepOriginalProfile) profile = m.getPlayerProfile();
            else profile = Bukkit.createProfile(uuid);
            if(profile != null) profile.setProperty(new ProfileProperty("textures", texture));
            m.setPlayerProfile(profile);
        });
    }

    @Override
    public void setUnbreakable(@NotNull ItemStack stack, boolean unbreakable) {
        stack.editMeta(m -> m.setUnbreakable(unbreakable));
    }

    @Override
    public void changeStackSize(@NotNull Material material, int size) {
        try {
            final net.minecraft.world.item.Item item = CraftMagicNumbers.getItem(material);
            // A material with no NMS item throws a NullPointerException that escapes the catch
            // below, while reflection failures are only printed.
            if (item != null) {
                // max stack size field of the item
                final Field field = net.minecraft.world.item.Item.class.getDeclaredField("d");
                field.setAccessible(true);
                field.setInt(item, size);
            } else
                throw new NullPointerException("No item found for " + material.name());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public SkullTexture getSkullTexture(@NotNull ItemStack stack) {
        // The cast expects a skull item: a stack whose meta is of another type throws
        // ClassCastException, while a stack without meta returns null.
        final SkullMeta meta = (SkullMeta) stack.getItemMeta();
        if (meta != null) {
            final PlayerProfile profile = meta.getPlayerProfile();
            if (profile == null) return null;

            for (ProfileProperty property : profile.getProperties()) {
                if (property.getName().equalsIgnoreCase("textures"))
                    return new SkullTexture(profile.getId(), property.getValue());
            }
        }

        return null;
    }

    @Override
    public String lookup(@NotNull ItemStack stack) {
        if(stack.hasItemMeta()){
            final ItemMeta meta = stack.getItemMeta();
            if(meta.hasDisplayName())
                return meta.getDisplayName();
            if(meta instanceof BookMeta && ((BookMeta) meta).hasTitle())
                return ((BookMeta) meta).getTitle();
        }

        // Falls back to the localized name when the meta gives neither a display name nor a book
        // title.
        String display = stack.getI18NDisplayName();

        if(display != null && !display.isEmpty())
            return display;

        // The last resort formats the material name. For example, DIAMOND_SWORD becomes
        // diamond_sword, splits into diamond and sword, and is joined capitalized as Diamond
        // Sword.
        final String[] split = stack.getType().name().toLowerCase(Locale.ROOT).split("_");
        return StringUtils.join(Arrays.stream(split).map(StringUtils::capitalize).collect(Collectors.toList()), " ");
    }

}
