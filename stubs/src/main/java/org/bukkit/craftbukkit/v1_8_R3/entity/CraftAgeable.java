// Stands in for the Minecraft server's implementation (CraftBukkit): a Ageable (no behaviour of its own beyond its state).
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

public abstract class CraftAgeable extends CraftCreature implements Ageable {
    private int age;
    private boolean ageLock;
    private boolean breed;

    protected CraftAgeable(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public void setAgeLock(boolean lock) { this.ageLock = lock; }
    /**
     * Resets the age to -24000 even for a baby; CraftBukkit changes the age only when the entity
     * is an adult.
     */
    public void setBaby() { setAge(-24000); }
    public void setAdult() { setAge(0); }
    public boolean isAdult() { return getAge() >= 0; }
    public void setBreed(boolean breed) { this.breed = breed; }
}
