// Stand-in for Polar's input parsing helpers.
package net.raldenix.polar.common.util;

import java.util.Optional;

public class Input {

    public static Optional<Long> tryLong(String s) {
        try {
            return Optional.of(Long.parseLong(s));
        } catch (NumberFormatException | NullPointerException e) {
            return Optional.empty();
        }
    }
}
