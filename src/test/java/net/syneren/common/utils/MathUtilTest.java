/*
 * Checks MathUtil.eval on operator precedence, right-grouping powers, unary minus, parentheses,
 * sin in degrees and sqrt, with results cut to whole numbers. It also checks the errors eval
 * raises and how numDiv counts divisions.
 */
package net.syneren.common.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class MathUtilTest {

    @Test
    void evalFollowsPrecedenceAndTruncates() {
        assertEquals(14, MathUtil.eval("2 + 3 * 4"));
        // 7/2 is 3.5 and comes back as 3, so results are truncated.
        assertEquals(3, MathUtil.eval("7/2"));
        // 2^3^2 is 2^9 = 512 rather than 8^2 = 64, so ^ groups from the right.
        assertEquals(512, MathUtil.eval("2^3^2"));
        // -2^2 gives -4: the power is taken first and the result is then negated.
        assertEquals(-4, MathUtil.eval("-2^2"));
        assertEquals(20, MathUtil.eval("(2 + 3) * 4"));
        assertEquals(1, MathUtil.eval("sin(90)"));
        assertEquals(3, MathUtil.eval("sqrt(9)"));
    }

    @Test
    void evalRejectsLeftoversAndUnknownFunctions() {
        assertThrows(RuntimeException.class, () -> MathUtil.eval("2 3"));
        assertThrows(RuntimeException.class, () -> MathUtil.eval("foo(2)"));
    }

    @Test
    void numDivCountsEvenDivisions() {
        // 24 halves to 12, 6 and 3, which is three even divisions; 7 is odd, so 0; a divisor of 1
        // is rejected.
        assertEquals(3, MathUtil.numDiv(24, 2));
        assertEquals(0, MathUtil.numDiv(7, 2));
        assertThrows(IllegalArgumentException.class, () -> MathUtil.numDiv(5, 1));
    }
}
