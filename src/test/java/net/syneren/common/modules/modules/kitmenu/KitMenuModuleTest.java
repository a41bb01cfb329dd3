/*
 * Covers the kit menu. It claims a kit from the menu, previews a known kit and an unknown one, and
 * checks the refusals for a kit the player cannot afford and for one above the player's level.
 * Setup writes the Starter category with two kits before the module is enabled. The menu is
 * reached with /kit, a click on slot 1 to open the category, and then a click on the kit's slot.
 */
package net.syneren.common.modules.modules.kitmenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KitMenuModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // "tools" is the kit the Essentials stand-in has by default
        TestServer.write("KitMenuModule", "kits.Starter.kits", Arrays.asList("tools;STONE_PICKAXE", "PvP;IRON_CHESTPLATE"));
        TestServer.enableModule("KitMenuModule");
    }

    @Test
    void kitIsClaimedFromTheMenu() {
        List<String> out = TestServer.perform("join Kitmenu2", "console: op Kitmenu2", "Kitmenu2: /kit");
        assertTrue(out.contains("[Kitmenu2] (inventory) Kit Menu"), String.join("\n", out));
        out = TestServer.perform("click Kitmenu2 1");
        assertTrue(out.contains("  10: STONE_PICKAXE x1 \"TOOLS KIT\" | Right click to preview kit."), String.join("\n", out));
        out = TestServer.perform("click Kitmenu2 10", "inv Kitmenu2");
        assertTrue(out.contains("[Kitmenu2] (subtitle) Received Tools kit."), String.join("\n", out));
        assertTrue(out.contains("  2: STONE_PICKAXE x1"), String.join("\n", out));
    }

    @Test
    void previewShowsTheKitsItems() {
        List<String> out = TestServer.perform("join Kitmenu3", "console: op Kitmenu3", "Kitmenu3: /kitpreview tools");
        assertTrue(out.contains("[Kitmenu3] (inventory) Previewing Kit: Tools"), String.join("\n", out));
        assertTrue(out.contains("  0: STONE_SWORD x1"), String.join("\n", out));
    }

    @Test
    void previewOfAnUnknownKit() {
        List<String> out = TestServer.perform("join Kitmenu1", "console: op Kitmenu1", "Kitmenu1: /kitpreview nokit");
        assertTrue(out.contains("[Kitmenu1] (!) Kit nokit does not exist."), String.join("\n", out));
    }

    @Test
    void aKitThePlayerCannotAffordIsRefusedWithAMessage() throws Exception {
        // beside the default tools kit, the PvP kit of the menu costs 5000 in kits.yml, which Essentials reads when it is enabled
        // and the kit menu when it is reloaded
        Files.writeString(new File("run/plugins/Essentials/kits.yml").toPath(), "kits:\n  tools:\n    delay: 10\n"
                + "    items: [stone_sword 1, stone_shovel 1, stone_pickaxe 1, stone_axe 1]\n  pvp:\n    cost: 5000\n    items: [iron_chestplate 1]\n");
        Plugin essentials = Bukkit.getPluginManager().getPlugin("Essentials");
        Bukkit.getPluginManager().disablePlugin(essentials);
        Bukkit.getPluginManager().enablePlugin(essentials);
        // The balance is set to 0, so the 5000 cost cannot be met. Slot 11 holds the PvP kit, next
        // to tools in slot 10.
        List<String> out = TestServer.perform("join Kitmenu4", "console: op Kitmenu4", "console: eco set Kitmenu4 0", "Kitmenu4: /adminkitmenu reload", "Kitmenu4: /kit", "click Kitmenu4 1", "click Kitmenu4 11");
        assertTrue(out.contains("[Kitmenu4] (!) You do not have sufficient funds."), String.join("\n", out));
    }

    @Test
    void aKitAboveAFreshPlayersLevelIsRefusedWithAMessage() {
        // The level requirement of 5 for tools applies only to this test. It is cleared in the
        // finally block, so a failing assertion does not leave it behind for the other tests.
        TestServer.set("KitMenuModule", "kit-levels.tools", 5);
        try {
            List<String> out = TestServer.perform("join Kitmenu5", "console: op Kitmenu5", "Kitmenu5: /kit", "click Kitmenu5 1", "click Kitmenu5 10");
            assertTrue(out.contains("[Kitmenu5] (!) Your Player Level is not high enough to claim this kit."), String.join("\n", out));
        } finally {
            TestServer.set("KitMenuModule", "kit-levels", null);
        }
    }
}
