package net.syneren.common.modules.modules.ingameranks.commands;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.ingameranks.IngameRanksModule;
import net.syneren.common.modules.modules.ingameranks.core.Rank;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.requirements.Requirable;

import org.bukkit.inventory.ItemStack;

public class RanksCommand extends Command<Member> {

	private final IngameRanksModule module;

	public RanksCommand(IngameRanksModule module) {
		super("ranks");
		setAliases(Arrays.asList("rankup", "ingameranks", "ingamerank", "rankups"));

		this.module = module;
	}

	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		SynerenMenu<Member> menu = new SynerenMenu<>("Ranks", 4);

		for (int i = 1; i < menu.getLines() - 1; i++) {
			for (int j = 1; j < 8; j++) {
				menu.setItem(i * 9 + j, Color.GRAY.getStainedGlassPane());
			}
		}

		for (Rank rank : module.getRanks()) {
			menu.addMenuClick(getIcon(member, rank), type -> {
				if (!hasPermission(member, rank)) {
					member.msg(module.getSettings().getMessageUnlockLower());
					member.closeInventory();
					return;
				}

				if (alreadyUnlocked(member, rank)) {
					member.msg(module.getSettings().getMessageAlreadyOwned());
					member.closeInventory();
					return;
				}

				upgrade(rank, member, (success) -> {
					if (!success) {
						member.msg(module.getSettings().getMessageNoReqs());
						member.closeInventory();
						return;
					}

					List<ObjectSet<String, String>> placeholders = new ArrayList<>();
					placeholders.add(new ObjectSet<>("{player}", member.getName()));
					placeholders.add(new ObjectSet<>("{member}", member.getName()));

					Util.placeholders(rank.getCommands(), placeholders).forEach(Util::console);

					member.msg(module.getSettings().getMessagePurchased().replace("{rank}", rank.getName()));
					member.closeInventory();
				});
			}, rank.getConfigItem().getSlot());
		}

		menu.openMenu(member);
	}

	// Upgrades a player, checks if a player has the right requirements and takes them.
	private <T extends Member> void upgrade(Rank rank, T member, Consumer<Boolean> meets) {
		Map<Requirable<T, ?>, Number> requirementsMap = rank.getRequirements(member);

		// A rank without requirements is always granted
		if (requirementsMap.isEmpty()) {
			meets.accept(true);
			return;
		}

		// Check if a member meets every requirement
		boolean meetsValue = true;
		for (Map.Entry<Requirable<T, ?>, Number> requirements : requirementsMap.entrySet()) {
			if (!meetsRequirement(member, requirements.getValue(), requirements.getKey())) {
				meetsValue = false;
				break;
			}
		}

		if (!meetsValue) {
			meets.accept(false);
			return;
		}

		AtomicInteger done = new AtomicInteger(0);
		AtomicInteger successFull = new AtomicInteger(0);
		int size = requirementsMap.size();

		for (Map.Entry<Requirable<T, ?>, Number> requirements : requirementsMap.entrySet()) {
			requirements.getKey().take(member, requirements.getValue(), (success) -> {
				if (success)
					successFull.incrementAndGet();

				if (done.incrementAndGet() >= size) {
					if (successFull.get() >= done.get())
						meets.accept(true);
					else
						meets.accept(false);
				}
			});
		}
	}

	private <T extends Member> boolean meetsRequirement(T member, Number amount, Requirable<T, ?> requirable) {
		return requirable.has(member, amount);
	}

	private boolean alreadyUnlocked(Member member, Rank rank) {
		for (String s : rank.getDenyPermissions()) {
			if (member.hasPermission(s)) {
				return true;
			}
		}
		return false;
	}

	private boolean hasPermission(Member member, Rank rank) {
		String perm = rank.getPermissionNeeded();

		if (perm != null && !perm.isEmpty()) {
			return member.hasPermission(perm);
		}

		return true;
	}

	public <T extends Member> ItemStack getIcon(T member, Rank rank) {
		Config config = module.getConfig();
		List<ObjectSet<String, String>> placeholders = Lists.newArrayList();

		placeholders.add(new ObjectSet<>("{name}", rank.getName()));
		placeholders.add(new ObjectSet<>("{unlock}", (alreadyUnlocked(member, rank) ? config.getString("messages.gui-rank-unlocked") : config.getString("messages.gui-rank-locked"))));

		ItemBuilder builder = ItemBuilder.of(rank.getConfigItem(), placeholders);

		// Add lore from config with placeholders
		List<String> lore = Util.placeholders(config.getStringList("messages.gui-unlock-lore"), placeholders);

		// Description lore
		List<String> description = Lists.newArrayList();
		for (String s : rank.getDescription()) {
			description.add(config.getString("messages.gui-unlock-lore-label") + s);
		}

		// Requirements lore
		List<String> reqs = Lists.newArrayList();
		for (Map.Entry<Requirable<T, ?>, Number> requirements : rank.getRequirements(member).entrySet()) {
			boolean has = requirements.getKey().has(member, requirements.getValue());

			String l = has ? config.getString("messages.has-requirement-lore") : config.getString("messages.hasnt-requirement-lore");

			reqs.add(l.replace("{requirement}", requirements.getKey().getDisplayName(requirements.getValue())));
		}

		List<String> newLore = Lists.newArrayList();
		for (String l : lore) {
			if (l.equalsIgnoreCase("{perks}")) {
				for (String perk : description) {
					newLore.add(Util.color(perk));
				}
			} else if (l.equalsIgnoreCase("{requirements}")) {
				for (String req : reqs) {
					newLore.add(Util.color(req));
				}
			} else
				newLore.add(l);
		}

		builder.setLore(newLore);

		return builder.toItemStack();
	}
}
