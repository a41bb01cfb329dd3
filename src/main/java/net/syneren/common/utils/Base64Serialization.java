/*
 * Turns item stacks into one Base64 string and back. The string holds a count followed by each
 * stack, written with Bukkit's object streams.
 */
package net.syneren.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Item stacks as Base64 text, through Bukkit's object streams: the count, then each stack.
 */
public class Base64Serialization {

    public static String itemsToBase64(ItemStack... items) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            // The count goes first so the reader can size its array before reading any stack.
            out.writeInt(items.length);
            for (ItemStack item : items) {
                // A null entry is written as a null object and comes back as null.
                out.writeObject(item);
            }
            // Flushing pushes buffered object data into the byte array before it is copied out.
            out.flush();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            // Only in-memory streams are used here, so an IOException is rethrown unchecked rather
            // than declared.
            throw new IllegalStateException("Could not serialize items", e);
        }
    }

    /**
     * Null when the text cannot be read.
     */
    public static ItemStack[] itemsFromBase64(String data) {
        // The decoder throws IllegalArgumentException on text that is not Base64. That case is
        // caught below along with read errors.
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            ItemStack[] items = new ItemStack[in.readInt()];
            for (int i = 0; i < items.length; i++) {
                items[i] = (ItemStack) in.readObject();
            }
            return items;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
