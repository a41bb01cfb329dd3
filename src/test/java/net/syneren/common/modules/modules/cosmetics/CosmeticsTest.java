/*
 * Drives the cosmetics admin commands and menu as an opped player and checks chat, debug and menu
 * output. The tests give every cosmetic, refuse an unknown id, toggle a kill sound between select
 * and unselect, and skip config entries that are disabled or have no name. Ids used here are
 * killsound- followed by the display name lowercased without spaces, as Pling Kill Sound becomes
 * killsound-plingkillsound.
 */
package net.syneren.common.modules.modules.cosmetics;

import java.util.List;
import java.util.Map;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CosmeticsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CosmeticsModule");
    }

    /**
     * On failure the whole output is attached, so a missing line shows what was printed instead.
     */
    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesAllCosmetics() {
        TestServer.enableModule("KillmessageModule");
        List<String> out = TestServer.perform("join Cosm1", "console: op Cosm1", "Cosm1: /admincosmetics giveall Cosm1", "Cosm1: /admincosmetics debug Cosm1", "Cosm1: /cosmetics");
        // Only the start of the reply is checked, since the total depends on how many cosmetics
        // are configured.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Cosm1] (!) You gave Cosm1 a total of ")), String.join("\n", out));
        expect(out, "[Cosm1] Killsound: killsound-plingkillsound Yes");
        // A line starting with (inventory) is expected once /cosmetics opens its menu.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Cosm1] (inventory)")), String.join("\n", out));
    }

    @Test
    void unknownCosmeticIsRefused() {
        List<String> out = TestServer.perform("join Cosm2", "console: op Cosm2", "Cosm2: /admincosmetics give Cosm2 foo");
        expect(out, "[Cosm2] (!) This cosmetic does not exist.");
    }

    @Test
    void ownedCosmeticIsSelectedInItsCategory() {
        // A new player each run: selections are kept in the database.
        String name = "Cosm" + System.currentTimeMillis() % 1000000;
        // The menu is opened, then slot 1 and then slot 0 are clicked. After closing, the category
        // is opened again through slot 1. The lore must read select on one view and unselect on a
        // later one, so the choice outlasts closing the menu.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /admincosmetics give " + name + " killsound-plingkillsound",
                name + ": /cosmetics", "click " + name + " 1", "click " + name + " 0", "close " + name, "click " + name + " 1");
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Pling Kill Sound\"") && l.contains("Click here to select")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Pling Kill Sound\"") && l.contains("Click here to unselect")), String.join("\n", out));
    }

    @Test
    void disabledOrNamelessEntriesAreLoggedAndLeftOut() {
        TestServer.write("CosmeticsModule", "kill-sounds.muted", Map.of("enabled", false, "name", "Muted Kill Sound", "sound", "NOTE_PLING", "icon", Map.of("material", "JUKEBOX")));
        TestServer.write("CosmeticsModule", "kill-sounds.nameless", Map.of("sound", "NOTE_PLING", "icon", Map.of("material", "JUKEBOX")));
        // The reload reads the two entries just written: muted sets enabled to false and nameless
        // has no name key.
        List<String> out = TestServer.perform("console: craftimodules reload CosmeticsModule", "join Cosm3", "console: op Cosm3", "Cosm3: /admincosmetics give Cosm3 killsound-mutedkillsound");
        // Both entries are removed before asserting, so a failure still leaves the config as other
        // tests expect it.
        TestServer.write("CosmeticsModule", "kill-sounds.muted", null);
        TestServer.set("CosmeticsModule", "kill-sounds.nameless", null);
        // The nameless entry is reported by its key under Kill Sounds. The disabled one is not
        // loaded at all, so giving it is refused as unknown.
        assertTrue(out.stream().anyMatch(l -> l.endsWith("Kill Sounds nameless did not contain a name.")), String.join("\n", out));
        expect(out, "[Cosm3] (!) This cosmetic does not exist.");
    }
}
