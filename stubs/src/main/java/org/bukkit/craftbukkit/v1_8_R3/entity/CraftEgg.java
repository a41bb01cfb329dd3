// Stands in for the Minecraft server's implementation (CraftBukkit): a thrown Egg, which may hatch chickens where it hits.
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

public class CraftEgg extends CraftProjectile implements Egg {
    public CraftEgg(CraftWorld world, Location location) { super(world, location, EntityType.EGG); }

    protected CraftEgg(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /** One egg in 8 hatches a baby chicken (one of those in 32 hatches 4), spawned for EGG. */
    @Override
    protected void hit() {
        // No PlayerEggThrowEvent here, whereas CraftBukkit fires one for an egg a player threw.
        Random random = new Random();
        if (random.nextInt(8) != 0) return;
        for (int i = random.nextInt(32) == 0 ? 4 : 1; i > 0; i--) {
            CraftChicken chicken = new CraftChicken(world, getLocation());
            chicken.setBaby();
            world.addEntity(chicken, org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.EGG);
        }
    }
}
