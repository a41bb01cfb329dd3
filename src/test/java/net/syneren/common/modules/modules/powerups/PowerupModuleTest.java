/*
 * Checks that a powerup at a configured location grants Speed when picked up, and stays when the
 * player already has that boost. The location string, world;x;y;z, is written before the module is
 * enabled.
 */
package net.syneren.common.modules.modules.powerups;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PowerupModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("PowerupModule", "locations", List.of("world;300;64;300"));
        TestServer.enableModule("PowerupModule");
    }

    @Test
    void aSpawnedPowerupGivesSpeedToThePlayerWhoWalksIntoIt() {
        // 1201 ticks give the powerup time to appear at 300 64 300 while the player stands one
        // block above it
        List<String> out = TestServer.perform("join Powerup1", "move Powerup1 300 65 300", "tick 1201");
        // amplifier 3 is Speed IV; orElseThrow fails with the server output if no Speed effect is
        // found
        assertEquals(3, Bukkit.getPlayerExact("Powerup1").getActivePotionEffects().stream()
                .filter(e -> e.getType().equals(PotionEffectType.SPEED)).findFirst().orElseThrow(() -> new AssertionError(out)).getAmplifier());
        TestServer.perform("tick 2");
        // the powerup is looked for as an armor stand within 2 blocks of its spot
        assertTrue(Bukkit.getWorld("world").getNearbyEntities(new org.bukkit.Location(Bukkit.getWorld("world"), 300, 64, 300), 2, 2, 2)
                .stream().noneMatch(e -> e instanceof org.bukkit.entity.ArmorStand), "the powerup is gone once picked up");
    }

    @Test
    void aPowerupStaysForAPlayerWhoAlreadyHasItsBoost() {
        // nobody else stands on the spot
        if (Bukkit.getPlayerExact("Powerup1") != null) TestServer.perform("quit Powerup1");
        TestServer.perform("join Powerup2", "move Powerup2 300 65 300");
        // 1300 ticks of Speed at amplifier 3 outlast the 1201-tick wait, so the player already has
        // the same boost throughout
        Bukkit.getPlayerExact("Powerup2").addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1300, 3));
        TestServer.perform("tick 1201", "quit Powerup2");
        assertTrue(Bukkit.getWorld("world").getNearbyEntities(new org.bukkit.Location(Bukkit.getWorld("world"), 300, 64, 300), 2, 2, 2)
                .stream().anyMatch(e -> e instanceof org.bukkit.entity.ArmorStand), "the powerup stays for a player who gains nothing from it");
    }
}
