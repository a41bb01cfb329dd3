// Stands in for the Minecraft server's implementation (CraftBukkit): a Slime, which spawns 1, 2 or 4 big and splits when it dies.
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

public class CraftSlime extends CraftLivingEntity implements Slime {
    private static final Random RANDOM = new Random();
    /** The server picks a new slime's size at random: 1, 2 or 4. */
    private int size = 1 << RANDOM.nextInt(3);

    public CraftSlime(CraftWorld world, Location location) { super(world, location, EntityType.SLIME); }

    protected CraftSlime(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public int getSize() { return size; }
    /**
     * This stub only stores the size; the server also resizes the slime and sets its maximum
     * health to the size squared.
     */
    public void setSize(int sz) { this.size = sz; }

    /** A slime bigger than 1 that dies splits (SlimeSplitEvent, 2 to 4) into slimes half its size, spawned for SLIME_SPLIT. */
    @Override
    protected void die() {
        super.die();
        if (size <= 1) return;
        org.bukkit.event.entity.SlimeSplitEvent event = new org.bukkit.event.entity.SlimeSplitEvent(this, 2 + RANDOM.nextInt(3));
        org.bukkit.Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        for (int i = 0; i < event.getCount(); i++) {
            CraftSlime part = (CraftSlime) CraftEntityTypes.create(world, location.clone().add(i % 2 * 0.5 - 0.25, 0.5, i / 2 * 0.5 - 0.25), getType().getEntityClass());
            part.setSize(size / 2);
            world.addEntity(part, org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.SLIME_SPLIT);
        }
    }
}
