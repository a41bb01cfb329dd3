// Compile-only stand-in for the Minecraft 1.18/1.19 server's entity metadata holder; this server runs 1.8, so nothing calls it.
package net.minecraft.network.syncher;

import java.util.List;

public class DataWatcher {
    public List<?> c() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
