package net.syneren.common.modules.modules.antientity;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class AntiEntityTest {

    @BeforeAll
    static void enable() {
        // armour stands ship allowed (pets and sand bots stand on them): an admin lists them
        TestServer.write("AntiEntityModule", "entities.ARMOR_STAND", true);
        TestServer.enableModule("AntiEntityModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // Other tests spawn armour stands and minecarts: turn the module off again as an admin would.
        TestServer.write("AntiEntityModule", "enabled", false);
        TestServer.perform("console: craftimodules reload AntiEntityModule");
    }

    @Test
    void configuredEntitiesAndVehiclesDoNotSpawn() {
        // Armour stands, boats and minecarts are all expected to be cancelled.
        List<String> out = TestServer.perform("spawn ARMOR_STAND 0 64 0", "spawn BOAT 2 64 0", "spawn MINECART 4 64 0");
        assertTrue(out.contains("[server] Spawn of ARMOR_STAND was cancelled"), String.join("\n", out));
        assertTrue(out.contains("[server] Spawn of BOAT was cancelled"), String.join("\n", out));
        assertTrue(out.contains("[server] Spawn of MINECART was cancelled"), String.join("\n", out));
    }

    @Test
    void otherEntitiesStillSpawn() {
        // PIG is not cancelled. This shows the module does not block every spawn.
        List<String> out = TestServer.perform("spawn PIG 0 64 0");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[server] Spawned PIG #")), String.join("\n", out));
    }
}
