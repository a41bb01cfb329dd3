/*
 * Throws creeper eggs as tagged snowballs and spawns a creeper with its fuse already running
 * wherever such a snowball lands. onInteract tags the snowball CREEPER, plus CHARGED for the
 * charged egg. onProjectileHit reads those tags, spawns the creeper, powers it for CHARGED and
 * stores the thrower's name under CreeperEggListener.SUMMONER_KEY. customizeCreeper starts the
 * fuse and then writes the fuse fields of the server's creeper class through reflection.
 */
package net.syneren.common.modules.modules.specials.throwablecreepers;

import java.lang.reflect.Field;

import net.syneren.common.Core;
import net.syneren.common.specials.ceggs.CreeperEggListener;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.Item;
import net.minecraft.server.v1_8_R3.EntityCreeper;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreeper;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.projectiles.ProjectileSource;

public class ThrowableCreepersListener implements Listener
{
	@EventHandler(priority = EventPriority.LOW)
	public void onInteract(PlayerInteractEvent event)
	{
		final Action    action = event.getAction();
		final Player    p      = event.getPlayer();
		final ItemStack item   = p.getItemInHand();
		if ((item == null) || (item.getType() == Material.AIR))
		{
			return;
		}
		// Both egg forms are matched at size one, since isSimilar ignores stack size. Any click
		// with a matching item is cancelled, so the egg is not used the usual way; only
		// RIGHT_CLICK_AIR goes on to throw.
		if (!item.isSimilar(ThrowableCreepers.getItem(1)) && !item.isSimilar(ThrowableCreepers.getChargedItem(1)))
		{
			return;
		}
		event.setCancelled(true);
		if (action != Action.RIGHT_CLICK_AIR)
		{
			return;
		}
		p.setItemInHand(Item.removeItem(item));
			
		final Location eye      = p.getEyeLocation();
		// Location.add moves eye in place, giving a start point 1.2 blocks ahead of the eyes with
		// the same facing.
		final Location loc      = eye.add(eye.getDirection().multiply(1.2));
		final Snowball snowball = (Snowball) loc.getWorld().spawnEntity(loc, EntityType.SNOWBALL);
		snowball.setVelocity(loc.getDirection().normalize().multiply(2));
		snowball.setShooter(p);
		snowball.setMetadata("CREEPER", new FixedMetadataValue(Core.getPlugin(), true));
		if (item.isSimilar(ThrowableCreepers.getChargedItem(1))) {
			snowball.setMetadata("CHARGED", new FixedMetadataValue(Core.getPlugin(), true));
		}
	}

	/**
	 * Listens to ProjectileHitEvent, so it fires on any hit, blocks included.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onProjectileHit(ProjectileHitEvent event)
	{
		final Entity entity = event.getEntity();
		if (!(entity instanceof Snowball))
		{
			return;
		}
		final Snowball snowball = (Snowball) entity;
		if (!snowball.hasMetadata("CREEPER"))
		{
			return;
		}

		final ProjectileSource shooter = snowball.getShooter();
		if (!(shooter instanceof Player))
		{
			return;
		}
		final Player player = (Player) shooter;
		
		// The creeper appears at the snowball's position on impact, whether it struck a block or
		// an entity.
		Location loc = entity.getLocation();
		Creeper creeper = (Creeper) loc.getWorld().spawnEntity(loc, EntityType.CREEPER);
		// Passing 10 and 5 writes a maximum of 10 and a current count of 5 into the fuse fields,
		// after the fuse has been started.
		customizeCreeper(creeper, 10, 5); // Creeper fuse time.
		if (snowball.hasMetadata("CHARGED")) {
			creeper.setPowered(true);
		}
		
		// The name goes under the key CreeperEggListener defines, so any code reading that key
		// sees the thrower's name.
		Metadata.provideForEntity(creeper).put(CreeperEggListener.SUMMONER_KEY, player.getName());
	}
	
    /**
     * Relies on the CraftBukkit creeper of this server version. It casts to CraftCreeper and looks
     * up EntityCreeper fields by name.
     */
    public void customizeCreeper(Creeper creeper, int maxFuseTicks, int fuseTicks) {

        EntityCreeper entCreeper = ((CraftCreeper) creeper).getHandle();
        entCreeper.co(); // this activates the fuse process

        Field maxFuseTicksF = null ;
        Field fuseTicksF = null;
        try {
            // A failed lookup prints the stack trace and leaves that field null for the check
            // below.
            maxFuseTicksF = EntityCreeper.class.getDeclaredField("maxFuseTicks");
            fuseTicksF = EntityCreeper.class.getDeclaredField("fuseTicks");
        } catch (NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }

        if (maxFuseTicksF == null || fuseTicksF == null)
        	// fuse fields not found, keep the default fuse times
            return; 


        // setAccessible lets setInt write the fields even when they are not public.
        maxFuseTicksF.setAccessible(true);
        fuseTicksF.setAccessible(true);

        try {
            // The maximum is written before the current count. If the first write throws, the
            // trace is printed and neither value is changed.
            maxFuseTicksF.setInt(entCreeper, maxFuseTicks);
            fuseTicksF.setInt(entCreeper, fuseTicks);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
