package net.syneren.common.utils;

/**
 * Text that chat and name tags do not show: each character is written as a colour code.
 */
public class HiddenString {

    public static String encodeString(String s) {
        StringBuilder builder = new StringBuilder(s.length() * 2);
        for (char c : s.toCharArray()) {
            // Each character comes after '§', so the client reads every pair as a format code and
            // shows nothing; the output is twice as long.
            builder.append('§').append(c);
        }
        return builder.toString();
    }
}
