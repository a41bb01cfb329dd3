// Stands in for the Minecraft server's implementation (CraftBukkit): a Ocelot (no behaviour of its own beyond its state).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.*;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.*;
import org.bukkit.entity.Skeleton.SkeletonType;
import org.bukkit.entity.Villager.Profession;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.bukkit.Material;

public class CraftOcelot extends CraftAnimals implements Ocelot {
    private boolean tamed;
    private AnimalTamer owner;

    public CraftOcelot(CraftWorld world, Location location) { super(world, location, EntityType.OCELOT); }

    protected CraftOcelot(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tame) { this.tamed = tame; }
    public AnimalTamer getOwner() { return owner; }
    /**
     * Only stores the owner; CraftBukkit also sets tamed to true for a non-null tamer and to false
     * for null.
     */
    public void setOwner(AnimalTamer tamer) { this.owner = tamer; }
}
