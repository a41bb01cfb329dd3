/*
 * Turns a right-click in the air with a throwable cobweb into a snowball throw. When that snowball
 * hits an entity, a web block may appear at the victim's feet for a short time. The two handlers
 * are linked only by the THROWABLE metadata set on the snowball at launch and by the shooter
 * stored on it.
 */
package net.syneren.common.modules.modules.specials.throwablecobwebs;

import net.syneren.common.Core;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.projectiles.ProjectileSource;

public class ThrowableCobwebsListener implements Listener
{
	@EventHandler
	public void onInteract(PlayerInteractEvent event)
	{
		Action    action = event.getAction();
		Player    p      = event.getPlayer();
		ItemStack item   = p.getItemInHand();
		if ((item == null) || (item.getType() == Material.AIR))
		{
			return;
		}
		// isSimilar ignores stack size, so comparing with a one-item stack matches a held stack of
		// any amount.
		if (!item.isSimilar(ThrowableCobwebs.getItem(1)))
		{
			return;
		}
		if (action == Action.RIGHT_CLICK_AIR)
		{
			p.setItemInHand(Item.removeItem(item));
			event.setCancelled(true);
			
			final Location eye      = p.getEyeLocation();
			// Location.add changes eye in place and returns it. loc is therefore the eye point
			// moved 1.2 blocks along the look direction, keeping its facing. The snowball then
			// leaves along that direction at speed 2.
			final Location loc      = eye.add(eye.getDirection().multiply(1.2));
			final Snowball snowball = (Snowball) loc.getWorld().spawnEntity(loc, EntityType.SNOWBALL);
			snowball.setVelocity(loc.getDirection().normalize().multiply(2));
			snowball.setShooter(p);
			snowball.setMetadata("THROWABLE", new FixedMetadataValue(Core.getPlugin(), true));
		}
		else
		{
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent event)
	{
		final Entity entity = event.getEntity();
		
		final Entity damager = event.getDamager();
		if (!(damager instanceof Snowball))
		{
			return;
		}
		final Snowball snowball = (Snowball) damager;
		// Only snowballs tagged at launch count. Other snowballs, and tagged ones whose shooter is
		// not a player, are left alone.
		if (!snowball.hasMetadata("THROWABLE"))
		{
			return;
		}
		
		final ProjectileSource shooter = snowball.getShooter();
		if (!(shooter instanceof Player))
		{
			return;
		}
		final Player player = (Player) shooter;
		
		final Block b = entity.getLocation().getBlock();
		// A web is placed only where WGAPI.allowsPVP holds for the victim, only into an air block
		// at the victim's feet, and only when Chance.chance(75.0) passes. The block is set back to
		// air after the 50L delay given to the scheduler.
		if (WGAPI.allowsPVP(entity) && (b.getType() == Material.AIR) && Chance.chance(75.0))
		{
			Util.msg(player, "&a&l(!)&a Successfully trapped " + entity.getName());
			b.setType(Material.WEB);
			Core.getScheduler().runTaskLater(() ->
			{
				b.setType(Material.AIR);
			}, 50L);
		}
	}
}
