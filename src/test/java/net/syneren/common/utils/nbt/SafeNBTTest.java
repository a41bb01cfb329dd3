/*
 * Checks that values set on a SafeNBT and applied to an item read back, with their types, from a
 * clone of the stack that apply returns. It also checks that a fresh item of the same material
 * carries none of the keys, and that a SafeNBT created without an item can be applied to another
 * item.
 */
package net.syneren.common.utils.nbt;

import net.syneren.common.TestServer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SafeNBTTest {

    @Test
    void tagsWrittenToAnItemReadBackFromItAndItsCopies() {
        TestServer.boot();
        ItemStack item = new ItemStack(Material.DIAMOND_PICKAXE);
        SafeNBT nbt = SafeNBT.get(item);
        nbt.setString("owner", "Ann");
        nbt.setInt("level", 3);
        nbt.setBoolean("soulbound", true);
        ItemStack tagged = nbt.apply(item);

        SafeNBT read = SafeNBT.get(tagged.clone());
        assertEquals("Ann", read.getString("owner"));
        assertEquals(3, read.getInt("level"));
        assertTrue(read.getBoolean("soulbound"));
        assertFalse(SafeNBT.get(new ItemStack(Material.DIAMOND_PICKAXE)).hasKey("owner"));

        SafeNBT loose = new SafeNBT();
        loose.setLong("stamp", 42L);
        ItemStack other = loose.apply(new ItemStack(Material.STONE));
        assertEquals(42L, SafeNBT.get(other).getLong("stamp"));
    }
}
