/*
 * Drives the enchanting features through player commands, menu clicks and inventory listings, then
 * checks chat replies, item names and experience totals. All tests share the booted server, so
 * each one uses its own player name and sets up its own items. Outside the menus, clicks on raw
 * slots 36 and 37 of the player's own inventory view address hotbar slots 0 and 1. A book or
 * scroll in slot 1 is picked up and dropped on the sword in slot 0.
 */
package net.syneren.common.customenchant;

import java.util.List;

import net.syneren.common.TestServer;
import net.syneren.common.utils.EXP;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The enchant jobs the start hands over: the magician, repairer and tinkerer menus, the vanilla enchants behind books
 * and /giveitem, and the scrolls.
 */
class CustomEnchantTest {

    // Click2Enchant also takes enchanted books dropped on an item, ahead of the enchant handler's own book apply.
    @BeforeAll
    static void setUp() {
        TestServer.disableModule("Click2Enchant");
    }

    @AfterAll
    static void tearDown() {
        // Turns the module back on so later test classes find it enabled.
        TestServer.enableModule("Click2Enchant");
    }

    private static void assertHas(List<String> out, String line) {
        assertTrue(out.contains(line), line + " missing in:\n" + String.join("\n", out));
    }

    private static void assertAny(List<String> out, String part) {
        assertTrue(out.stream().anyMatch(line -> line.contains(part)), part + " missing in:\n" + String.join("\n", out));
    }

    /**
     * Puts a Sharpness book of the given level in hotbar slot 1. The true flag of addStoredEnchant
     * lets the level be stored without the vanilla level limit.
     */
    private static void giveBook(String name, int level) {
        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(Enchantment.DAMAGE_ALL, level, true);
        book.setItemMeta(meta);
        Bukkit.getPlayerExact(name).getInventory().setItem(1, book);
    }

    @Test
    void magicianCombinesTwoEnchantedSwords() {
        // Two swords get enchanted: after the first, the clicks move it out of the hotbar so a
        // second sword can be held and enchanted.
        TestServer.perform("join CeMag", "console: op CeMag", "hold CeMag DIAMOND_SWORD", "CeMag: /adminenchant enchant sharpness 2",
                "click CeMag 36", "click CeMag 9", "hold CeMag DIAMOND_SWORD", "CeMag: /adminenchant enchant sharpness 2");
        // Gives enough experience to pay for the combine.
        Bukkit.getPlayerExact("CeMag").giveExp(5000);
        List<String> out = TestServer.perform("CeMag: /magician", "click CeMag 27", "click CeMag 54", "click CeMag 3", "inv CeMag");
        assertHas(out, "[CeMag] (inventory) Jartex Magician");
        assertHas(out, "[CeMag] (!) BOOM... Enjoy your new item!");
        // Two Sharpness 2 swords make one Sharpness 3 sword, and no Sharpness 2 item may remain.
        assertHas(out, "  0: DIAMOND_SWORD x1 | Sharpness 3");
        assertTrue(out.stream().noneMatch(line -> line.contains("Sharpness 2")), String.join("\n", out));
    }

    @Test
    void repairerWantsExpThenRepairsTheItem() {
        TestServer.perform("join CeRep", "console: op CeRep", "hold CeRep DIAMOND_SWORD");
        Player player = Bukkit.getPlayerExact("CeRep");
        // Damages the held sword by 100 so the repair has something to restore.
        player.getItemInHand().setDurability((short) 100);
        List<String> out = TestServer.perform("CeRep: /repairer", "click CeRep 63", "click CeRep 1");
        assertHas(out, "[CeRep] (inventory) Jartex Repairer");
        // Without experience the repair is refused.
        assertHas(out, "[CeRep] (!) You do not have 500 EXP.");
        // The refused sword must come back with its damage unchanged.
        assertEquals(100, player.getInventory().getItem(0).getDurability(), "the refused item comes back as it was");
        player.giveExp(600);
        out = TestServer.perform("CeRep: /repairer", "click CeRep 63", "click CeRep 1");
        assertHas(out, "[CeRep] (!) You have successfully repaired your item.");
        assertEquals(0, player.getInventory().getItem(0).getDurability());
        // 600 given minus the 500 cost leaves 100.
        assertEquals(100, EXP.getTotalExperience(player));
    }

    @Test
    void tinkererTradesAnEnchantedSwordForExp() {
        List<String> out = TestServer.perform("join CeTink", "console: op CeTink", "hold CeTink DIAMOND_SWORD",
                "CeTink: /adminenchant enchant sharpness 2", "CeTink: /tinkerer", "click CeTink 81", "click CeTink 4");
        assertHas(out, "[CeTink] (inventory) Jartex Tinkerer");
        // A Sharpness 2 sword is traded for 50 experience, and slot 0 ends up empty.
        assertHas(out, "[CeTink] (!) You tinkered 1 items for 50 EXP.");
        Player player = Bukkit.getPlayerExact("CeTink");
        assertNull(player.getInventory().getItem(0));
        assertEquals(50, EXP.getTotalExperience(player));
    }

    @Test
    void enchantedBookRaisesTheEnchantGivenWithGiveitem() {
        List<String> out = TestServer.perform("join CeBook", "console: op CeBook", "CeBook: /giveitem CeBook diamond_sword 1 sharpness:3", "inv CeBook");
        // The enchant given by the command shows on the listed item at level 3.
        assertHas(out, "  0: DIAMOND_SWORD x1 | Sharpness 3");
        giveBook("CeBook", 2);
        out = TestServer.perform("click CeBook 37", "click CeBook 36", "click CeBook 10");
        // A level 2 book on the level 3 sword is refused.
        assertHas(out, "[CeBook] (!) This item already has this enchantment with a higher level!");
        giveBook("CeBook", 4);
        out = TestServer.perform("click CeBook 37", "click CeBook 36", "inv CeBook");
        assertHas(out, "[CeBook] (!) Your item loved this books and accepted it.");
        // The level 4 book sets the level to 4; the levels are not added, which would give 7.
        assertHas(out, "  0: DIAMOND_SWORD x1 | Sharpness 4");
        assertEquals(4, Bukkit.getPlayerExact("CeBook").getInventory().getItem(0).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }

    @Test
    void whiteScrollProtectsTheItem() {
        List<String> out = TestServer.perform("join CeScroll", "console: op CeScroll", "hold CeScroll DIAMOND_SWORD",
                "CeScroll: /adminenchant givescroll CeScroll White 1", "click CeScroll 37", "click CeScroll 36", "inv CeScroll");
        // The held sword keeps slot 0, so the scroll lands in slot 1, where the two clicks pick it
        // up and drop it on the sword.
        assertHas(out, "[CeScroll] (!) You gave CeScroll 1x White scroll.");
        assertAny(out, "  0: DIAMOND_SWORD x1 | PROTECTED");
        // After the scroll is applied, no PAPER item may appear anywhere in the listing.
        assertTrue(out.stream().noneMatch(line -> line.contains("PAPER")), String.join("\n", out));
    }

    @Test
    void tierBookOpensIntoALevelledBookAndTierDustIsGiven() {
        List<String> out = TestServer.perform("join CeTier", "console: op CeTier", "CeTier: /adminenchant givetier CeTier simple 1",
                "CeTier: /adminenchant givedust CeTier simple mystery 1 5", "inv CeTier");
        // Slot 0 holds the unopened tier book, and the dust named after its tier and type shows a
        // +5% success rate.
        assertHas(out, "  0: BOOK x1 \"Simple Enchantment Book\" | Right-click to receive a random | Simple enchantment book.");
        assertAny(out, "SUGAR x1 \"Simple Mystery Dust\" | +5% Success Rate");
        // Interacting opens the tier book into an enchanted book named with a letters-only enchant
        // name and a one-digit level, and the tier book is gone.
        out = TestServer.perform("interact CeTier", "inv CeTier");
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: ENCHANTED_BOOK x1 \"[A-Za-z ]+ \\d\" \\| Place book on item to enchant.*")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(line -> line.contains("Simple Enchantment Book")), String.join("\n", out));
    }

    @Test
    void givenBookCarriesItsLevelAndApplies() {
        List<String> out = TestServer.perform("join CeGive", "console: op CeGive", "hold CeGive DIAMOND_SWORD", "CeGive: /adminenchant give CeGive sharpness 3 100 0",
                "inv CeGive");
        // Slot 0 holds the sword, so the given book lands in slot 1, where the clicks pick it up.
        assertAny(out, "  1: ENCHANTED_BOOK x1 \"Sharpness 3\"");
        out = TestServer.perform("click CeGive 37", "click CeGive 36", "inv CeGive");
        assertAny(out, "[CeGive] (!) Your item loved this book");
        assertHas(out, "  0: DIAMOND_SWORD x1 | Sharpness 3");
    }

    @Test
    void tinkererTradesABookForDustOfItsTier() {
        // With nothing held the book lands in slot 0. It is traded for dust of its tier, here
        // Simple Mystery Dust, and the reply mentions no experience.
        List<String> out = TestServer.perform("join CeTinb", "console: op CeTinb", "CeTinb: /adminenchant give CeTinb sharpness 2 100 0", "CeTinb: /tinkerer",
                "click CeTinb 81", "click CeTinb 4", "inv CeTinb");
        assertHas(out, "[CeTinb] (!) You tinkered 1 items.");
        assertAny(out, "  0: SUGAR x1 \"Simple Mystery Dust\"");
    }
}
