// Stand-in for the Minecraft 1.8.8 server's entity type registry (name, class and id maps).
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class EntityTypes {
    /**
     * Empty here; the server registers every type.
     */
    private static final Map<String, Class<? extends Entity>> c = new HashMap<>();
    private static final Map<Class<? extends Entity>, String> d = new HashMap<>();
    private static final Map<Integer, Class<? extends Entity>> e = new HashMap<>();
    private static final Map<Class<? extends Entity>, Integer> f = new HashMap<>();
    private static final Map<String, Integer> g = new HashMap<>();
}
