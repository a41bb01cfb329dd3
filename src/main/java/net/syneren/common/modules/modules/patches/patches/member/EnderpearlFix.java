/*
 * Keeps ender pearl throws from leaving a player inside blocks. onLaunch stores the shooter's
 * location at throw time on the member under the lastEnderPearl key. onHit then checks blocks
 * around the shooter's current location. It steps them back, and through add may send them to that
 * stored spot, then nudges them half a block off any non-air neighbour. Separately,
 * enderPearlTeleportInBlock cancels any pearl teleport whose destination feet or head block is
 * solid.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * EnderPearlFix patch.
 */
public class EnderpearlFix extends Patch {

	/**
	 * Key in the member's object store under which onLaunch saves the launch location and add
	 * reads and removes it.
	 */
	private static final String ENDER_PEARL_FIX = "lastEnderPearl";

	public EnderpearlFix() {
		super("EnderpearlFix");
		setEnabledByDefault(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onHit(ProjectileHitEvent e) {
		Projectile entity = e.getEntity();
		if (!(entity.getType().equals(EntityType.ENDER_PEARL)))
			return;
		if (!(entity.getType().equals(EntityType.ENDER_PEARL)))
			return;
		if (!(entity.getShooter() instanceof Player))
			return;
		final Member member = Members.getMember(((Player) entity.getShooter()).getUniqueId());
		if (member == null)
			return;

		// Members with this permission skip every correction below.
		if (member.hasPermission("enderpearlfix.bypass"))
			return;

		// All eight side blocks are sampled from the location before any teleport below. For
		// example, at X 10.3 both the -1 and -0.5 offsets fall in block X 9.
		Block blockXMinus = member.getLocation().add(-1.0, 0.0, 0.0).getBlock();
		Block blockXMinusHalf = member.getLocation().add(-0.5, 0.0, 0.0).getBlock();
		Block blockXPlus = member.getLocation().add(1.0, 0.0, 0.0).getBlock();
		Block blockXPlusHalf = member.getLocation().add(0.5, 0.0, 0.0).getBlock();
		Block blockZMinus = member.getLocation().add(0.0, 0.0, -1.0).getBlock();
		Block blockZMinusHalf = member.getLocation().add(0.0, 0.0, -0.5).getBlock();
		Block blockZPlus = member.getLocation().add(0.0, 0.0, 1.0).getBlock();
		Block blockZPlusHalf = member.getLocation().add(0.0, 0.0, 0.5).getBlock();

		Block feetBlock = member.getLocation().getBlock();
		Block headBlock = member.getLocation().add(0.0, 1.0, 0.0).getBlock();
		// headBlock still holds the block captured above, so the inner check passes on the first
		// pass. The loop therefore runs once: two steps back along the facing direction, then add.
		if (!headBlock.getType().equals(Material.AIR)) {
			boolean isOnLand = false;
			while (!isOnLand) {
				member.teleport(member.getLocation().add(member.getLocation().getDirection().multiply(-1)));
				if (headBlock.getType() != Material.AIR) {
					member.teleport(member.getLocation().add(member.getLocation().getDirection().multiply(-1)));
					add(member);
					isOnLand = true;
				}
			}
		}
		if (!feetBlock.getType().equals(Material.AIR))
			member.teleport(member.getLocation().add(0.0, 0.5, 0.0));
		// Each axis side moves half a block away from itself. If blocks on both the X- and X+
		// sides are non-air, the +0.5 and -0.5 nudges cancel out, giving no net move.
		if (!blockXMinus.getType().equals(Material.AIR) || !blockXMinusHalf.getType().equals(Material.AIR))
			member.teleport(member.getLocation().add(0.5, 0.0, 0.0));
		if (!blockXPlus.getType().equals(Material.AIR) || !blockXPlusHalf.getType().equals(Material.AIR))
			member.teleport(member.getLocation().add(-0.5, 0.0, 0.0));
		if (!blockZMinus.getType().equals(Material.AIR) || !blockZMinusHalf.getType().equals(Material.AIR)) {
			member.teleport(member.getLocation().add(0.0, 0.0, 0.5));
		}
		if (!blockZPlus.getType().equals(Material.AIR) || !blockZPlusHalf.getType().equals(Material.AIR)) {
			member.teleport(member.getLocation().add(0.0, 0.0, -0.5));
		}
	}

	/**
	 * Runs for every pearl launch and overwrites any previously stored location, so only the
	 * latest throw is remembered.
	 */
	@EventHandler
	public void onLaunch(ProjectileLaunchEvent e) {
		Projectile entity = e.getEntity();
		if (!entity.getType().equals(EntityType.ENDER_PEARL)) return;

		Player player = (Player) entity.getShooter();
		Member member = Members.getMember(player.getUniqueId());
		if (member == null) return;

		Location loc = member.getLocation();
		member.setObject(ENDER_PEARL_FIX, LazyLocation.of(loc));
	}

	/**
	 * Skipped for events already cancelled by another handler. A destination block counts as
	 * blocking only when it is non-air and solid.
	 */
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void enderPearlTeleportInBlock(PlayerTeleportEvent event) {
		if (event.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) return;

		Location from = event.getFrom();
		Material material = event.getTo().getBlock().getType();
		Material materialUp = event.getTo().getBlock().getRelative(BlockFace.UP).getType();
		if ((material != Material.AIR && material.isSolid()) || (materialUp != Material.AIR && materialUp.isSolid())) {
			// Sends the player back to the from location explicitly as well as cancelling the
			// event.
			event.getPlayer().teleport(from);
			event.setCancelled(true);
		}
	}

	/**
	 * Restores the launch location only while the feet block is still non-air and a location was
	 * recorded. Removing the key means a later hit without a new launch restores nothing.
	 */
	private void add(Member member) {
		Block feetBlock = member.getLocation().getBlock();
		if (feetBlock.getType().equals(Material.AIR)) return;
		LazyLocation location = member.getObject(ENDER_PEARL_FIX, LazyLocation.class);
		if (location == null) return;
		member.teleport(location.getLocation());
		member.removeObject(ENDER_PEARL_FIX);
	}
}
