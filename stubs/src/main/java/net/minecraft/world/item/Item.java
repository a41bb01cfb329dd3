// Compile-only stand-in for the Minecraft 1.18/1.19 server's item type; this server runs 1.8, so nothing calls it.
package net.minecraft.world.item;

public class Item {
    private int d;
}
