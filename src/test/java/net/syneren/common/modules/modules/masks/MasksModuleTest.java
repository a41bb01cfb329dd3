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
        assertTrue(out.contains("[Masks1] (!) You don't have any masks on your helmets in your inventory."), String.join("\n", out));
    }

    @Test
    void adminGivesAMask() {
        List<String> out = TestServer.perform("join Masks2", "console: op Masks2", "Masks2: /adminmasks give Masks2 chicken", "inv Masks2");
        assertTrue(out.contains("[Masks2] (!) You gave Masks2 a Cockatrice Mask."), String.join("\n", out));
        assertTrue(has(out, ": SKULL_ITEM x1 \"Cockatrice Mask\" | Very cool mask from a boss."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
