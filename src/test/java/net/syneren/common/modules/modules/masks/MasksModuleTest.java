/*
 * Tests of the masks module. They give masks with the admin command, apply them by picking a mask
 * up and clicking it onto a held diamond helmet, and check the chat and inventory lines from
 * TestServer.perform. The module is enabled once for the class. One test adds a mask definition to
 * the settings and reloads the module through the console.
 */
package net.syneren.common.modules.modules.masks;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MasksModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MasksModule");
    }

    @Test
    void removeMaskNeedsAMaskedHelmet() {
        List<String> out = TestServer.perform("join Masks1", "console: op Masks1", "Masks1: /removemask");
        // A player who has just joined holds no helmet with a mask, so the command only reports
        // that.
        assertTrue(out.contains("[Masks1] (!) You don't have any masks on your helmets in your inventory."), String.join("\n", out));
    }

    @Test
    void adminGivesAMask() {
        List<String> out = TestServer.perform("join Masks2", "console: op Masks2", "Masks2: /adminmasks give Masks2 chicken", "inv Masks2");
        assertTrue(out.contains("[Masks2] (!) You gave Masks2 a Cockatrice Mask."), String.join("\n", out));
        // The inventory listing joins the lore lines with " | ", so the empty lore line shows as
        // "|  |".
        assertTrue(has(out, ": SKULL_ITEM x1 \"Cockatrice Mask\" | Very cool mask from a boss. |  | Boosts: | Receive 15.0% less damage from enemies."),
                String.join("\n", out));
    }

    @Test
    void maskDroppedOnAHelmetIsAppliedAndWorn() {
        // raw slots of the own inventory: 36 = hotbar 0 (the helmet), 37 = hotbar 1 (the mask), 5 = helmet slot
        List<String> out = TestServer.perform("join Masks3", "console: op Masks3", "hold Masks3 DIAMOND_HELMET", "Masks3: /adminmasks give Masks3 chicken",
                "click Masks3 37", "click Masks3 36", "inv Masks3");
        // Clicking slot 37 picks the mask up and clicking 36 drops it on the helmet. The helmet in
        // hotbar slot 0 then carries the mask line in its lore.
        assertTrue(out.contains("  0: DIAMOND_HELMET x1 | \u2742 Cockatrice Mask"), String.join("\n", out));
        // The helmet is picked up from 36 and put into helmet slot 5. Two ticks pass before the
        // debug command lists the active bonuses.
        out = TestServer.perform("click Masks3 36", "click Masks3 5", "tick 2", "Masks3: /adminmasks debugme");
        assertTrue(has(out, "[Masks3] (!) You are now wearing the Cockatrice Mask"), String.join("\n", out));
        assertTrue(out.contains("[Masks3] Bonus: Mask"), String.join("\n", out));
    }

    @Test
    void removedMaskLeavesTheHelmetAndComesBack() {
        TestServer.perform("join Masks4", "console: op Masks4", "hold Masks4 DIAMOND_HELMET", "Masks4: /adminmasks give Masks4 chicken",
                "click Masks4 37", "click Masks4 36");
        // Clicking slot 0 of the Remove Mask menu takes the mask off. The helmet stays in slot 0
        // and the mask comes back as its own item.
        List<String> out = TestServer.perform("Masks4: /removemask", "click Masks4 0", "inv Masks4");
        assertTrue(out.contains("[Masks4] (inventory) Remove Mask"), String.join("\n", out));
        assertTrue(out.contains("[Masks4] (!) Cockatrice Mask mask removed from item."), String.join("\n", out));
        assertTrue(out.contains("  0: DIAMOND_HELMET x1"), String.join("\n", out));
        assertTrue(has(out, ": SKULL_ITEM x1 \"Cockatrice Mask\""), String.join("\n", out));
    }

    @Test
    void aHelmetTakesOneMaskOnly() {
        List<String> out = TestServer.perform("join Masks5", "console: op Masks5", "hold Masks5 DIAMOND_HELMET", "Masks5: /adminmasks give Masks5 chicken",
                "click Masks5 37", "click Masks5 36", "Masks5: /adminmasks give Masks5 chicken", "click Masks5 37", "click Masks5 36");
        assertTrue(has(out, "[Masks5] (!) This helmet already has an active mask."), String.join("\n", out));
    }

    @Test
    void onlyOneMaskOfAStackOnTheCursorIsUsed() {
        List<String> out = TestServer.perform("join Masks6", "console: op Masks6", "hold Masks6 DIAMOND_HELMET", "Masks6: /adminmasks give Masks6 chicken",
                "Masks6: /adminmasks give Masks6 chicken", "click Masks6 37", "click Masks6 36", "click Masks6 38", "inv Masks6");
        assertTrue(out.contains("  0: DIAMOND_HELMET x1 | \u2742 Cockatrice Mask"), String.join("\n", out));
        assertTrue(has(out, "  2: SKULL_ITEM x1 \"Cockatrice Mask\""), String.join("\n", out));
    }

    @Test
    void aMaskWithoutBoostsLoadsWithTheOthers() {
        // The plain mask is given a name and an item but no boosts, yet its lore still holds the
        // {boosts} placeholder.
        TestServer.write("MasksModule", "masks.plain.name", "Plain Mask");
        TestServer.write("MasksModule", "masks.plain.item.material", "SKULL_ITEM:3");
        TestServer.write("MasksModule", "masks.plain.item.lore", List.of("&7Boosts:", "{boosts}"));
        TestServer.perform("console: craftimodules reload MasksModule");
        List<String> out = TestServer.perform("join Masks7", "console: op Masks7", "Masks7: /adminmasks give Masks7 plain",
                "Masks7: /adminmasks give Masks7 chicken");
        assertTrue(out.contains("[Masks7] (!) You gave Masks7 a Plain Mask."), String.join("\n", out));
        assertTrue(out.contains("[Masks7] (!) You gave Masks7 a Cockatrice Mask."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
