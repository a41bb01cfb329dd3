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
        TestServer.perform("join Mobstack2", "console: op Mobstack2", "move Mobstack2 9300 64 9300", "place Mobstack2 9300 65 9303 STONE",
                "Mobstack2: /spawners spawn zombie 3");
        Zombie stack = zombieNear(9300);
        assertTrue(stack.getCustomName().contains("3X"), stack.getCustomName());
        TestServer.perform("kill " + stack.getEntityId() + " Mobstack2");
        assertTrue(stack.isDead());
        assertTrue(zombieNear(9300).getCustomName().contains("2X"), zombieNear(9300).getCustomName());
    }

    private static Zombie zombieNear(double x) {
        return (Zombie) Bukkit.getWorlds().get(0).getEntities().stream().filter(e -> e instanceof Zombie && !e.isDead() && e.getCustomName() != null
                && e.getCustomName().contains("ZOMBIE") && Math.abs(e.getLocation().getX() - x) < 10).findFirst().orElseThrow(() -> new AssertionError("no zombie near " + x));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
