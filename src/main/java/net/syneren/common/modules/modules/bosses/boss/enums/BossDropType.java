/*
 * Hands out a dead boss's loot and experience using one of two strategies, each stored as a
 * Consumer<ActiveBoss> that a caller gets from getDropHandler and runs with the boss. Both
 * strategies keep only damagers whose member is online and work out experience for each one. They
 * fire a BossGiveLootEvent that listeners may cancel or adjust, then a BossReceivedLootEvent with
 * what the player won. ALL_DAMAGERS rolls every configured drop separately for every damager,
 * while PERCENTAGE_BASED rolls the drop table once and shares out the hits by damage share. Each
 * awarded drop goes through doDrop, which gives or spawns the item and runs the drop's commands;
 * the shared dropped list limits a ground drop to one spawn per handler run.
 */
package net.syneren.common.modules.modules.bosses.boss.enums;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossDamager;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDropRandom;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossReceivedLootEvent;
import net.syneren.common.modules.modules.scrap.ScrapMember;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.permissions.Permissible;
import org.bukkit.util.NumberConversions;

public enum BossDropType {

	/**
	 * Each online damager gets an independent roll of every configured drop, so one boss death can
	 * award the same drop to several players.
	 */
	ALL_DAMAGERS(boss -> {

		// With no damagers at all, no roll happens and no event is fired.
		if (boss.getDamagers().isEmpty())
			return;

		// Rank position, the experience curve and maxDamagers are all based on this filtered
		// online list, not on every damager.
		List<BossDamager> onlineDamagers = boss.getDamagers()
				.stream()
				.filter(damager -> {
					Member member = Members.getMember(damager.getUuid());
					return member != null && member.isOnline();
				})
				.collect(Collectors.toList());

		// One generator, seeded with the current time, serves every drop roll in this handler.
		Random random = new Random(System.currentTimeMillis());
		List<BossDrop> dropped = Lists.newArrayList();
		// Capped at 10 and used only as the denominator of the experience curve below.
		int maxDamagers = Math.min(10, onlineDamagers.size());

		BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(boss.getBossType());

		// added counts damagers whose member lookup failed, so position is the rank among the
		// players who were actually resolved; a drop's top limit is checked against it.
		int added = 0;
		for (int i = 0; i < onlineDamagers.size(); i++) {
			int position = i - added;
			Member player = Members.getMember(onlineDamagers.get(i).getUuid());

			if (player == null) {
				added++;
				continue;
			}

			boolean damagerIsSummoner = boss.getSummoner() != null && boss.getSummoner().getUuid().equals(player.getUniqueId());

			// The summoner gets a flat base multiplier of 2.5 in place of the boss's drop rate.
			float dropMultiplier = boss.getDropRate().getRate();
			if (damagerIsSummoner)
				dropMultiplier = 2.5f;

			int exp = 0;
			if (configuration.getDroppedExperience() > 0) {
				// Experience grows with the index along a 1.75 power curve: with 100 configured
				// experience and 4 damagers, index 0 gets ceil(100 × 0.25^1.75) = ceil(8.84) = 9,
				// and index 3 gets the full 100. Evolved bosses then double it, and the summoner's
				// share is tripled.
				exp = NumberConversions.ceil(configuration.getDroppedExperience() * Math.pow((double) (i + 1) / maxDamagers, 1.75));

				if (boss.isEvolved())
					exp *= 2.0;

				if (damagerIsSummoner)
					exp *= 3;
			}

			// The damage percentage is divided by 100 and then by 5: a damager with 40% of the
			// damage gains 0.08 on the multiplier.
			dropMultiplier += boss.calculateDamagePercent(onlineDamagers.get(i).getDamage()) / 100.0 / 5.0;

			// Each player gets a fresh copy, so listeners that add or remove entries in the
			// event's list do not change the configuration or other players' rolls.
			List<BossDrop> drops = new ArrayList<>(configuration.getDrops());

			BossGiveLootEvent event = new BossGiveLootEvent(boss, player, drops, exp);
			Bukkit.getPluginManager().callEvent(event);

			if (!event.isCancelled()) {
				List<BossDrop> received = Lists.newArrayList();

				for (BossDrop drop : event.getDrops()) {
					if (drop.isEvolvedItem() && !boss.isEvolved())
						continue;

					// A top of -1 means there is no rank limit; otherwise a drop with top 2
					// reaches positions 0, 1 and 2 only.
					if (drop.getTop() != -1 && position > drop.getTop())
						continue;

					// When a drop lists required permissions, a non-op player needs at least one
					// of them; ops skip this check.
					if (!player.isOp() && drop.getRequiredPermissions().size() > 0 && !drop.getRequiredPermissions().stream().anyMatch(((Permissible) player)::hasPermission))
						continue;

					if (!drop.canDrop())
						continue;

					// The final chance is base chance × player multiplier × each applicable
					// permission multiplier × the global drop rate × the event multiplier, and ×
					// 1.5 for normal items on an evolved boss. A result of 1 or more always wins,
					// because nextFloat is below 1.
					double chance = drop.getChance() * dropMultiplier;
					for (Map.Entry<String, Double> entry : drop.getPermissionMultiplier().entrySet()) {
						// Multipliers the player has no permission for are skipped, and ops also
						// skip multipliers below 1, so they get boosts but never penalties.
						if (player.isOp() && entry.getValue() < 1.0 || !player.hasPermission(entry.getKey()))
							continue;

						chance *= entry.getValue();
					}
					chance *= BossHandler.getInstance().getModule().getBossSettings().getDropRate().getRate();
					chance *= event.getMultiplier();

					if (boss.isEvolved() && !drop.isEvolvedItem())
						chance *= 1.5;

					if (random.nextFloat() < chance)
						doDrop(boss, drop, player, received, dropped);
				}

				// Eternal bosses also grant between 50 and 69 scrap to each player who resolves as
				// a ScrapMember.
				if (boss.isEternal()) {
					ScrapMember member = Members.getMember(player, ScrapMember.class);
					if (member != null) {
						int scrap = 50 + new Random().nextInt(20);

						member.getScrapMemberData().addScrap(scrap);
						member.msg("&5&l+ &d" + scrap + " Eternal Scrap &7(" + Util.format(member.getScrapMemberData().getScrapStored()) + ")");
					}
				}

				// This event is fired even when the player won nothing, and carries only the drops
				// this player received.
				Bukkit.getServer().getPluginManager().callEvent(new BossReceivedLootEvent(boss, player, received));

				// Experience is read back from the event, so listeners can change it or set it to
				// zero.
				if (event.getExp() > 0)
					player.giveExp(event.getExp());
			}
		}
	}),

	/**
	 * Drops are rolled once for the whole boss, and each hit is then given to one damager, chosen
	 * with odds equal to that damager's share of the damage.
	 */
	PERCENTAGE_BASED(boss -> {

		if (boss.getDamagers().isEmpty())
			return;

		List<BossDamager> onlineDamagers = boss.getDamagers()
				.stream()
				.filter(damager -> {
					Member onlineMember = Members.getMember(damager.getUuid());
					return onlineMember != null && onlineMember.isOnline();
				})
				.collect(Collectors.toList());

		Random random = new Random(System.currentTimeMillis());
		int maxDamagers = Math.min(10, onlineDamagers.size());

		BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(boss.getBossType());

		List<BossDrop> drops = Lists.newArrayList();
		// Each configured drop is rolled once against its chance times the boss drop rate; no
		// permission, rank or player multipliers apply here.
		for (BossDrop drop : configuration.getDrops()) {
			if (drop.isEvolvedItem() && !boss.isEvolved())
				continue;

			if (!drop.canDrop())
				continue;

			float dropMultiplier = boss.getDropRate().getRate();
			if (random.nextFloat() < drop.getChance() * dropMultiplier)
				drops.add(drop);
		}

		for (int i = 0; i < onlineDamagers.size(); i++) {
			Member player = Members.getMember(onlineDamagers.get(i).getUuid());

			if (player == null)
				continue;

			boolean damagerIsSummoner = boss.getSummoner() != null && boss.getSummoner().getUuid().equals(player.getUniqueId());

			int exp = 0;
			if (configuration.getDroppedExperience() > 0) {
				exp = NumberConversions.ceil(configuration.getDroppedExperience() * Math.pow((double) (i + 1) / maxDamagers, 1.75));

				if (boss.isEvolved())
					exp *= 2.0;

				if (damagerIsSummoner)
					exp *= 3;
			}

			// Every player's event gets the same shared drops list; here only its exp value and
			// cancellation are read, so cancelling withholds only experience.
			BossGiveLootEvent event = new BossGiveLootEvent(boss, player, drops, exp);
			Bukkit.getPluginManager().callEvent(event);

			if (!event.isCancelled()) {
				if (event.getExp() > 0)
					player.giveExp(event.getExp());
			}
		}

		List<BossDrop> dropped = new ArrayList<>();
		Map<Member, List<BossDrop>> received = new HashMap<>();

		// Shares are measured against the damage of online damagers only, so the shares of the
		// damagers in the loop add up to 100%.
		double totalDamage = onlineDamagers.stream().mapToDouble(BossDamager::getDamage).sum();
		// Hand out the rolled drops one by one, weighted by each damager's share of the damage
		while (!drops.isEmpty() && !onlineDamagers.isEmpty()) {

			// Passes repeat over the damagers in order. On each turn, a damager takes the next
			// drop with probability equal to their damage share: with shares of 75% and 25%, the
			// first player is favoured for every drop until the list runs out.
			for (BossDamager damager : onlineDamagers) {
				if (drops.isEmpty())
					break;

				Member player = Members.getMember(damager.getUuid());

				if (player == null)
					continue;

				// Each resolved player the loop visits gets a list, even if they win nothing.
				received.putIfAbsent(player, new ArrayList<>());

				double chance = boss.calculateDamagePercent(damager.getDamage(), totalDamage) / 100.0;
				if (random.nextFloat() < chance) {

					BossDrop drop = drops.get(0);

					doDrop(boss, drop, player, received.get(player), dropped);
					// The drop is removed once awarded, so each rolled drop goes to exactly one
					// player.
					drops.remove(0);

				}
			}
		}

		dropped.clear();

		for (BossDamager damager : onlineDamagers) {
			Member player = Members.getMember(damager.getUuid());

			if (player == null)
				continue;

			// received.get can be null for a player the distribution loop never visited, such as
			// when no drops were rolled.
			Bukkit.getServer().getPluginManager().callEvent(new BossReceivedLootEvent(boss, player, received.get(player)));
		}
	});

	/**
	 * Awards one drop to one player: it logs the drop when flagged, timestamps it, records it in
	 * received, delivers its item and then runs its commands.
	 */
	private static void doDrop(ActiveBoss boss, BossDrop drop, Member player, List<BossDrop> received, List<BossDrop> dropped) {
		if (drop.isLogDrop() && player instanceof GlobalMember)
			drop.logDrop((GlobalMember) player);

		// Stamps the award time on the drop object itself, which is shared across players and
		// rolls.
		drop.setLastDrop(System.currentTimeMillis());
		received.add(drop);

		// The nested branches split on two questions: is the amount range exactly 1 to 1, and does
		// the item go on the ground or into the inventory.
		if (drop.isDropItem())
			if (drop.getMinDropAmount() != 1 || drop.getMaxDropAmount() != 1) {
				if (drop.isDropOnGroud()) {
					// The dropped list makes a ground drop spawn only once per handler run, even
					// when several players win it.
					if (!dropped.contains(drop)) {
						dropped.add(drop);

						// amountDrop sets how many stacks spawn, and each stack draws its own size
						// from the same min and max bounds.
						int amountDrop = Chance.randomInt(drop.getMinDropAmount(), drop.getMaxDropAmount());
						for (int d = 1; d <= amountDrop; d++)
							boss.getLocation().getWorld().dropItemNaturally(boss.getLocation(),
									new ItemBuilder(drop.getItem().clone())
											.setAmount(Chance.randomInt(drop.getMinDropAmount(), drop.getMaxDropAmount()))
											.toItemStack()
							);
					}
				} else
					player.getInventory().addItem(new ItemBuilder(drop.getItem().clone())
							.setAmount(Chance.randomInt(drop.getMinDropAmount(), drop.getMaxDropAmount()))
							.toItemStack());
			} else {
				if (drop.isDropOnGroud()) {
					if (!dropped.contains(drop)) {
						dropped.add(drop);
						// A fixed single-item drop hands over the configured ItemStack itself,
						// with no clone.
						boss.getLocation().getWorld().dropItemNaturally(boss.getLocation(), drop.getItem());
					}
				} else
					player.getInventory().addItem(drop.getItem());
			}

		// Random values are drawn once per call and kept across all of the drop's commands, so
		// every command sees the same number for a key; evolved bosses double each value.
		Map<String, Integer> randomValues = Maps.newHashMap();

		try {
			for (String command : drop.getCommands()) {
				PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder().append("{uuid}", player.getUniqueId().toString()).append("{player}", player.getName());
				for (Map.Entry<String, BossDropRandom> en : drop.getDropRandoms().entrySet()) {
					if (!randomValues.containsKey(en.getKey())){
						int r = en.getValue().getRandom();
						if (boss.isEvolved()){
							r *= 2;
						}
						randomValues.put(en.getKey(), r);
					}
				}
				for (Map.Entry<String, Integer> en : randomValues.entrySet()) {
					placeholderBuilder.append("{" + en.getKey() + "}", en.getValue());
				}
				// Only lines prefixed with [ConsoleCommand] or [Message] do anything: the first
				// kind runs as the console, and the second is sent to the player once {uuid},
				// {player} and the random keys are filled in. Other lines are ignored.
				if (command.startsWith("[ConsoleCommand] ")) {
					command = command.replace("[ConsoleCommand] ", "");
					command = Util.placeholder(command, placeholderBuilder.getPlaceholders());
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
				} else if (command.startsWith("[Message] ")) {
					command = command.replace("[Message] ", "");
					command = Util.placeholder(command, placeholderBuilder.getPlaceholders());
					Util.msg(player, command);
				}
			}
		} catch (Exception e) {
			// An exception stops the drop's remaining commands but does not undo the item already
			// given.
			Logger.red("Invalid boss commands on drop. See console for more.");
			e.printStackTrace();
		}
	}

	/**
	 * The handler given to each constant; callers run it through getDropHandler with the boss
	 * whose loot is being handed out.
	 */
	private final Consumer<ActiveBoss> dropHandler;

	public Consumer<ActiveBoss> getDropHandler() {
		return dropHandler;
	}

	BossDropType(Consumer<ActiveBoss> dropHandler) {
		this.dropHandler = dropHandler;
	}
}
