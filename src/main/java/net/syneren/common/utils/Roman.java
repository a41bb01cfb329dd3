package net.syneren.common.utils;

import java.util.Locale;

/**
 * Roman numerals for levels, e.g. 4 gives "IV" and "XIV" gives 14.
 */
public class Roman {

    /**
     * Both arrays must stay in step and in descending order, with the subtractive pairs included,
     * for the greedy loop to work.
     */
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * Numbers below 1 have no numeral and are returned as plain digits.
     */
    public static String numeralOf(int number) {
        if (number < 1) {
            return String.valueOf(number);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            // Takes the largest value that still fits each time, e.g. 14 gives "X" and then "IV".
            while (number >= VALUES[i]) {
                builder.append(NUMERALS[i]);
                number -= VALUES[i];
            }
        }
        return builder.toString();
    }

    /**
     * Reads a numeral, ignoring colour codes and case; plain digits are parsed as they are, and
     * anything else gives 0.
     */
    public static int getValueOf(String numeral) {
        if (numeral == null) {
            return 0;
        }
        // Colouring first turns '&' codes into real ones, so strip removes both kinds.
        String s = Util.strip(Util.color(numeral)).trim().toUpperCase(Locale.ROOT);
        // A digit string outside int range throws NumberFormatException here.
        if (s.matches("\\d+")) {
            return Integer.parseInt(s);
        }
        int result = 0;
        int previous = 0;
        for (int i = s.length() - 1; i >= 0; i--) {
            int value = valueOf(s.charAt(i));
            if (value == 0) {
                // Any letter that is not a numeral makes the whole result 0; an empty string also
                // gives 0.
                return 0;
            }
            if (value < previous) {
                result -= value;
            } else {
                result += value;
                previous = value;
            }
        }
        return result;
    }

    private static int valueOf(char c) {
        switch (c) {
            case 'I': return 1;
            case 'V': return 5;
            case 'X': return 10;
            case 'L': return 50;
            case 'C': return 100;
            case 'D': return 500;
            case 'M': return 1000;
            default: return 0;
        }
    }
}
