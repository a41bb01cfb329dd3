/*
 * Converts amounts with magnitude suffixes to numbers and back. Each constant's getX value is the
 * multiplier for one suffix; the three parsers lowercase the input, split off the leading digits,
 * parse them as double, long or int, then scale by the first matching suffix letter. fixMoney goes
 * the other way, dividing by the largest power of a thousand not above the amount and appending a
 * word.
 */
package net.syneren.common.utils;

public enum Millies {

    THOUSAND(1000.0),
    MILLION(1e6),
    BILLION(1e9),
    TRILLION(1e12),
    QUADRILLION(1e15);

    double x;

    Millies(double x) {
        this.x = x;
    }

    public static double getDouble(String input) throws NumberFormatException {
        if (input == null) {
            throw new NumberFormatException();
        }
        input = input.toLowerCase();

        // The regex strips the leading digits with any decimal parts, leaving the suffix; removing
        // the suffix from the input then leaves the number, so "2.5k" splits into "k" and "2.5"
        // and gives 2500.
        String character = input.replaceAll("^\\d+(\\.\\d+)*", "");
        String number = input.replaceAll(character, "");
        double value = Double.parseDouble(number);

        if (!character.isEmpty()) {
            // Only the first letter decides: "m" and "mil" both mean a million, and any other
            // suffix such as "x" throws NumberFormatException.
            if (character.startsWith("k")) {
                return value * Millies.THOUSAND.getX();
            }
            if (character.startsWith("m") || character.startsWith("mil")) {
                return value * Millies.MILLION.getX();
            }
            if (character.startsWith("b") || character.startsWith("bil")) {
                return value * Millies.BILLION.getX();
            }
            if (character.startsWith("t") || character.startsWith("tril")) {
                return value * Millies.TRILLION.getX();
            }
            if (character.startsWith("q") || character.startsWith("quad")) {
                return value * Millies.QUADRILLION.getX();
            }
            throw new NumberFormatException();
        }

        return value;
    }

    public static long getLong(String input) throws NumberFormatException {
        if (input == null) {
            throw new NumberFormatException();
        }
        input = input.toLowerCase();

        String character = input.replaceAll("^\\d+(\\.\\d+)*", "");
        String number = input.replaceAll(character, "");
        // The number part must be a plain integer here, so "2.5k" fails in Long.parseLong with
        // NumberFormatException; the scaled product is cast to long.
        long value = Long.parseLong(number);

        if (!character.isEmpty()) {
            if (character.startsWith("k")) {
                return (long) (value * Millies.THOUSAND.getX());
            }
            if (character.startsWith("m") || character.startsWith("mil")) {
                return (long) (value * Millies.MILLION.getX());
            }
            if (character.startsWith("b") || character.startsWith("bil")) {
                return (long) (value * Millies.BILLION.getX());
            }
            if (character.startsWith("t") || character.startsWith("tril")) {
                return (long) (value * Millies.TRILLION.getX());
            }
            if (character.startsWith("q") || character.startsWith("quad")) {
                return (long) (value * Millies.QUADRILLION.getX());
            }
            throw new NumberFormatException();
        }

        return value;
    }

    public static int getInteger(String input) throws NumberFormatException {
        if (input == null) {
            throw new NumberFormatException();
        }
        input = input.toLowerCase();

        String character = input.replaceAll("^\\d+(\\.\\d+)*", "");
        String number = input.replaceAll(character, "");
        // Parses like getDouble, but the number part must fit an int and the scaled value passes
        // through toInt, so "3m" gives 3000000 while "3b" throws.
        int value = Integer.parseInt(number);

        if (!character.isEmpty()) {
            if (character.startsWith("k")) {
                return toInt(value * Millies.THOUSAND.getX());
            }
            if (character.startsWith("m") || character.startsWith("mil")) {
                return toInt(value * Millies.MILLION.getX());
            }
            if (character.startsWith("b") || character.startsWith("bil")) {
                return toInt(value * Millies.BILLION.getX());
            }
            if (character.startsWith("t") || character.startsWith("tril")) {
                return toInt(value * Millies.TRILLION.getX());
            }
            if (character.startsWith("q") || character.startsWith("quad")) {
                return toInt(value * Millies.QUADRILLION.getX());
            }
            throw new NumberFormatException();
        }

        return value;
    }

    public static String fixMoney(double money) {
        return fixMoney(money, true);
    }

    /**
     * 1500000 becomes Util.format(1.5) followed by " Million"; with displayUnder1000 false,
     * amounts below 1000 take the thousands branch, so 500 becomes Util.format(0.5) and "k".
     */
    public static String fixMoney(double money, boolean displayUnder1000) {
        if (displayUnder1000 && money < 1000) {
            return Util.format(money);
        } else if (money < 1e6) {
            return Util.format(money / 1e3) + "k";
        } else if (money < 1e9) {
            return Util.format(money / 1e6) + " Million";
        } else if (money < 1e12) {
            return Util.format(money / 1e9) + " Billion";
        } else if (money < 1e15) {
            return Util.format(money / 1e12) + " Trillion";
        } else {
            return Util.format(money / 1e15) + " Quad";
        }
    }

    public double getX() {
        return x;
    }

    /**
     * The range check comes first because casting an out-of-range double to int clamps silently to
     * the int limits instead of failing.
     */
    private static int toInt(double amount) {
        if (amount > Integer.MAX_VALUE || amount < Integer.MIN_VALUE) {
            throw new NumberFormatException();
        }
        return (int) amount;
    }
}
