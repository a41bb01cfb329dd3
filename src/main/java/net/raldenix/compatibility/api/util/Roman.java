package net.raldenix.compatibility.api.util;

/**
 * Roman numerals for levels.
 */
public class Roman {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * 4 gives "IV"; numbers below 1 have no numeral and are returned as digits.
     */
    public static String numeralOf(int number) {
        if (number < 1) return String.valueOf(number);
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            while (number >= VALUES[i]) {
                builder.append(NUMERALS[i]);
                number -= VALUES[i];
            }
        }
        return builder.toString();
    }
}
