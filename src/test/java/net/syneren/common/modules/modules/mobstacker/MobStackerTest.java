/*
 * Tests mob stacking. A spawner command spawns several mobs that become one entity whose custom
 * name carries the count, such as 3X. Killing that entity leaves a stack one smaller, an option
 * turns AI off for spawner mobs, and unloading a chunk removes stacks. Each test works at its own
 * far-apart coordinates, and the zombie lookup only searches within 10 blocks, so it cannot pick
 * up another test's stack.
 */
package net.syneren.common.modules.modules.mobstacker;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobStackerTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobStacker");
    }

    @Test
    void adminReloads() {
        List<String> out = TestServer.perform("join Mobstack1", "console: op Mobstack1", "Mobstack1: /adminmobstacker reload");
        assertTrue(out.contains("[Mobstack1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void killingAStackedMobLeavesTheRestOfTheStack() {
        // The player is moved to the spot and a stone block is placed three blocks away before
        // /spawners spawn zombie 3. The three zombies are expected to end up as one stack whose
        // name holds 3X.
        TestServer.perform("join Mobstack2", "console: op Mobstack2", "move Mobstack2 9300 64 9300", "place Mobstack2 9300 65 9303 STONE",
                "Mobstack2: /spawners spawn zombie 3");
        Zombie stack = zombieNear(9300);
        assertTrue(stack.getCustomName().contains("3X"), stack.getCustomName());
        TestServer.perform("kill " + stack.getEntityId() + " Mobstack2");
        // The killed entity itself is dead, and a new live zombie near the same X carries 2X, so
        // the 3 minus the killed one leaves 2.
        assertTrue(stack.isDead());
        assertTrue(zombieNear(9300).getCustomName().contains("2X"), zombieNear(9300).getCustomName());
    }

    @Test
    void spawnerMobsAreFrozenWithExtraNoAi() {
        // The option is turned on for this test only, and the finally block turns it off again
        // even when the assertion fails.
        TestServer.set("MobStacker", "options.extra-no-ai", true);
        try {
            List<String> out = TestServer.perform("join HdStack1", "console: op HdStack1", "move HdStack1 14000 4 14000", "place HdStack1 14000 5 14003 STONE",
                    "HdStack1: /spawners spawn pig 3", "entities HdStack1");
            // The entities step prints each entity's id, type, position and AI state, and any PIG
            // line ending in "AI off" passes.
            assertTrue(out.stream().anyMatch(l -> l.matches("\\[HdStack1] \\(entity\\) #\\d+ PIG .* AI off")), String.join("\n", out));
        } finally {
            TestServer.set("MobStacker", "options.extra-no-ai", false);
        }
    }

    @Test
    void stacksAreRemovedWhenTheirChunkUnloads() {
        // A plain cow is spawned beside the pig stack as an entity that is not a stack.
        List<String> out = TestServer.perform("join HdStack2", "console: op HdStack2", "move HdStack2 14200 4 14200", "place HdStack2 14200 5 14203 STONE",
                "HdStack2: /spawners spawn pig 3", "spawn COW 14202 4 14202", "entities HdStack2");
        assertTrue(has(out, " PIG 14200.0"), String.join("\n", out));
        // X and Z 14200 and 14202 both fall in chunk 887, which covers blocks 14192 to 14207, so
        // the one unload covers both the stack and the cow.
        out = TestServer.perform("unload 14200 14200", "entities HdStack2");
        // the stack is gone, the cow that is no stack stays
        assertTrue(has(out, " COW 14202.0") && !has(out, " PIG "), String.join("\n", out));
    }

    /**
     * Returns the first live zombie whose custom name contains ZOMBIE and whose X is within 10
     * blocks of x; Y and Z are not compared. Dead entities are skipped, so a killed stack is never
     * returned, and an AssertionError fails the calling test when none is found.
     */
    private static Zombie zombieNear(double x) {
        return (Zombie) Bukkit.getWorlds().get(0).getEntities().stream().filter(e -> e instanceof Zombie && !e.isDead() && e.getCustomName() != null
                && e.getCustomName().contains("ZOMBIE") && Math.abs(e.getLocation().getX() - x) < 10).findFirst().orElseThrow(() -> new AssertionError("no zombie near " + x));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
