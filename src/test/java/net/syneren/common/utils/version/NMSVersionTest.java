/*
 * Checks the version helpers on the booted server, whose package version is v1_8_R3. The extracted
 * string and the current enum constant match it, and the comparisons are made against that
 * constant. isBetween holds for the range from 1.8 to 1.12 but not for the range from 1.13 to
 * 1.19.
 */
package net.syneren.common.utils.version;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NMSVersionTest {

    @Test
    void standInServerComparesAsOneEight() {
        TestServer.boot();
        assertEquals("v1_8_R3", VersionUtils.extractNMSVersion());
        assertEquals(NMSVersion.v1_8_R3, NMSVersion.getCurrent());
        assertTrue(NMSVersion.isGreaterEqualThan(NMSVersion.v1_8_R3));
        assertFalse(NMSVersion.isGreaterThan(NMSVersion.v1_8_R3));
        assertFalse(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1));
        assertTrue(NMSVersion.isBetween(NMSVersion.v1_8_R1, NMSVersion.v1_12_R1));
        assertFalse(NMSVersion.isBetween(NMSVersion.v1_13_R1, NMSVersion.v1_19_R2));
    }
}
