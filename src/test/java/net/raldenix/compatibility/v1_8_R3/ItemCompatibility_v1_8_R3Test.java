/*
 * Checks the 1.8 item helper against real item stacks on the test server: display names chosen
 * from material, data value, amount and custom name, roman numerals for enchantment and potion
 * levels, and a skull texture and unbreakable flag that the helper writes and then reads back from
 * the item. Every test calls boot first because item metas need a running server. After the first
 * call, boot returns at once.
 */
package net.raldenix.compatibility.v1_8_R3;

import java.util.UUID;

import net.raldenix.compatibility.api.util.SkullTexture;
import net.syneren.common.TestServer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemCompatibility_v1_8_R3Test {

    private final ItemCompatibility_v1_8_R3 items = new ItemCompatibility_v1_8_R3();

    @Test
    void namesFollowTypeDataAmountAndDisplayName() {
        TestServer.boot();
        assertEquals("Oak Planks", items.lookup(new ItemStack(Material.WOOD)));
        // Data value 1 on the same material gives a different name, so lookup reads the durability
        // short as well as the type.
        assertEquals("Spruce Planks", items.lookup(new ItemStack(Material.WOOD, 1, (short) 1)));
        // lookupWithAmount puts a gray colour code before the "(5x)" suffix, while the NoColor
        // variant returns the same text without it.
        assertEquals("Diamond " + ChatColor.GRAY + "(5x)", items.lookupWithAmount(new ItemStack(Material.DIAMOND, 5)));
        assertEquals("Diamond (5x)", items.lookupWithAmountNoColor(new ItemStack(Material.DIAMOND, 5)));
        ItemStack named = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Excalibur");
        named.setItemMeta(meta);
        // A custom display name replaces the material name, and an amount of 1 is expected to add
        // no "(1x)" suffix.
        assertEquals("Excalibur", items.lookupWithAmount(named));
    }

    @Test
    void enchantmentsAndEffectsGetRomanLevels() {
        TestServer.boot();
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 4);
        // Level 4 comes back as roman IV, inside the brackets of the list's toString.
        assertEquals("[Sharpness IV]", items.getEnchantmens(sword).toString());
        // Durations are in ticks at 20 per second, so 600 ticks gives 30 sec, and amplifier 1 is
        // shown as level II, one above the stored value.
        assertEquals("Strength II 30 sec.", items.getPotionEffectName(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, 600, 1)));
        // 100 ticks gives 5 sec, and the expected text has no level for Nausea even though its
        // amplifier is 3.
        assertEquals("Nausea 5 sec.", items.getPotionEffectName(new PotionEffect(PotionEffectType.CONFUSION, 100, 3)));
    }

    @Test
    void textureAndUnbreakableAreKeptOnTheItem() {
        TestServer.boot();
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        // A fresh player skull (data value 3) has no texture yet, so the getter returns null.
        assertNull(items.getSkullTexture(skull));
        UUID id = UUID.randomUUID();
        items.setTexture(skull, id, "dGV4dHVyZQ==", true);
        SkullTexture texture = items.getSkullTexture(skull);
        assertEquals(id, texture.getUuid());
        assertEquals("dGV4dHVyZQ==", texture.getTexture());

        ItemStack pickaxe = new ItemStack(Material.DIAMOND_PICKAXE);
        items.setUnbreakable(pickaxe, true);
        // Reading the flag from a clone shows that it is held in the item's meta.
        assertTrue(pickaxe.clone().getItemMeta().spigot().isUnbreakable());
    }
}
