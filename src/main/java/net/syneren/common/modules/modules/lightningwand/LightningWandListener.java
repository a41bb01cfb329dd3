/*
 * Turns a right-click with a lightning wand on a creeper into a charged creeper and records a
 * spawner drop chance on it. When a spawner drop later fires for that creeper, the stored chance
 * replaces the drop chance. The wand is recognised by its material and display name compared with
 * the module's DEFAULT_WAND. Its remaining uses and chance are then parsed back out of the lore,
 * which must keep the lore format that the module writes. Each use decrements the lore counter,
 * and the wand is removed once the counter reaches zero.
 */
package net.syneren.common.modules.modules.lightningwand;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.lightningwand.events.LightningWandUseEvent;
import net.syneren.common.spawners.events.SpawnerDropEvent;
import net.syneren.common.utils.Parse;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LightningWandListener implements Listener {
	
	/**
	 * Entity metadata key that carries the chance from onPlayerInteract to onSpawnerDropEvent.
	 */
	public static final MetadataKey<Double> EXPLODE_CHANCE = MetadataKey.createDoubleKey("explodeChance");
	private final LightningWandModule lightningWandModule;
	
	public LightningWandListener(LightningWandModule lightningWandModule) {
		this.lightningWandModule = lightningWandModule;
	}
	
	/**
	 * Overrides the drop chance only for entities that carry the EXPLODE_CHANCE metadata. Any
	 * other entity, or one without metadata, keeps the event's own chance.
	 */
	@EventHandler
	public void onSpawnerDropEvent(SpawnerDropEvent e) {
		Entity entity = e.getEntity();
		if (entity == null) {
			return;
		}
		
		MetadataMap metadataMap = Metadata.getForEntity(entity).orElse(null);
		if (metadataMap == null) {
			return;
		}
		
		Double chance = metadataMap.getOrNull(EXPLODE_CHANCE);
		if (chance == null) {
			return;
		}
		
		e.setChance(chance);
	}
	
	/**
	 * Runs at HIGH priority and skips events already cancelled, so a lower-priority handler can
	 * veto the wand.
	 */
	@EventHandler(priority = EventPriority. HIGH, ignoreCancelled = true)
	public void onPlayerInteract(PlayerInteractAtEntityEvent e) {
		
		final Entity rightClicked = e.getRightClicked();
		if (!(rightClicked instanceof Creeper)) {
			/* Not a Creeper */
			return;
		}

		final Creeper entity = (Creeper) rightClicked;
		
		final Member member = Members.getMember(e.getPlayer());
		if (member == null) {
			/* Not a member */
			return;
		}
		
		// Spectators may not use the wand unless they are operators.
		if (member.getGameMode() == GameMode.SPECTATOR && !member.isOp()) {
			/* Spectator */
			return;
		}
		
		ItemStack itemInHand = member.getItemInHand();
		if (itemInHand == null) {
			/* Nothing in hand */
			return;
		}
		
		// Cheap checks come first so that ordinary sticks with no meta or lore are rejected before
		// the lore is parsed.
		if (itemInHand.getType() != Material.STICK) {
			return;
		}
		
		if (!itemInHand.hasItemMeta()) {
			return;
		}
		
		if (!itemInHand.getItemMeta().hasLore()) {
			return;
		}
		
		/* Get the default lightning wand */
		final ItemStack layout = lightningWandModule.DEFAULT_WAND;
		
		if (itemInHand.getType() != layout.getType()) {
			/* Not a lightning wand item */
			return;
		}
		
		// The name is compared ignoring case. The name's colour depends on the server type, but
		// DEFAULT_WAND is built on the same server, so the two match.
		if (!itemInHand.getItemMeta().getDisplayName().equalsIgnoreCase(layout.getItemMeta().getDisplayName())) {
			/* Not the default name */
			return;
		}
		
		// A value of -1 means the matching lore line has not been found yet.
		int uses = -1;
		double chance = -1;
		
		for (String lore : itemInHand.getItemMeta().getLore()) {
			// The label, asterisks and spaces are removed and the text is stripped, leaving just
			// the number for Parse.integer.
			if (lore.contains("Uses remaining: ")) {
				lore = lore.replaceAll("Uses remaining: ", "");
				lore = lore.replaceAll(Pattern.quote("*"), "");
				lore = lore.replaceAll(" ", "");
				lore = Util.strip(lore);
				uses = Parse.integer(lore);
				continue;
			}
			
			if (lore.contains("Spawner Drop Chance")) {
				lore = Util.strip(lore);
				lore = lore.replaceAll("Spawner Drop Chance: ", "");
				// Only digits and dots are kept, so "Spawner Drop Chance: 2.5%" becomes "2.5".
				lore = lore.replaceAll("[^0-9.]", "");
				lore = lore.replaceAll(Pattern.quote("*"), "");
				lore = lore.replaceAll(" ", "");
				lore = Util.strip(lore);
				chance = Parse.Double(lore);
				continue;
			}
			
			if (uses != -1 && chance != -1) {
				/* We're done */
				break;
			}
		}

        // Both lore values are needed, so a wand with altered lore gets an error instead of being
        // used.
        if (uses == -1) {
			Util.msg(member, "&c&l(!)&c Something went wrong.");
			return;
		}

        if (chance == -1) {
			Util.msg(member, "&c&l(!)&c Something went wrong.");
			return;
		}
		
		// The interaction is cancelled before the build check. A wand click in a region where the
		// player cannot build therefore does nothing at all, and the wand is not charged a use.
		e.setCancelled(true);
		
		Location entityLocation = entity.getLocation();
		
		if (!WGAPI.canBuild(member, entityLocation)) {
			return;
		}
		
		// Fires after the build check but before the creeper changes; LightningWandStatistics
		// counts each such event as one use.
		new LightningWandUseEvent(member, entityLocation).callEvent();
		
		/* Charge creeper */
		entity.setPowered(true);
		
		/* Register metadata */
		Metadata.provideForEntity(entity).put(EXPLODE_CHANCE, chance);
		
		/* Reduce remaining uses */
		uses--;
		
		// With uses at 1 before the click, the counter reaches 0 and the wand is taken from the
		// hand.
		if (uses <= 0) {
			/* Wand used up */
			member.setItemInHand(Item.removeItem(itemInHand));
			Util.msg(member, "&c&l(!)&c Your lightning wand is broken.");
		} else {
			/* Modify lightning wand */
			ItemStack wand = itemInHand;
			// For a stack of 3 wands, one copy with amount 1 is split off and given the new lore,
			// and the hand keeps 2 with the old count. This way only one wand is charged for the
			// use.
			if (itemInHand.getAmount() > 1) {
				/* Take the used wand out of the stack */
				wand = itemInHand.clone();
				wand.setAmount(1);
				itemInHand.setAmount(itemInHand.getAmount() - 1);
				member.setItemInHand(itemInHand);
			}
			List<String> newlore = new ArrayList<>();
			for (String lore : wand.getItemMeta().getLore()) {
				if (lore.contains("Uses remaining: ")) {
					lore = Util.color("&fUses remaining: &e" + Util.format(uses));
				}
				newlore.add(lore);
			}
			ItemMeta m = wand.getItemMeta();
			m.setLore(newlore);
			wand.setItemMeta(m);
			// A split-off copy is a separate item, so it has to be handed over; an unsplit wand
			// was edited in place.
			if (wand != itemInHand) {
				member.giveItem(wand);
			}
			Util.msg(member, "&e&l(!)&f Your lightning wand now has &e" + Util.format(uses) + "&f uses left.");
		}
		
	}

}
