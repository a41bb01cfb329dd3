// Stands in for the Minecraft server's implementation (CraftBukkit): a lightning strike.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    private final boolean effect;

    public CraftLightningStrike(CraftWorld world, Location location, boolean effect) {
        super(world, location, EntityType.LIGHTNING);
        this.effect = effect;
    }

}
