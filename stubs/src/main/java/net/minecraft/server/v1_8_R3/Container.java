// Stand-in for the Minecraft 1.8.8 server's open inventory view of a player.
package net.minecraft.server.v1_8_R3;

/**
 * Holds no slots in this stub, unlike the server's.
 */
public class Container {
}
