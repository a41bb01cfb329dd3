// Compile-only stand-in for the Minecraft 1.18/1.19 server's mob navigation; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity.ai.navigation;

public class NavigationAbstract {
    public boolean a(double x, double y, double z, double speed) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
