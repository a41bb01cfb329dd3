// Compile-only stand-in for the Minecraft 1.18/1.19 server's network packet; this server runs 1.8, so nothing calls it.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
