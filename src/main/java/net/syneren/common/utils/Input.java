/*
 * Parses user text into numbers or materials. Bad or null input gives an empty Optional instead of
 * throwing.
 */
package net.syneren.common.utils;

import java.util.Optional;

import com.cryptomorin.xseries.XMaterial;

/**
 * Parses typed input, giving empty instead of throwing.
 */
public class Input {

    public static Optional<Integer> tryInteger(String s) {
        try {
            // Trimming accepts " 12 ". A null string fails at trim, and the NullPointerException
            // is caught as empty.
            return Optional.of(Integer.parseInt(s.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return Optional.empty();
        }
    }

    public static Optional<Double> tryDouble(String s) {
        try {
            return Optional.of(Double.parseDouble(s.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return Optional.empty();
        }
    }

    /**
     * Any material name XSeries knows, old or new.
     */
    public static Optional<XMaterial> tryMaterial(String s) {
        // Null is turned away here, before the XSeries lookup.
        if (s == null) {
            return Optional.empty();
        }
        return XMaterial.matchXMaterial(s);
    }
}
