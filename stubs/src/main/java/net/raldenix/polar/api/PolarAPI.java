// Stand-in for Polar's API entry point: one connection, to the other servers of a network that has none here (the launcher delivers their messages).
package net.raldenix.polar.api;

public class PolarAPI {

    private static final APIConnection INSTANCE = new APIConnection();

    public static APIConnection getInstance() {
        return INSTANCE;
    }
}
