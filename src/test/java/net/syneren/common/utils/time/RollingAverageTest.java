/*
 * Checks that RollingAverage keeps only its last window of samples and reports the mean, max, min,
 * median and percentiles over them.
 */
package net.syneren.common.utils.time;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RollingAverageTest {

    @Test
    void keepsOnlyTheLastWindow() {
        RollingAverage average = new RollingAverage(3);
        assertEquals(0.0, average.mean());
        for (int i = 1; i <= 5; i++) {
            average.add(BigDecimal.valueOf(i));
        }
        // A window of 3, after adding 1 to 5, holds 3, 4 and 5, giving mean 4, max 5, min 3 and
        // median 4.
        assertEquals(4.0, average.mean(), 1e-9);
        assertEquals(5.0, average.max());
        assertEquals(3.0, average.min());
        assertEquals(4.0, average.median());
    }

    @Test
    void percentileTakesFractions() {
        RollingAverage average = new RollingAverage(10);
        average.add(BigDecimal.ONE);
        average.add(BigDecimal.valueOf(2));
        assertEquals(1.0, average.percentile(0));
        assertEquals(2.0, average.percentile95th());
        // percentile(0) gives the smallest sample, 1.0, but 95 is rejected, so the argument is not
        // on a 0 to 100 scale.
        assertThrows(IllegalArgumentException.class, () -> average.percentile(95));
    }
}
