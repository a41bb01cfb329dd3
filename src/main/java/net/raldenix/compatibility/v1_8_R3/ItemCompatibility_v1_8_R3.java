/*
 * Item helpers for the 1.8 server. Skull textures are read and written by reaching the private
 * profile field of the skull meta by reflection. Stack limits are changed through the maxStackSize
 * field of the server Item for a material. Reflection failures are printed or turned into null
 * rather than thrown.
 */
package net.raldenix.compatibility.v1_8_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.raldenix.compatibility.api.sub.ItemCompatibility;
import net.raldenix.compatibility.api.util.SkullTexture;
import net.minecraft.server.v1_8_R3.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemCompatibility_v1_8_R3 implements ItemCompatibility {

    @Override
    public void setTexture(@NotNull ItemStack stack, UUID uuid, String url, boolean keepOriginalProfile) {
        SkullMeta headMeta = (SkullMeta) stack.getItemMeta();
        try {
            Field profileField = headMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            GameProfile profile = null;
            // With keepOriginalProfile true, the existing profile is not read, so a new
            // GameProfile with uuid and a null name always replaces it. With false, the existing
            // profile is reused and created only when absent.
            if (!keepOriginalProfile)
                profile = (GameProfile) profileField.get(headMeta);
            if (profile == null)
                profile = new GameProfile(uuid, null);
            // url becomes the value of a property stored under the textures key.
            profile.getProperties().put("textures", new Property("textures", url));
            profileField.set(headMeta, profile);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // The meta is written back after the try whether or not reflection succeeded.
        stack.setItemMeta(headMeta);
    }

    @Override
    public void setUnbreakable(@NotNull ItemStack stack, boolean unbreakable) {
        ItemMeta meta = stack.getItemMeta();
        meta.spigot().setUnbreakable(unbreakable);
        stack.setItemMeta(meta);
    }

    @Override
    public void changeStackSize(@NotNull Material material, int size) {
        try {
            // The field belongs to the Item found by the material's numeric id, so the limit
            // applies to that item type as a whole, not to one stack.
            Item item = Item.getById(material.getId());
            Field field = Item.class.getDeclaredField("maxStackSize");
            field.setAccessible(true);
            field.setInt(item, size);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public SkullTexture getSkullTexture(@NotNull ItemStack stack) {
        // The stack must carry SkullMeta, or this cast throws.
        SkullMeta headMeta = (SkullMeta) stack.getItemMeta();
        try {
            Field profileField = headMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);

            GameProfile profile = (GameProfile) profileField.get(headMeta);
            if (profile == null) {
                return null;
            } else {
                // Returns the first property whose key matches textures ignoring case, paired with
                // the profile id. It returns null when there is no profile, no such property, or
                // the field cannot be read.
                for (Map.Entry<String, Property> entry : profile.getProperties().entries()) {
                    if (entry.getKey().equalsIgnoreCase("textures")) {
                        return new SkullTexture(profile.getId(), entry.getValue().getValue());
                    }
                }
                return null;
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public String lookup(@NotNull ItemStack stack) {
        // Name resolution is left entirely to ItemNames.
        return ItemNames.lookup(stack);
    }

}
