// Stands in for the Minecraft server's implementation (CraftBukkit): which entity class the server makes for an API type.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.*;

public final class CraftEntityTypes {
    private CraftEntityTypes() {
    }

    /** Makes (but does not add) an entity of the given API type; null when the type cannot be made. */
    public static CraftEntity create(CraftWorld world, Location location, Class<?> type) {
        // Types match by exact class, and broad types such as Projectile, Monster, LivingEntity or
        // Ageable get one fixed entity; for example, Monster gives a CraftZombie. CraftBukkit's
        // spawning matches with isAssignableFrom and refuses abstract types it cannot make.
        if (type == Arrow.class || type == Projectile.class) return new CraftArrow(world, location);
        if (type == Fireball.class) return new CraftLargeFireball(world, location);
        if (type == Fish.class) return new CraftFish(world, location);
        if (type == Minecart.class || type == Vehicle.class) return new CraftMinecart(world, location);
        if (type == TNTPrimed.class || type == Explosive.class) return new CraftTNTPrimed(world, location, null);
        if (type == Item.class) return new CraftItem(world, location, new org.bukkit.inventory.ItemStack(org.bukkit.Material.STONE));
        if (type == Zombie.class || type == Monster.class || type == Creature.class || type == LivingEntity.class) return new CraftZombie(world, location);
        if (type == Animals.class || type == Ageable.class) return new CraftPig(world, location);
        if (type == Golem.class) return new CraftIronGolem(world, location);
        if (type == Ambient.class) return new CraftBat(world, location);
        if (type == Zombie.class) return new CraftZombie(world, location);
        if (type == PigZombie.class) return new CraftPigZombie(world, location);
        if (type == Creeper.class) return new CraftCreeper(world, location);
        if (type == Skeleton.class) return new CraftSkeleton(world, location);
        if (type == Spider.class) return new CraftSpider(world, location);
        if (type == CaveSpider.class) return new CraftCaveSpider(world, location);
        if (type == Giant.class) return new CraftGiant(world, location);
        if (type == Silverfish.class) return new CraftSilverfish(world, location);
        if (type == Enderman.class) return new CraftEnderman(world, location);
        if (type == Endermite.class) return new CraftEndermite(world, location);
        if (type == Witch.class) return new CraftWitch(world, location);
        if (type == Guardian.class) return new CraftGuardian(world, location);
        if (type == Blaze.class) return new CraftBlaze(world, location);
        if (type == Wither.class) return new CraftWither(world, location);
        if (type == Ghast.class) return new CraftGhast(world, location);
        if (type == Slime.class) return new CraftSlime(world, location);
        if (type == MagmaCube.class) return new CraftMagmaCube(world, location);
        if (type == EnderDragon.class) return new CraftEnderDragon(world, location);
        if (type == Bat.class) return new CraftBat(world, location);
        if (type == Pig.class) return new CraftPig(world, location);
        if (type == Cow.class) return new CraftCow(world, location);
        if (type == MushroomCow.class) return new CraftMushroomCow(world, location);
        if (type == Chicken.class) return new CraftChicken(world, location);
        if (type == Sheep.class) return new CraftSheep(world, location);
        if (type == Rabbit.class) return new CraftRabbit(world, location);
        if (type == Ocelot.class) return new CraftOcelot(world, location);
        if (type == Wolf.class) return new CraftWolf(world, location);
        if (type == Horse.class) return new CraftHorse(world, location);
        if (type == Villager.class) return new CraftVillager(world, location);
        if (type == IronGolem.class) return new CraftIronGolem(world, location);
        if (type == Snowman.class) return new CraftSnowman(world, location);
        if (type == Squid.class) return new CraftSquid(world, location);
        if (type == ArmorStand.class) return new CraftArmorStand(world, location);
        if (type == ExperienceOrb.class) return new CraftExperienceOrb(world, location);
        if (type == Arrow.class) return new CraftArrow(world, location);
        if (type == Snowball.class) return new CraftSnowball(world, location);
        if (type == Egg.class) return new CraftEgg(world, location);
        if (type == EnderPearl.class) return new CraftEnderPearl(world, location);
        if (type == ThrownExpBottle.class) return new CraftThrownExpBottle(world, location);
        if (type == FishHook.class) return new CraftFish(world, location);
        if (type == ThrownPotion.class) return new CraftThrownPotion(world, location);
        if (type == LargeFireball.class) return new CraftLargeFireball(world, location);
        if (type == SmallFireball.class) return new CraftSmallFireball(world, location);
        if (type == WitherSkull.class) return new CraftWitherSkull(world, location);
        if (type == Boat.class) return new CraftBoat(world, location);
        if (type == Minecart.class) return new CraftMinecart(world, location);
        if (type == ItemFrame.class) return new CraftItemFrame(world, location);
        if (type == Painting.class) return new CraftPainting(world, location);
        if (type == Firework.class) return new CraftFirework(world, location);
        // Unmatched types give null here; CraftBukkit's world spawn throws
        // IllegalArgumentException for a class it cannot make.
        return null;
    }
}
