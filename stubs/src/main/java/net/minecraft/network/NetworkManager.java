// Compile-only stand-in for the Minecraft 1.18/1.19 server's connection; this server runs 1.8, so nothing calls it.
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel m;
}
