/*
 * Writes a redirect point for the world into the module's settings before enabling the module,
 * then checks that both a respawn and the /spawn command put the player on that block. Positions
 * are compared as the block X, Y and Z joined by spaces.
 */
package net.syneren.common.modules.modules.spawnredirect;


import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpawnRedirectModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // The value takes the form world;x;y;z, so the redirect for "world" is the block at 120 70
        // -30.
        TestServer.write("SpawnRedirectModule", "spawns.world", "world;120;70;-30");
        TestServer.enableModule("SpawnRedirectModule");
    }

    @Test
    void aRespawnIsSentToTheWorldsRedirect() {
        TestServer.perform("join Spawnredir1", "join Spawnredir2");
        // the auto respawn setting brings the victim back a tick after his death
        TestServer.perform("kill " + Bukkit.getPlayerExact("Spawnredir2").getEntityId() + " Spawnredir1", "tick 3");
        // The location is read after the ticks have run, so it shows where the respawned player
        // ended up.
        Location at = Bukkit.getPlayerExact("Spawnredir2").getLocation();
        assertEquals("120 70 -30", at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
    }

    @Test
    void theSpawnCommandIsSentToTheWorldsRedirect() {
        // Sixty ticks pass after /spawn before the position is read, which leaves time for any
        // teleport delay.
        TestServer.perform("join Spawnredir3", "Spawnredir3: /spawn", "tick 60");
        Location at = Bukkit.getPlayerExact("Spawnredir3").getLocation();
        assertEquals("120 70 -30", at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ());
    }
}
