/*
 * Tests the compatibility registry. Registering an implementation for a span of versions makes it
 * the answer for every version in that span, a span with reversed ends registers nothing, and a
 * type that was never registered gives an empty optional. A second test boots the test server and
 * checks that initializing the registry picks the v1_8_R3 implementations of the item, player and
 * entity compatibility types.
 */
package net.raldenix.compatibility;

import net.raldenix.compatibility.api.Compatibility;
import net.raldenix.compatibility.api.util.NMSVersion;
import net.raldenix.compatibility.v1_8_R3.EntityCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.ItemCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.PlayerCompatibility_v1_8_R3;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class CompatibilityApiTest {

    /**
     * Empty sub-interfaces of Compatibility that serve only as registry keys for these checks.
     */
    interface Range extends Compatibility {
    }

    interface Backwards extends Compatibility {
    }

    @Test
    void rangeRegistersEveryVersionBetweenItsEnds() {
        // Two distinct anonymous instances, so assertSame can tell which registration answered a
        // lookup.
        Range newer = new Range() { };
        Range oldest = new Range() { };
        CompatibilityApi.registerCompatibility(Range.class, NMSVersion.v1_18_R2, NMSVersion.v1_19_R2, newer);
        // A single-version registration under the same key; v1_8_R3 lies outside the earlier
        // range, so both registrations are expected to hold side by side.
        CompatibilityApi.registerCompatibility(Range.class, NMSVersion.v1_8_R3, oldest);
        assertSame(oldest, CompatibilityApi.getCompatibility(Range.class, NMSVersion.v1_8_R3));
        assertSame(newer, CompatibilityApi.getCompatibility(Range.class, NMSVersion.v1_18_R2));
        assertSame(newer, CompatibilityApi.getCompatibility(Range.class, NMSVersion.v1_19_R1));
        assertSame(newer, CompatibilityApi.getCompatibility(Range.class, NMSVersion.v1_19_R2));

        // Here from comes after to in declaration order, so the span is empty and no version is
        // expected to get this instance.
        CompatibilityApi.registerCompatibility(Backwards.class, NMSVersion.v1_19_R2, NMSVersion.v1_8_R3, new Backwards() { });
        for (NMSVersion version : NMSVersion.values()) {
            assertNull(CompatibilityApi.getCompatibility(Backwards.class, version));
        }
        // The base Compatibility type itself is never registered in this test.
        assertFalse(CompatibilityApi.getCompatibilityOptional(Compatibility.class, NMSVersion.v1_8_R3).isPresent());
    }

    @Test
    void standInServerGetsTheOneEightImplementations() {
        // The next assertion expects the booted server to report v1_8_R3.
        TestServer.boot();
        assertEquals(NMSVersion.v1_8_R3, NMSVersion.getCurrent());
        // The plugin is fetched from the plugin manager by name and cast to JavaPlugin for
        // initialization.
        CompatibilityApi.initialize((JavaPlugin) Bukkit.getPluginManager().getPlugin("Grizzly"));
        assertInstanceOf(ItemCompatibility_v1_8_R3.class, CompatibilityApi.getItemCompatibility());
        assertInstanceOf(PlayerCompatibility_v1_8_R3.class, CompatibilityApi.getPlayerCompatibility());
        assertInstanceOf(EntityCompatibility_v1_8_R3.class, CompatibilityApi.getEntityCompatibility());
    }
}
