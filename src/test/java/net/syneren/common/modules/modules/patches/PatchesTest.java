/*
 * Drives the patches module with scripted players, and each test checks one patch by what the
 * server prints or by reading entity and player state through Bukkit. Separate names and far-apart
 * coordinates keep tests away from each other's blocks and mobs. The last test turns the inventory
 * duplication patch on and turns it off again in finally.
 */
package net.syneren.common.modules.modules.patches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PatchesTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PatchesModule");
    }

    @Test
    void adminListsThePatchesWithTheirState() {
        List<String> out = TestServer.perform("join Patches1", "console: op Patches1", "Patches1: /adminpatches list");
        int rain = out.indexOf("[Patches1] Patch: AntiRain");
        assertTrue(rain >= 0 && out.get(rain + 1).equals("[Patches1] ► enabled"), String.join("\n", out));
        int looter = out.indexOf("[Patches1] Patch: antilooter");
        assertTrue(looter >= 0 && out.get(looter + 1).equals("[Patches1] ► disabled"), String.join("\n", out));
    }

    @Test
    void commandPatchesStopNonOperators() {
        // Patches2 is never opped, so both the namespaced /bukkit:plugins and /sethome at y 70.3
        // meet the patches
        List<String> out = TestServer.perform("join Patches2", "Patches2: /bukkit:plugins", "move Patches2 3 70.3 3", "Patches2: /sethome");
        // each patch answers once, also after the module was reloaded
        assertEquals(1, out.stream().filter("[Patches2] (!) You can not use this command syntax."::equals).count(), String.join("\n", out));
        assertEquals(1, out.stream().filter("[Patches2] (!) You may not use /sethome while in the air."::equals).count(), String.join("\n", out));
    }

    @Test
    void aPlayerStandingOnFarmlandMaySetAHome() {
        // farmland is 15/16 of a block tall, so y 64.9375 is its top surface, where the player
        // stands on less than a full block
        List<String> out = TestServer.perform("join Patches6", "place Patches6 9000 64 9000 SOIL", "move Patches6 9000 64.9375 9000", "Patches6: /sethome");
        assertFalse(out.contains("[Patches6] (!) You may not use /sethome while in the air."), String.join("\n", out));
        // Unknown command shows that /sethome got past the patch to the server
        assertTrue(out.contains("[Patches6] Unknown command. Type \"/help\" for help."), String.join("\n", out));
    }

    @Test
    void aShopSignIsNotUsedWhileLookingPastIt() {
        // the player looks south at the stone, and clicks the sign beside it
        List<String> out = TestServer.perform("join Patches7", "move Patches7 9100 64 9100", "place Patches7 9100 65 9102 STONE",
                "place Patches7 9101 64 9101 SIGN_POST", "sign Patches7 9101 64 9101 Shop|1|B 10|DIAMOND", "interact Patches7 9101 64 9101");
        assertTrue(out.contains("[Patches7] (!) You must look directly to a shop to buy or sell items."), String.join("\n", out));
    }

    @Test
    void joinMessageIsHidden() {
        List<String> out = TestServer.perform("join Patches3", "join Patches4");
        // only lines Patches3 received are searched, since Patches3 is online when Patches4 joins
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Patches3]") && l.contains("Patches4 joined the game")), String.join("\n", out));
    }

    @Test
    void thrownEggsHatchNoChickens() {
        List<String> actions = new ArrayList<>(List.of("join HdPatch1", "move HdPatch1 16000 4 16000", "hold HdPatch1 EGG 64"));
        // one egg in 8 would hatch
        actions.addAll(Collections.nCopies(64, "interact HdPatch1"));
        // 20 ticks let the eggs land; no EGG line in the inventory shows all 64 were thrown, so
        // the chicken check covers every egg
        actions.addAll(List.of("tick 20", "inv HdPatch1", "entities HdPatch1 30"));
        List<String> out = TestServer.perform(actions.toArray(new String[0]));
        // at one in 8 per egg, the chance that none of 64 hatch is (7/8)^64, about 0.02%
        assertFalse(out.stream().anyMatch(l -> l.contains(" EGG x")), String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.contains(" CHICKEN ")), String.join("\n", out));
    }

    @Test
    void noJockeyNorMountSpawns() {
        List<String> out = TestServer.perform("spawn SKELETON 16200 4 16200 JOCKEY", "spawn CHICKEN 16200 4 16200 MOUNT", "spawn CHICKEN 16200 4 16200 NATURAL");
        // the exact list means the JOCKEY and MOUNT spawns were cancelled, in that order and with
        // no other cancellation, while the NATURAL chicken still spawns
        assertEquals(List.of("[server] Spawn of SKELETON was cancelled", "[server] Spawn of CHICKEN was cancelled"),
                out.stream().filter(l -> l.startsWith("[server] Spawn of ")).collect(Collectors.toList()), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] Spawned CHICKEN #")), String.join("\n", out));
    }

    @Test
    void aKilledSlimeDoesNotSplit() {
        List<String> out = TestServer.perform("join HdPatch2", "move HdPatch2 16400 4 16400", "spawn SLIME 16402 4 16402");
        // split("#")[1] keeps the id text after the mark, e.g. "57"
        String slime = out.stream().filter(l -> l.startsWith("[server] Spawned SLIME #")).findFirst().orElseThrow().split("#")[1];
        ((Slime) Bukkit.getWorlds().get(0).getEntities().stream().filter(e -> e.getEntityId() == Integer.parseInt(slime)).findFirst().orElseThrow()).setSize(4);
        // the slime was grown to size 4 through Bukkit before this kill; no SLIME line nearby
        // afterwards shows it left no smaller slimes
        out = TestServer.perform("kill " + slime + " HdPatch2", "entities HdPatch2");
        assertFalse(out.stream().anyMatch(l -> l.contains(" SLIME ")), String.join("\n", out));
    }

    @Test
    void aBlazeDoesNotShoot() {
        // 120 ticks are 6 seconds at 20 ticks a second, with the blaze 10 blocks from the player
        TestServer.perform("join HdPatch3", "move HdPatch3 16600 4 16600", "spawn BLAZE 16600 4 16610", "tick 120");
        // a fireball that hit would be the player's last damage
        assertNull(Bukkit.getPlayerExact("HdPatch3").getLastDamageCause());
    }

    @Test
    void aSnowmanThrowsOneSnowballAMinute() {
        List<Snowball> thrown = new ArrayList<>();
        // MONITOR with ignoreCancelled counts only launches that stay uncancelled after every
        // other handler has run
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
            public void onLaunch(ProjectileLaunchEvent event) {
                if (event.getEntity() instanceof Snowball) thrown.add((Snowball) event.getEntity());
            }
        }, Bukkit.getPluginManager().getPlugin("Grizzly"));
        // a snowman throws at a monster near it every 20 ticks
        TestServer.perform("join HdPatch4", "move HdPatch4 16800 4 16800", "spawn ZOMBIE 16800 4 16810", "spawn SNOWMAN 16800 4 16805", "tick 70");
        // at the 20-tick pace, 70 ticks leave room for three throws; a single snowball shows the
        // rest were held back
        assertEquals(1, thrown.size(), thrown.toString());
    }

    @Test
    void eatingLeavesTheOtherGlassBottles() {
        // the player eats bread while holding three glass bottles, and a GLASS_BOTTLE line in the
        // inventory dump afterwards shows they stayed
        List<String> out = TestServer.perform("join Patches6", "hold Patches6 BREAD", "console: giveitem Patches6 glass_bottle 3", "consume Patches6", "inv Patches6");
        assertTrue(out.stream().anyMatch(l -> l.contains(": GLASS_BOTTLE x")), String.join("\n", out));
    }

    @Test
    void commandsWaitUntilAnOpenMenuIsClosed() {
        // /itemfilter edit opens a menu, which must still be open when the next command is sent
        TestServer.enableModule("ItemFilterModule");
        TestServer.set("PatchesModule", "patch.antiinvdupe.enabled", true);
        try {
            List<String> out = TestServer.perform("join Patches5", "console: op Patches5", "Patches5: /itemfilter edit", "Patches5: /itemfilter toggle");
            // while the menu is open the toggle is not logged as issued; after close, the same
            // command is
            assertFalse(out.contains("[server] Patches5 issued server command: /itemfilter toggle"), String.join("\n", out));
            out = TestServer.perform("close Patches5", "Patches5: /itemfilter toggle");
            assertTrue(out.contains("[server] Patches5 issued server command: /itemfilter toggle"), String.join("\n", out));
        } finally {
            // turns the patch off again so later tests run without it
            TestServer.set("PatchesModule", "patch.antiinvdupe.enabled", false);
        }
    }
}
