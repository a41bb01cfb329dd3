/*
 * Drives the fragments module through a scripted test server. A one-time setup writes into the
 * module's config a bronze fragment with two potion abilities and a recipe that fuses two bronze
 * into silver, and only then enables the module, after every key is in place. Each test joins its
 * own player, runs commands, and checks either the returned output lines or the live player.
 * Distinct player names keep inventories, cooldowns and open menus of one test apart from the
 * others.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FragmentsModuleTest {

    @BeforeAll
    static void configure() throws Exception {
        TestServer.perform();
        // As an admin sets it up: bronze gives Speed and Jump for 10 s (5 min cooldown), two bronze fuse into silver.
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.speed.type", "POTION");
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.speed.potion", "speed");
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.speed.multiplier", 1);
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.speed.duration", 10);
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.speed.cooldown", 5);
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.jump.type", "POTION");
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.jump.potion", "jump");
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.jump.multiplier", 1);
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.jump.duration", 10);
        TestServer.write("FragmentsModule", "fragments.bronze.abilities.jump.cooldown", 5);
        // Fusion is switched on, and the silver recipe names Bronze for both inputs a and b, so
        // two single bronze fragments satisfy it.
        TestServer.write("FragmentsModule", "settings.use-fusion", true);
        TestServer.write("FragmentsModule", "fusion.silver.a", "Bronze");
        TestServer.write("FragmentsModule", "fusion.silver.b", "Bronze");
        TestServer.write("FragmentsModule", "fusion.silver.result", "Silver");
        TestServer.enableModule("FragmentsModule");
    }

    @Test
    void adminGivesFragments() {
        // The player is opped so the /adminfragments commands are allowed; the final inv step
        // lists the inventory as lines of the form slot: MATERIAL xCount name.
        List<String> out = TestServer.perform("join Fragment1", "console: op Fragment1", "Fragment1: /adminfragments give Fragment1 bronze 2",
                "Fragment1: /adminfragments give Fragment1 silver 1", "inv Fragment1");
        assertTrue(out.contains("[Fragment1] (!) You successfully gave Fragment1 2x Bronze fragments."), String.join("\n", out));
        // Two bronze given in one command show up as a single x2 stack, matched here whatever its
        // material.
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: .* x2 .*Bronze.*")), String.join("\n", out));
        // The silver fragment is recognised by its PRISMARINE_CRYSTALS material.
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: PRISMARINE_CRYSTALS x1 .*Silver.*")), String.join("\n", out));
    }

    @Test
    void fragmentAbilityWorksOnceUntilItsCooldownEnds() {
        TestServer.perform("join Fragment2", "console: op Fragment2", "move Fragment2 2500 65 2500");
        Player player = Bukkit.getPlayerExact("Fragment2");
        // Clearing the inventory leaves the single bronze fragment given next as the only item
        // carried; the failure message prints the held item and location to show what was used.
        player.getInventory().clear();
        List<String> out = TestServer.perform("Fragment2: /adminfragments give Fragment2 bronze 1", "tick 5", "interact Fragment2");
        assertTrue(player.hasPotionEffect(PotionEffectType.SPEED), String.join("\n", out) + "\nheld: " + player.getItemInHand() + " at " + player.getLocation());
        assertTrue(player.hasPotionEffect(PotionEffectType.JUMP), String.join("\n", out));
        // The 10 s effects would still be active, so both are removed by hand; the second
        // interaction, made while the 5 cooldown runs, must then apply neither of them.
        player.removePotionEffect(PotionEffectType.SPEED);
        player.removePotionEffect(PotionEffectType.JUMP);
        TestServer.perform("interact Fragment2");
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
        assertFalse(player.hasPotionEffect(PotionEffectType.JUMP));
    }

    @Test
    void twoFragmentsAreFusedIntoTheRecipesResult() {
        // Each fragment is taken from the first hotbar slot (raw slot 54 under the 27-slot menu).
        List<String> out = TestServer.perform("join Fragment3", "console: op Fragment3", "Fragment3: /adminfragments give Fragment3 bronze 1", "Fragment3: /fusion",
                "click Fragment3 54", "console: adminfragments give Fragment3 bronze 1", "click Fragment3 54");
        // The menu title appears as an (inventory) line once /fusion has opened it.
        assertTrue(out.contains("[Fragment3] (inventory) Fragments Fusion"), String.join("\n", out));
        // Slot 13 is the centre of the 27-slot menu (9 + 4); clicking it performs the fusion of
        // the two placed fragments.
        out = TestServer.perform("click Fragment3 13", "inv Fragment3");
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: .* x1 .*Silver Fragment.*")), String.join("\n", out));
        // Both bronze fragments are used up, so no line naming a Bronze Fragment remains.
        assertTrue(out.stream().noneMatch(line -> line.contains("Bronze Fragment")), String.join("\n", out));
    }
}
