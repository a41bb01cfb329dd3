/*
 * Checks that opening an enchanting table a player placed shows the enchanting inventory with a
 * full stack of 64 under the legacy dye material INK_SACK already in slot 1, the lapis slot.
 */
package net.syneren.common.modules.modules.lapisenchant;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LapisEnchantModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("LapisEnchantModule");
    }

    @Test
    void enchantingTableOpensWithLapis() {
        List<String> out = TestServer.perform("join Lapis1", "place Lapis1 60 64 60 ENCHANTMENT_TABLE", "interact Lapis1 60 64 60");
        assertTrue(out.contains("[Lapis1] (inventory) Enchanting"), String.join("\n", out));
        assertTrue(out.contains("  1: INK_SACK x64"), String.join("\n", out));
    }
}
