// Stand-in for the Minecraft 1.8.8 server's enchantment helpers.
package net.minecraft.server.v1_8_R3;

public class EnchantmentManager {

    /**
     * The level in the item's "ench" list (entries {id, lvl}); 0 when absent.
     */
    public static int getEnchantmentLevel(int id, ItemStack item) {
        if (item == null || !item.hasTag() || !(item.getTag().get("ench") instanceof NBTTagList)) return 0;
        final NBTTagList list = (NBTTagList) item.getTag().get("ench");
        for (int i = 0; i < list.size(); i++) {
            final NBTTagCompound entry = (NBTTagCompound) list.g(i);
            // Only int tags count here; the server reads short ones.
            if (entry.getInt("id") == id) return entry.getInt("lvl");
        }
        return 0;
    }
}
