/*
 * Lists the four kinds of logged spawner action, each with an icon material and a display text
 * that holds a {player} placeholder.
 */
package net.syneren.common.modules.modules.spawnerlog;

import org.bukkit.Material;

/**
 * Rows store the constant's name() and are read back with valueOf, so renaming a constant breaks
 * reading existing rows.
 */
public enum SpawnerLogType {
    PLACE(Material.MOB_SPAWNER, "{player} placed a spawner"),
    BREAK(Material.DIAMOND_PICKAXE, "{player} broke a spawner"),
    UPGRADED(Material.NETHER_STAR, "{player} upgraded a spawner"),
    BUY(Material.EMERALD, "{player} bought a spawner");

    private final Material material;
    private final String display;

    SpawnerLogType(Material material, String display) {
        this.material = material;
        this.display = display;
    }

    public Material getMaterial() {
        return material;
    }

    public String getDisplay() {
        return display;
    }

}
