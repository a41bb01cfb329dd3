// Stand-in for Polar's API entry point: one connection that delivers messages on this server.
package net.raldenix.polar.api;

public class PolarAPI {

    private static final APIConnection INSTANCE = new APIConnection();

    public static APIConnection getInstance() {
        return INSTANCE;
    }
}
