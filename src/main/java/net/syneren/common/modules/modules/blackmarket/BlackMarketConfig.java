/*
 * Puts the default black market settings into the module's configuration file. These cover the
 * on/off and refresh flags, the shop title and row count, two sample shop types with reset times
 * and slots, two sample items, two dummy display items, player messages and sound names. Plain
 * settings use addDefault, which only supplies a fallback value. The sample types and items are
 * written with set, but only when their whole section is absent, so a server's own types and items
 * are not overwritten here.
 */
package net.syneren.common.modules.modules.blackmarket;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BlackMarketConfig extends ModuleConfig {

    public BlackMarketConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("enabled", false);

        file.addDefault("refresh-sold-out-only", false);

        file.addDefault("shop.title", "Black Market");
        file.addDefault("shop.rows", 6);

        // The check covers the whole section, so a file with even one custom type gets neither
        // sample type written.
        if (!file.contains("shop.types")) {
            file.set("shop.types.1.name", "normal");
            file.set("shop.types.1.reset-time", 86400);
            file.set("shop.types.1.slots", Arrays.asList(23, 24, 25, 32, 33, 34));

            file.set("shop.types.2.name", "special");
            file.set("shop.types.2.reset-time", 259200);
            file.set("shop.types.2.slots", Arrays.asList(20, 29));
        }

        // Each sample item points to a type through its name field ("normal").
        // BlackMarketModule.loadItems drops any item whose currency, type, price, commands, amount
        // or lore is missing, and it also drops an item with a missing or zero chance when its
        // type is not fixed-item.
        if (!file.contains("shop.items")) {
            file.set("shop.items.1.material", "FEATHER");
            file.set("shop.items.1.amount", 64);
            file.set("shop.items.1.name", "&e&lJust &b&lA &a&lFeather");
            file.set("shop.items.1.lore", Arrays.asList(
                    "&7&o(( Click to purchase this item))",
                    " &6* &ePrice &f{price}"
            ));
            file.set("shop.items.1.chance", 30);
            // The currency is resolved by name when items load, and an unknown name makes the
            // module skip the item with an error.
            file.set("shop.items.1.currency", "souls");
            file.set("shop.items.1.type", "normal");
            file.set("shop.items.1.price", 100);
            // Commands are stored as plain text that keeps the {member} token.
            file.set("shop.items.1.commands", Collections.singletonList("msg {member} complete!"));

            file.set("shop.items.2.material", "diamondblock");
            file.set("shop.items.2.amount", 1);
            file.set("shop.items.2.name", "&e&lWater stone");
            file.set("shop.items.2.lore", Arrays.asList(
                    "&7&o(( Click to purchase this item))",
                    " &6* &ePrice &f{price}"
            ));
            file.set("shop.items.2.chance", 30);
            file.set("shop.items.2.currency", "souls");
            file.set("shop.items.2.type", "normal");
            file.set("shop.items.2.price", 100);
            file.set("shop.items.2.commands", Collections.singletonList("msg {member} complete!"));
        }

        // Unlike the sample types and items, the dummy items are added with addDefault, so they
        // act as fallback values rather than explicit entries in the file.
        if (!file.contains("shop.dummy-items")) {
            file.addDefault("shop.dummy-items.coins.material", "DOUBLE_PLANT");
            file.addDefault("shop.dummy-items.coins.amount", 1);
            file.addDefault("shop.dummy-items.coins.name", "&e&l(!) &eYou have &6&n{souls}&e Souls.");
            // The slot must not be 0, because selectDummies treats 0 as a missing slot and skips
            // the dummy; 45 and 53 pass that check.
            file.addDefault("shop.dummy-items.coins.slot", 45);
            file.addDefault("shop.dummy-items.coins.lore", Collections.emptyList());

            file.addDefault("shop.dummy-items.info.material", "BOOK");
            file.addDefault("shop.dummy-items.info.amount", 1);
            file.addDefault("shop.dummy-items.info.name", "&8&m-----------------------------------");
            file.addDefault("shop.dummy-items.info.slot", 53);
            file.addDefault("shop.dummy-items.info.lore", Arrays.asList(
                    "&eMob Coins &7can be earned by killing &e&lHOSTILE&7 mobs.",
                    "&eMob Coins &7will allow you to buy items from the Transfer Menu.",
                    "",
                    "&6&lAvailable Hostile Mobs:",
                    "&8\u00bb &eSkeletons, Zombies, and Blazes &8(&75%&8)",
                    "&8\u00bb &eCreepers, and Endermen &8(&78%&8)",
                    "&8\u00bb &eWithers &8(&750%&8)"
            ));
        }

        // The message texts keep tokens such as {cooldown}, {amount} and {max} literally, to be
        // filled in when the messages are sent.
        file.addDefault("messages.purchase-success", "&e&l(!)&e You have successfully bought this item.");
        file.addDefault("messages.purchase-cooldown", "&c&l(!)&c You need to wait {cooldown} before purchasing this item.");
        file.addDefault("messages.not-enough", "&e&l(!)&e You don't have &6&n{amount}&e Mob Coins to purchase this.");
        file.addDefault("messages.sold-out", "&c&l(!)&c This item is sold out! You could only buy {max} each time.");

        file.addDefault("sounds.transfer-open", "BAT_TAKEOFF");
        file.addDefault("sounds.purchase-success", "LEVEL_UP");
    }
}
