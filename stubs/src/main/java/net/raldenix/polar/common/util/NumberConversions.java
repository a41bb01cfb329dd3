// Stand-in for Polar's number helpers.
package net.raldenix.polar.common.util;

public class NumberConversions {

    public static long round(double value) {
        return Math.round(value);
    }
}
