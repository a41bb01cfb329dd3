/*
 * Round-trips Roman numerals in both directions, including the subtractive pairs, and checks how
 * leniently the parser reads its input.
 */
package net.syneren.common.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RomanTest {

    @Test
    void numeralsRoundTrip() {
        int[] numbers = {1, 4, 9, 14, 40, 90, 400, 1994, 3999};
        String[] numerals = {"I", "IV", "IX", "XIV", "XL", "XC", "CD", "MCMXCIV", "MMMCMXCIX"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(numerals[i], Roman.numeralOf(numbers[i]));
            assertEquals(numbers[i], Roman.getValueOf(numerals[i]));
        }
    }

    @Test
    void readsColouredLowerCaseAndDigitsButNotWords() {
        // The colour code &6 is skipped and lower case is accepted, so &6xii reads as 12; a digit
        // string parses as its number, a word gives 0, and 0 formats as "0".
        assertEquals(12, Roman.getValueOf("&6xii"));
        assertEquals(7, Roman.getValueOf("7"));
        assertEquals(0, Roman.getValueOf("Sharp"));
        assertEquals("0", Roman.numeralOf(0));
    }
}
