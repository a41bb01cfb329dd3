/*
 * Seeds a module's configuration with defaults for a mob-coin currency: feature toggles, the coin
 * item, the shop layout and stock, per-mob drop rates, player messages and sound names. The
 * constructor only passes the module to ModuleConfig, and addToFile does all the work against the
 * FileConfiguration it receives. Plain settings are registered with addDefault, while the shop
 * types, shop items and mob tables are written with set, and only when their whole section is
 * absent, so a file that already has those sections keeps them untouched.
 */
package net.syneren.common.modules.modules.mobcoins;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds no state of its own; every key it defines is a path relative to the FileConfiguration
 * handed to addToFile.
 */
public class MobCoinsConfig extends ModuleConfig {

    public MobCoinsConfig(Module module) {
        super(module);
    }

    /**
     * Calling this again on a filled file leaves user values in place: addDefault only
     * re-registers the same fallbacks, and the guarded set blocks write nothing once their
     * sections exist.
     */
    @Override
    public void addToFile(FileConfiguration file) {
        //Module
        file.addDefault("enabled", false);
        // Every boolean in this block defaults to false and purchase-cooldown to 0; as addDefault
        // values they are fallbacks that get returns for an unset path, not entries stored in the
        // file.
        file.addDefault("refresh-sold-out-only", false);
        file.addDefault("disable-heads-command", false);
        file.addDefault("heads-title", "Head Shop");
        file.addDefault("disable-transfer-command", false);
        file.addDefault("disable-coin-currency", false);
        file.addDefault("purchase-cooldown", 0);
        file.addDefault("mobcoins-by-mobkill", false);

        //Coins
        file.addDefault("coin.material", "DOUBLE_PLANT");
        file.addDefault("coin.name", "&e&lMob Coin &7(Right Click)");
        file.addDefault("coin.lore", Arrays.asList(
                "&7&oYou can use these in /transfer menu to",
                "&7&opurchase ranks, crate keys, and more!"
        ));

        //Shop
        file.addDefault("shop.title", "Transfer Menu");
        file.addDefault("shop.rows", 6);
        // Braced placeholders such as {amount}, {price} and {left} are stored as literal text in
        // all three icon lists.
        file.addDefault("icons.amount", Arrays.asList(
                " &e▪ &fPurchase amount: &e{amount}",
                " &e▪ &fBuy price: &5\u3004&d{price} mobcoins",
                "", "", "&a&lClick here&a to purchase"));
        file.addDefault("icons.lore", Arrays.asList(
                "",
                " &e▪ &fBuy Price: &b\u3004{price} mobcoins/ea",
                " &e▪ &fStock: &a{left}",
                "", "&a&lClick here&a to purchase"
        ));
        // Shares its first four lines with icons.lore and adds a second click line for bulk
        // buying, so the two lists need matching edits to keep their texts aligned.
        file.addDefault("icons.lore-amounts", Arrays.asList(
                "",
                " &e▪ &fBuy Price: &b\u3004{price} mobcoins/ea",
                " &e▪ &fStock: &a{left}",
                "", "&a&lLeft Click&a to purchase",
                "&a&lRight Click&a to purchase in bulk"
        ));

        // The example types are written with set so they become real, editable entries; each type
        // ties a name, which items reference through their type key, to a reset-time and a list of
        // slots.
        if (!file.contains("shop.types")) {
            file.set("shop.types.1.name", "normal");
            file.set("shop.types.1.reset-time", 86400);
            // Slot numbers here and in dummy-items must fit the shop inventory; a Minecraft chest
            // inventory of six rows of nine has 54 slots, indices 0 to 53, and 53 is the highest
            // used in these defaults.
            file.set("shop.types.1.slots", Arrays.asList(23, 24, 25, 32, 33, 34));

            file.set("shop.types.2.name", "special");
            file.set("shop.types.2.reset-time", 259200);
            file.set("shop.types.2.slots", Arrays.asList(20, 29));
        }
        // Both example items use type normal, so they share normal's six slots, while special's
        // slots 20 and 29 get no default item; both also have chance 30 and price 100.
        if (!file.contains("shop.items")) {
            file.set("shop.items.1.material", "FEATHER");
            file.set("shop.items.1.amount", 64);
            file.set("shop.items.1.name", "&e&lJust &b&lA &a&lFeather");
            file.set("shop.items.1.lore", Arrays.asList(
                    "&7&o(( Click to purchase this item))",
                    " &6* &ePrice &f{price}"
            ));
            file.set("shop.items.1.chance", 30);
            file.set("shop.items.1.type", "normal");
            file.set("shop.items.1.price", 100);
            // {member} in the command stays literal text here.
            file.set("shop.items.1.commands", Collections.singletonList("msg {member} complete!"));

            file.set("shop.items.2.material", "diamondblock");
            file.set("shop.items.2.amount", 1);
            file.set("shop.items.2.name", "&e&lWater stone");
            file.set("shop.items.2.lore", Arrays.asList(
                    "&7&o(( Click to purchase this item))",
                    " &6* &ePrice &f{price}"
            ));
            file.set("shop.items.2.chance", 30);
            file.set("shop.items.2.type", "normal");
            file.set("shop.items.2.price", 100);
            file.set("shop.items.2.commands", Collections.singletonList("msg {member} complete!"));
        }
        // Unlike the two blocks above, this guarded block uses addDefault, so the dummy items act
        // as fallbacks rather than being written as entries.
        if (!file.contains("shop.dummy-items")) {
            file.addDefault("shop.dummy-items.coins.material", "DOUBLE_PLANT");
            file.addDefault("shop.dummy-items.coins.amount", 1);
            file.addDefault("shop.dummy-items.coins.name", "&e&l(!) &eYou have &6&n{amount}&e Mob Coins.");
            file.addDefault("shop.dummy-items.coins.slot", 45);
            file.addDefault("shop.dummy-items.coins.lore", Collections.emptyList());

            file.addDefault("shop.dummy-items.info.material", "BOOK");
            file.addDefault("shop.dummy-items.info.amount", 1);
            file.addDefault("shop.dummy-items.info.name", "&8&m-----------------------------------");
            file.addDefault("shop.dummy-items.info.slot", 53);
            // The percentages in this lore are fixed text that match the default mobs chances
            // below (5, 8, 50); they are not read from the mobs section, so changing a chance
            // leaves this text as it is.
            file.addDefault("shop.dummy-items.info.lore", Arrays.asList(
                    "&eMob Coins &7can be earned by killing &e&lHOSTILE&7 mobs.",
                    "&eMob Coins &7will allow you to buy items from the Transfer Menu.",
                    "",
                    "&6&lAvailable Hostile Mobs:",
                    "&8» &eSkeletons, Zombies, and Blazes &8(&75%&8)",
                    "&8» &eCreepers, and Endermen &8(&78%&8)",
                    "&8» &eWithers &8(&750%&8)"
            ));
        }

        // Each upper-case mob key gets a chance and a drops count; the table is only seeded when
        // no mobs section exists, so deleting one mob later does not bring the defaults back.
        if (!file.contains("mobs")) {
            file.set("mobs.BLAZE.chance", 50);
            file.set("mobs.BLAZE.drops", 3);
            file.set("mobs.SKELETON.chance", 5);
            file.set("mobs.SKELETON.drops", 1);
            file.set("mobs.ZOMBIE.chance", 5);
            file.set("mobs.ZOMBIE.drops", 1);
            file.set("mobs.CREEPER.chance", 8);
            file.set("mobs.CREEPER.drops", 1);
            file.set("mobs.ENDERMAN.chance", 8);
            file.set("mobs.ENDERMAN.drops", 1);
            file.set("mobs.WITHER.chance", 50);
            file.set("mobs.WITHER.drops", 1);
        }

        //Messages
        file.addDefault("messages.only-players", "&c&l(!)&c Only players can do this.");
        file.addDefault("messages.no-permission", "&c&l(!)&c You do not have access to do this.");
        file.addDefault("messages.invalid-number", "&c&l(!)&c The number you entered is invalid.");
        file.addDefault("messages.invalid-member", "&c&l(!)&c The member you entered is invalid.");
        file.addDefault("messages.reload-success", "&e&l(!)&e You have successfully reloaded mobcoins.");
        file.addDefault("messages.mobcoins-give", "&e&l(!)&e You have gave &6&n{member}&r &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.mobcoins-give-other", "&e&l(!)&e You have been given &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.mobcoins-take", "&e&l(!)&e You have taken &6&n{member}&r &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.mobcoins-take-other", "&e&l(!)&e You have been taken &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.mobcoins-set", "&e&l(!)&e You set &6&n{member}&e's Mob Coins balance to &6&n{amount}&e.");
        file.addDefault("messages.mobcoins-set-other", "&e&l(!)&e Your Mob Coins balance has been set to &6&n{amount}&e.");
        file.addDefault("messages.mobcoins-reset", "&e&l(!)&e You have reset &6&n{member}&e's Mob Coin balance.");
        file.addDefault("messages.mobcoins-reset-other", "&e&l(!)&e Your Mob Coins balance has been reset.");
        file.addDefault("messages.purchase-success", "&e&l(!)&e You have successfully bought this item.");
        file.addDefault("messages.purchase-cooldown", "&c&l(!)&c You need to wait {cooldown} before purchasing this item.");
        file.addDefault("messages.not-enough", "&e&l(!)&e You don't have &6&n{amount}&e Mob Coins to purchase this.");
        file.addDefault("messages.sold-out", "&c&l(!)&c This item is sold out! You could only buy {max} each time.");
        file.addDefault("messages.coin-redeem", "&a&l+ 1 Mob Coins");
        file.addDefault("messages.coin-redeem-all", "&a&l+ &a&l{amount} Mob Coins");
        file.addDefault("messages.coin-received", "&a&l+ &a&l{amount} Mob Coins");

        file.addDefault("messages.deposit-not-enough", "&e&l(!)&e You don't have &6&n{amount}&e Mob Coins to deposit.");
        file.addDefault("messages.deposit-success", "&e&l(!)&e You have successfully deposited &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.deposit-under-zero", "&c&l(!)&c You may not deposit a negative amount!");
        file.addDefault("messages.withdraw-under-zero", "&c&l(!)&c You may not withdraw a negative amount!");
        file.addDefault("messages.withdraw-not-enough", "&e&l(!)&e You don't have &6&n{amount}&e Mob Coins to withdraw.");
        file.addDefault("messages.withdraw-success", "&e&l(!)&e You have successfully withdrawn &6&n{amount}&e Mob Coins.");
        file.addDefault("messages.withdraw-inventory-full", "&c&l(!)&c You don't have enough space in your inventory.");
        // The two balance formats are string lists, unlike the single-string messages around them.
        file.addDefault("messages.your-balance-format", Arrays.asList(
                "&e&lYour Mob Coins: &f{amount}",
                "&7Use /transfer or /mobcoins withdraw to transfer Mob Coins."
        ));
        file.addDefault("messages.others-balance-format", Arrays.asList(
                "&e&l{member}'s Mob Coins: &f{amount}",
                "&7Use /transfer or /mobcoins withdraw to transfer Mob Coins."
        ));
        file.addDefault("messages.shop-no-permission", "&c&l(!)&c You do not have access to purchase this.");

        //Sounds
        file.addDefault("sounds.deposit-success", "ORB_PICKUP");
        file.addDefault("sounds.withdraw-success", "BAT_TAKEOFF");
        file.addDefault("sounds.transfer-open", "BAT_TAKEOFF");
        file.addDefault("sounds.purchase-success", "LEVEL_UP");
        file.addDefault("sounds.coin-redeem", "FIREWORK_TWINKLE");
        file.addDefault("sounds.coin-received", "FIREWORK_TWINKLE");

    }
}
