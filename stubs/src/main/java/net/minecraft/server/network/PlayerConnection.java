// Compile-only stand-in for the Minecraft 1.18/1.19 server's player connection; this server runs 1.8, so nothing calls it.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    public void a(Packet<?> packet) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public NetworkManager a() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
