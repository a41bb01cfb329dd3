// Compile-only stand-in for the Minecraft 1.18/1.19 server's damage source; this server runs 1.8, so nothing calls it.
package net.minecraft.world.damagesource;

public class DamageSource {
    public static DamageSource n;
}
