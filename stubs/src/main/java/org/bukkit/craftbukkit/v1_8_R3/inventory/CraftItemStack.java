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
        // Only the name, lore, enchantments, a book's title, author and pages, and the meta's NBT
        // map reach the tag. CraftBukkit also writes each meta type's own fields, such as an
        // enchanted book's stored enchantments, potion effects, leather colour or a skull's owner.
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
            if (book.getAuthor() != null) tag.setString("author", book.getAuthor());
            if (!book.getPages().isEmpty()) tag.set("pages", stringList(book.getPages()));
        }
        java.util.Map<String, Object> nbt = ((CraftMetaItem) meta).getNBT();
        if (nbt != null) for (java.util.Map.Entry<String, Object> entry : nbt.entrySet()) tag.set(entry.getKey(), toNBT(entry.getValue()));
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
            if (tag.hasKey("author")) book.setAuthor(tag.getString("author"));
            if (tag.hasKey("pages")) book.setPages(strings(tag.get("pages")));
        }
        // Every other tag key goes into the generic NBT map, so a skull's owner or an enchanted
        // book's stored enchantments stay out of the meta's own fields. CraftBukkit reads them
        // into those fields.
        java.util.Map<String, Object> nbt = new java.util.LinkedHashMap<>();
        for (String key : tag.c()) {
            if (!key.equals("display") && !key.equals("ench") && !(meta instanceof CraftMetaBook && BOOK_KEYS.contains(key))) nbt.put(key, fromNBT(tag.get(key)));
        }
        if (meta instanceof CraftMetaItem) ((CraftMetaItem) meta).setNBT(nbt);
        stack.setItemMeta(meta);
        return stack;
    }

    /** The tag keys that a book's meta reads; like the name, lore and enchantments they are not kept as the meta's NBT. */
    private static final java.util.Set<String> BOOK_KEYS = new java.util.HashSet<>(java.util.Arrays.asList("title", "author", "pages"));

    @SuppressWarnings("unchecked")
    private static net.minecraft.server.v1_8_R3.NBTBase toNBT(Object value) {
        if (value instanceof java.util.Map) {
            net.minecraft.server.v1_8_R3.NBTTagCompound compound = new net.minecraft.server.v1_8_R3.NBTTagCompound();
            for (java.util.Map.Entry<String, Object> entry : ((java.util.Map<String, Object>) value).entrySet()) compound.set(entry.getKey(), toNBT(entry.getValue()));
            return compound;
        }
        if (value instanceof java.util.List) {
            net.minecraft.server.v1_8_R3.NBTTagList list = new net.minecraft.server.v1_8_R3.NBTTagList();
            for (Object element : (java.util.List<Object>) value) list.add(toNBT(element));
            return list;
        }
        if (value instanceof Boolean) return new net.minecraft.server.v1_8_R3.NBTTagByte((byte) ((Boolean) value ? 1 : 0));
        if (value instanceof Byte) return new net.minecraft.server.v1_8_R3.NBTTagByte((Byte) value);
        if (value instanceof Short) return new net.minecraft.server.v1_8_R3.NBTTagShort((Short) value);
        if (value instanceof Integer) return new net.minecraft.server.v1_8_R3.NBTTagInt((Integer) value);
        if (value instanceof Long) return new net.minecraft.server.v1_8_R3.NBTTagLong((Long) value);
        if (value instanceof Double) return new net.minecraft.server.v1_8_R3.NBTTagDouble((Double) value);
        if (value instanceof byte[]) return new net.minecraft.server.v1_8_R3.NBTTagByteArray((byte[]) value);
        return new net.minecraft.server.v1_8_R3.NBTTagString(String.valueOf(value));
    }

    private static Object fromNBT(net.minecraft.server.v1_8_R3.NBTBase tag) {
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagCompound) {
            net.minecraft.server.v1_8_R3.NBTTagCompound compound = (net.minecraft.server.v1_8_R3.NBTTagCompound) tag;
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (String key : compound.c()) map.put(key, fromNBT(compound.get(key)));
            return map;
        }
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagList) {
            net.minecraft.server.v1_8_R3.NBTTagList list = (net.minecraft.server.v1_8_R3.NBTTagList) tag;
            java.util.List<Object> elements = new java.util.ArrayList<>();
            for (int i = 0; i < list.size(); i++) elements.add(fromNBT(list.g(i)));
            return elements;
        }
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagByte) return ((net.minecraft.server.v1_8_R3.NBTTagByte) tag).f();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagShort) return ((net.minecraft.server.v1_8_R3.NBTTagShort) tag).e();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagInt) return ((net.minecraft.server.v1_8_R3.NBTTagInt) tag).d();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagLong) return ((net.minecraft.server.v1_8_R3.NBTTagLong) tag).c();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagDouble) return ((net.minecraft.server.v1_8_R3.NBTTagDouble) tag).g();
        if (tag instanceof net.minecraft.server.v1_8_R3.NBTTagByteArray) return ((net.minecraft.server.v1_8_R3.NBTTagByteArray) tag).c().clone();
        return ((net.minecraft.server.v1_8_R3.NBTTagString) tag).a_();
    }
}
