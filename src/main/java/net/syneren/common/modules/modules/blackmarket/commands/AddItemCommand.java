/*
 * Turns the item held by the command sender into a new black market shop entry. onCommand
 * serializes the held stack and takes chance and price from the optional arguments. It adds a
 * fixed currency, a fixed type and a give command. setToConfig then writes the map under the first
 * free numeric key in shop.items, and the module config is saved afterwards. Senders that are not
 * members are ignored without any message.
 */
package net.syneren.common.modules.modules.blackmarket.commands;

import com.google.common.collect.Lists;

import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemSerialization;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class AddItemCommand extends SubCommand<Member> {

    private final BlackMarketModule module;

    public AddItemCommand(BlackMarketModule module, PermissionBase base) {
        super("additem", base);
        this.module = module;
        this.setUsage("<chance> <price>");
    }

    @Override
    public void onCommand(Sender s, String label, String[] args) {
        if (!(s instanceof Member)) {
            return;
        }
        Member member = (Member) s;
        ItemStack itemInHand = member.getItemInHand();
        if (itemInHand == null || itemInHand.getType() == Material.AIR) {
            s.sendMessage("NO-ITEM-IN-HAND");
            return;
        }

        // A null map from serialization is reported the same way as an empty hand.
        Map<String, Object> item = ItemSerialization.save(itemInHand);
        if (item == null) {
            s.sendMessage("NO-ITEM-IN-HAND");
            return;
        }

        // Defaults are 50 for chance and 10000 for price. An argument that does not parse as a
        // number keeps its default and shows no error, so "/additem abc 500" gives chance 50 and
        // price 500.
        double chance = 50;
        if (args.length > 0) {
            Double newDouble = this.getDouble(args[0]);
            if (newDouble != null) {
                chance = newDouble;
            }
        }

        double price = 10000;
        if (args.length > 1) {
            Double newDouble = this.getDouble(args[1]);
            if (newDouble != null) {
                price = newDouble;
            }
        }

        item.put("chance", chance);
        item.put("currency", "souls");
        item.put("type", "normal");
        item.put("price", price);
        // The stored command names only the held material and stack size, for example
        // DIAMOND_SWORD 3, so other item data does not reach the buyer through this command.
        item.put("commands", Lists.newArrayList("give {member} " + itemInHand.getType().name() + " " + itemInHand.getAmount()));

        // Passing 1 makes the key search start at the current key count plus one.
        setToConfig(item, 1);
        // Notify user of the add
        s.msg(
                "&eYou added &6%item%&e to the list of items.".replace("%item%", (item.containsKey("name")) ? Util.color(item.get("name").toString()) : WordUtils.capitalizeFully(item.get("material").toString().replace("_", " ")))
        );
        s.sendMessage("&ewith &6" + Util.format(chance) + "&e% chance and price &6$" + Util.format(price) + "&e.");
        // setToConfig only sets the entry on the loaded config; this call persists it after the
        // confirmation messages.
        module.getConfig().saveConfig();
    }

    /**
     * Tries the key (number of existing keys + increase) and recurses with increase + 1 while that
     * key is taken. With keys 1, 2 and 4, the size 3 gives 4, which is taken, so 5 is used. A
     * missing section means there are no items yet, so key 1 is used.
     */
    public void setToConfig(Map<String, Object> item, int increase) {
        ConfigurationSection section = module.getConfig().getConfigurationSection("shop.items");
        if (section == null) {
            module.getConfig().getConfig().set("shop.items.1", item);
            return;
        }
        String itemIndex = Integer.toString(section.getKeys(false).size() + increase);
        if (section.contains(itemIndex)) {
            this.setToConfig(item, increase + 1);
            return;
        }
        module.getConfig().getConfig().set("shop.items." + itemIndex, item);
    }

    private Double getDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return null;
        }
    }
}
