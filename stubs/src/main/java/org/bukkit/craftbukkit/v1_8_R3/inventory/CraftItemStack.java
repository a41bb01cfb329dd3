// Stands in for the Minecraft server's implementation (CraftBukkit): the server's own item stack.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private CraftItemStack(ItemStack item) {
        super(item);
    }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    /** The server's copy of the item; its tag holds the name, lore, enchantments and book text. */
    @SuppressWarnings("deprecation")
    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR) return null;
        net.minecraft.server.v1_8_R3.ItemStack stack = new net.minecraft.server.v1_8_R3.ItemStack(
                net.minecraft.server.v1_8_R3.Item.getById(original.getTypeId()), original.getAmount(), original.getDurability());
        if (!original.hasItemMeta()) return stack;
        org.bukkit.inventory.meta.ItemMeta meta = original.getItemMeta();
        net.minecraft.server.v1_8_R3.NBTTagCompound tag = new net.minecraft.server.v1_8_R3.NBTTagCompound();
        net.minecraft.server.v1_8_R3.NBTTagCompound display = new net.minecraft.server.v1_8_R3.NBTTagCompound();
        if (meta.hasDisplayName()) display.setString("Name", meta.getDisplayName());
        if (meta.hasLore()) display.set("Lore", stringList(meta.getLore()));
        if (!display.isEmpty()) tag.set("display", display);
        if (meta.hasEnchants()) {
            net.minecraft.server.v1_8_R3.NBTTagList enchantments = new net.minecraft.server.v1_8_R3.NBTTagList();
            for (java.util.Map.Entry<org.bukkit.enchantments.Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                net.minecraft.server.v1_8_R3.NBTTagCompound enchantment = new net.minecraft.server.v1_8_R3.NBTTagCompound();
                enchantment.setInt("id", entry.getKey().getId());
                enchantment.setInt("lvl", entry.getValue());
                enchantments.add(enchantment);
            }
            tag.set("ench", enchantments);
        }
        if (meta instanceof CraftMetaBook) {
            CraftMetaBook book = (CraftMetaBook) meta;
            if (book.getTitle() != null) tag.setString("title", book.getTitle());
            if (bookField(book, "author") != null) tag.setString("author", (String) bookField(book, "author"));
            @SuppressWarnings("unchecked") java.util.List<String> pages = (java.util.List<String>) bookField(book, "pages");
            if (pages != null && !pages.isEmpty()) tag.set("pages", stringList(pages));
        }
        if (!tag.isEmpty()) stack.setTag(tag);
        return stack;
    }

    private static net.minecraft.server.v1_8_R3.NBTTagList stringList(java.util.List<String> strings) {
        net.minecraft.server.v1_8_R3.NBTTagList list = new net.minecraft.server.v1_8_R3.NBTTagList();
        for (String string : strings) list.add(new net.minecraft.server.v1_8_R3.NBTTagString(string));
        return list;
    }

    private static java.util.List<String> strings(net.minecraft.server.v1_8_R3.NBTBase tag) {
        java.util.List<String> strings = new java.util.ArrayList<>();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagList) {
            net.minecraft.server.v1_8_R3.NBTTagList list = (net.minecraft.server.v1_8_R3.NBTTagList) tag;
            for (int i = 0; i < list.size(); i++) strings.add(((net.minecraft.server.v1_8_R3.NBTTagString) list.g(i)).a_());
        }
        return strings;
    }

    /** A Bukkit copy of the server's item, its meta read from the tag. */
    @SuppressWarnings("deprecation")
    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        if (original == null) return new ItemStack(Material.AIR);
        ItemStack stack = new ItemStack(net.minecraft.server.v1_8_R3.Item.getId(original.getItem()), original.count, (short) original.getData());
        net.minecraft.server.v1_8_R3.NBTTagCompound tag = original.getTag();
        if (tag == null) return stack;
        org.bukkit.inventory.meta.ItemMeta meta = stack.getItemMeta();
        if (tag.get("display") instanceof net.minecraft.server.v1_8_R3.NBTTagCompound) {
            net.minecraft.server.v1_8_R3.NBTTagCompound display = (net.minecraft.server.v1_8_R3.NBTTagCompound) tag.get("display");
            if (display.hasKey("Name")) meta.setDisplayName(display.getString("Name"));
            if (display.hasKey("Lore")) meta.setLore(strings(display.get("Lore")));
        }
        if (tag.get("ench") instanceof net.minecraft.server.v1_8_R3.NBTTagList) {
            net.minecraft.server.v1_8_R3.NBTTagList enchantments = (net.minecraft.server.v1_8_R3.NBTTagList) tag.get("ench");
            for (int i = 0; i < enchantments.size(); i++) {
                net.minecraft.server.v1_8_R3.NBTTagCompound enchantment = (net.minecraft.server.v1_8_R3.NBTTagCompound) enchantments.g(i);
                org.bukkit.enchantments.Enchantment type = org.bukkit.enchantments.Enchantment.getById(enchantment.getInt("id"));
                if (type != null) meta.addEnchant(type, enchantment.getInt("lvl"), true);
            }
        }
        if (meta instanceof CraftMetaBook) {
            CraftMetaBook book = (CraftMetaBook) meta;
            if (tag.hasKey("title")) book.setTitle(tag.getString("title"));
            if (tag.hasKey("author")) setBookField(book, "author", tag.getString("author"));
            if (tag.hasKey("pages")) setBookField(book, "pages", strings(tag.get("pages")));
        }
        stack.setItemMeta(meta);
        return stack;
    }

    // The book meta has no author and pages methods yet, so its fields are used directly.
    private static Object bookField(CraftMetaBook book, String name) {
        try {
            java.lang.reflect.Field field = CraftMetaBook.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(book);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void setBookField(CraftMetaBook book, String name, Object value) {
        try {
            java.lang.reflect.Field field = CraftMetaBook.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(book, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
