/*
 * Tests the fly-teleport command. The player rides an armor stand along an arc between two points
 * and is let off at the end. A non-numeric coordinate is refused. A rider takes no suffocation
 * damage. A rider who quits mid-flight is placed at the destination and rejoins there.
 * AntiEntityModule is turned off once for the whole class before any test runs.
 */
package net.syneren.common.modules.modules.flyteleport;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FlyTeleportModuleTest {

    @BeforeAll
    static void allowArmorStands() {
        // AntiEntityModule keeps armor stands from spawning in the world, the stand the player rides included.
        TestServer.disableModule("AntiEntityModule");
    }

    @Test
    void playerRidesAStandAlongTheArc() {
        TestServer.enableModule("FlyTeleportModule");
        // One point every 200 ticks, 10 points.
        TestServer.perform("join Flytp1", "console: flyteleport Flytp1 100 70 100 120 70 100 200 5 10", "tick 250");
        Player player = Bukkit.getPlayerExact("Flytp1");
        assertEquals(EntityType.ARMOR_STAND, player.getVehicle().getType());
        double x = player.getVehicle().getLocation().getX();
        assertTrue(x > 100 && x < 120, "stand at x " + x);
        // the rider moves with the stand
        assertEquals(x, player.getLocation().getX(), 0.001);
        // 10 points at 200 ticks each make 2000 ticks, so after 2100 more ticks the ride is over
        // and no vehicle remains.
        TestServer.perform("tick 2100");
        assertNull(player.getVehicle());
    }

    @Test
    void badCoordinatesAreRefused() {
        TestServer.enableModule("FlyTeleportModule");
        // The first coordinate is "a", so the command is refused as soon as it parses the numbers.
        List<String> out = TestServer.perform("join Flytp2", "console: op Flytp2", "Flytp2: /flyteleport Flytp2 a 70 100 120 70 100 1");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Flytp2] ") && line.endsWith("\"a\" is not a number.")), String.join("\n", out));
    }

    @Test
    void aFlyingPlayerDoesNotSuffocate() {
        TestServer.enableModule("FlyTeleportModule");
        // HdFly1 is riding while HdFly2 only joined, and both then take the same suffocation
        // damage.
        TestServer.perform("join HdFly1", "join HdFly2", "console: flyteleport HdFly1 100 70 500 120 70 500 200 5 10", "tick 5",
                "damage HdFly1 SUFFOCATION", "damage HdFly2 SUFFOCATION");
        // The rider stays at 20 health while the other player drops to 19, so the damage is
        // cancelled only for the flying player.
        assertEquals(20, Bukkit.getPlayerExact("HdFly1").getHealth(), 0.001);
        assertEquals(19, Bukkit.getPlayerExact("HdFly2").getHealth(), 0.001);
    }

    @Test
    void playerWhoQuitsMidFlightIsPutAtTheDestination() {
        TestServer.enableModule("FlyTeleportModule");
        TestServer.perform("join Flytp3", "console: flyteleport Flytp3 100 70 300 120 70 300 200 5 10", "tick 5");
        Player player = Bukkit.getPlayerExact("Flytp3");
        // player still refers to the quit player's object, so its location can be read after the
        // quit.
        TestServer.perform("quit Flytp3");
        // The destination given above is x 120, z 300.
        assertEquals(120, player.getLocation().getX(), 0.001);
        assertEquals(300, player.getLocation().getZ(), 0.001);
        // and comes back there
        TestServer.perform("join Flytp3");
        assertEquals(120, Bukkit.getPlayerExact("Flytp3").getLocation().getX(), 0.001);
        assertEquals(300, Bukkit.getPlayerExact("Flytp3").getLocation().getZ(), 0.001);
    }
}
