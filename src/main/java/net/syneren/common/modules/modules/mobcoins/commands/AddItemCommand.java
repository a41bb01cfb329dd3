/*
 * Adds the held item to the mob coin shop from a member command. The item is serialized to a map,
 * shop fields are added to it, the map is stored under a free numbered key, and the module config
 * is then saved to disk. Senders that are not members get no reply, and unreadable numbers fall
 * back to defaults.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import com.google.common.collect.Lists;

import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemSerialization;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Subcommand that copies the held item into the shop list under "shop.items" with a chance, a
 * price, type "normal" and a command that gives the buyer that item.
 */
public class AddItemCommand extends SubCommand<Member> {

	private MobCoins module;

	public AddItemCommand(MobCoins module, PermissionBase base) {
		super("additem", base);
		this.module = module;
		setUsage("<chance> <price>");
	}

	@Override
	public void onCommand(Sender s, String label, String[] args) {
		if (!(s instanceof Member))
			return;
		Member member = (Member) s;

		// An empty hand and an item that serializes to null both produce the same reply.
		ItemStack itemInHand = member.getItemInHand();

		if (itemInHand == null || itemInHand.getType() == Material.AIR) {
			s.sendMessage("NO-ITEM-IN-HAND");
			return;
		}

		Map<String, Object> item = ItemSerialization.save(itemInHand);

		if (item == null) {
			s.sendMessage("NO-ITEM-IN-HAND");
			return;
		}

		// Defaults to 50 when the argument is absent or cannot be parsed; for example "abc" leaves
		// 50.
		double chance = 50.0;
		if (args.length > 0) {
			Double newDouble = getDouble(args[0]);
			if (newDouble != null)
				chance = newDouble.doubleValue();
		}

		// Defaults to 10000 under the same rules as chance.
		double price = 10000;
		if (args.length > 1) {
			Double newDouble = getDouble(args[1]);
			if (newDouble != null)
				price = newDouble.doubleValue();
		}

		item.put("chance", chance);
		item.put("type", "normal");
		item.put("price", price);
		// The give command carries only the material name and stack size, so three diamonds become
		// "give {member} DIAMOND 3".
		item.put("commands", Lists.newArrayList("give {member} " + itemInHand.getType().name() + " " + itemInHand.getAmount()));

		setToConfig(item, 1);
		
		// Shows the colored "name" entry when the serialized map has one, or otherwise the
		// material with underscores turned to spaces and each word capitalized, so DIAMOND_SWORD
		// shows as "Diamond Sword".
		s.msg("&eYou added &6%item%&e to the list of items."
				.replace("%item%", item.containsKey("name") ? Util.color(item.get("name").toString())
						: WordUtils.capitalizeFully(item.get("material").toString().replace("_", " "))));
		s.sendMessage("&ewith &6" + Util.format(chance) + "&e% chance and price &6$" + Util.format(price) + "&e.");
		// setToConfig only changes the in-memory config, so this save is what writes the new entry
		// to disk.
		module.getConfig().saveConfig();
	}

	/**
	 * Tries the key count plus increase and recurses with a larger increase while that key is
	 * taken. With keys "1", "2" and "4", the count is 3, so it tries "4", finds it taken, and then
	 * writes "5". A missing section always gets key "1".
	 */
	public void setToConfig(Map<String, Object> item, int increase) {
		ConfigurationSection section = module.getConfig().getConfigurationSection("shop.items");
		if (section == null) {
			module.getConfig().getConfig().set("shop.items.1", item);
		} else {
			String itemIndex = Integer.toString(section.getKeys(false).size() + increase);
			if (section.contains(itemIndex)) {
				setToConfig(item, ++increase);
				return;
			}
			module.getConfig().getConfig().set("shop.items." + itemIndex, item);
		}
	}

	/**
	 * Any parse failure, including a null string, gives null so callers keep their default.
	 */
	private Double getDouble(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return null;
		}
	}
}
