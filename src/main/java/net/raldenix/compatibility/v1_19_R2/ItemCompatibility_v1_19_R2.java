/*
 * Item-stack helpers for this version: skull textures through Paper profiles, the unbreakable
 * flag, a reflective write of a size into the field named d on a material's Item, and a readable
 * name for a stack.
 */
package net.raldenix.compatibility.v1_19_R2;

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
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemCompatibility_v1_19_R2 implements ItemCompatibility {

    @Override
    public void setTexture(@NotNull ItemStack stack, @NotNull UUID uuid, @NotNull String texture, boolean keepOriginalProfile) {
        stack.editMeta(SkullMeta.class, meta -> {
            PlayerProfile profile;
            // The existing profile is kept only if the skull already has an owner and
            // keepOriginalProfile is set; otherwise a fresh profile for uuid replaces it.
            if (meta.hasOwner() && keepOriginalProfile) {
                profile = meta.getPlayerProfile();
            } else {
                profile = Bukkit.createProfile(uuid);
            }
            if (profile != null) {
                profile.setProperty(new ProfileProperty("textures", texture));
            }
            meta.setPlayerProfile(profile);
        });
    }

    @Override
    public void setUnbreakable(@NotNull ItemStack stack, boolean unbreakable) {
        stack.editMeta(meta -> meta.setUnbreakable(unbreakable));
    }

    @Override
    public void changeStackSize(@NotNull Material material, int size) {
        try {
            Item item = CraftMagicNumbers.getItem(material);
            // A material with no item throws NullPointerException, which the catch below doesn't
            // handle, so it reaches the caller.
            if (item == null)
                throw new NullPointerException("No item found for " + material.name());
            // The write goes to the Item shared by the material, so it affects every stack of that
            // material; a missing field or denied access is only printed.
            Field field = Item.class.getDeclaredField("d");
            field.setAccessible(true);
            field.setInt(item, size);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public SkullTexture getSkullTexture(@NotNull ItemStack stack) {
        // The cast throws ClassCastException for stacks whose meta isn't SkullMeta.
        SkullMeta meta = (SkullMeta) stack.getItemMeta();
        if (meta != null) {
            PlayerProfile profile = meta.getPlayerProfile();
            if (profile == null)
                return null;
            // The first property named textures, in any case, wins, and its value is paired with
            // the profile's ID.
            for (ProfileProperty property : profile.getProperties()) {
                if (property.getName().equalsIgnoreCase("textures"))
                    return new SkullTexture(profile.getId(), property.getValue());
            }
        }
        return null;
    }

    @Override
    public String lookup(@NotNull ItemStack stack) {
        if (stack.hasItemMeta()) {
            ItemMeta meta = stack.getItemMeta();
            // A display name is returned only for potions; other named items fall through to the
            // translated name, and a book title is checked only when there is no display name.
            if (meta.hasDisplayName()) {
                if (stack.getType() == Material.POTION)
                    return meta.getDisplayName();
            } else if (meta instanceof BookMeta && ((BookMeta) meta).hasTitle()) {
                return ((BookMeta) meta).getTitle();
            }
        }
        String display = stack.getI18NDisplayName();
        if (display != null && !display.isEmpty())
            return display;

        // Last resort, built from the material name: DIAMOND_SWORD becomes diamond and sword, then
        // Diamond Sword.
        String[] split = stack.getType().name().toLowerCase(Locale.ROOT).split("_");
        return StringUtils.join(Arrays.stream(split).map(StringUtils::capitalize).collect(Collectors.toList()), " ");
    }

}
