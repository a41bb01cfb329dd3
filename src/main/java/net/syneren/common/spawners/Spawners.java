package net.syneren.common.spawners;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the server's spawner system. It is the default AbstractSpawners unless the plugin sets its
 * own before enabling.
 */
@SuppressWarnings("rawtypes")
public class Spawners {

    @Getter
    @Setter
    private static AbstractSpawners spawners = new AbstractSpawners<>();

    /**
     * The setter can set this to null, so the check is needed.
     */
    public static void unregister() {
        if (spawners != null) {
            spawners.unregister();
        }
    }
}
