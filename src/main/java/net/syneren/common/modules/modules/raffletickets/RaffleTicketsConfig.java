/*
 * Seeds default settings for one raffle, keyed "money", but only when the file has no "raffles"
 * section. The defaults cover its currency type, raffle time, win message, ticket item look, eight
 * ticket tiers and a GUI with one decorative item. Values go in through addDefault, the Bukkit
 * call that registers defaults; values already set in the file take precedence over them.
 */
package net.syneren.common.modules.modules.raffletickets;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.ObjectSet;

import org.bukkit.configuration.file.FileConfiguration;

public class RaffleTicketsConfig extends ModuleConfig {

    public RaffleTicketsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The whole block is skipped once any "raffles" key exists, so the money raffle is seeded
        // only while no raffle at all is configured.
        if (!file.contains("raffles")) {
            file.addDefault("raffles.money.type","MONEY");
            file.addDefault("raffles.money.raffleTime",1800);
            file.addDefault("raffles.money.win","&a&l(!)&a {winner} won {reward} from the money raffle!");
            file.addDefault("raffles.money.ticket-item.item","SUN_FLOWER");
            file.addDefault("raffles.money.ticket-item.name","&a&l{price}");
            file.addDefault("raffles.money.ticket-item.lore", Arrays.asList(
                    "&fClick here to buy 1x a money raffle",
                    "&fPrice: &a{price}",
                    "",
                    "&fPrize pool: &a{price_pool}"
            ));

            // index is raised before it is used, so the tiers are keyed 1 to 8. It also serves as
            // the ticket amount: the second pair becomes tickets.2 with price 2500, slot 9 and
            // amount 2.
            int index = 0;
            for (ObjectSet<Integer,Integer> set : Arrays.asList(
                    ObjectSet.of(1000,8),
                    ObjectSet.of(2500,9),
                    ObjectSet.of(5000,10),
                    ObjectSet.of(10500,11),
                    ObjectSet.of(25000, 12),
                    ObjectSet.of(50000, 13),
                    ObjectSet.of(100000, 14),
                    ObjectSet.of(125000, 15)
            )) {
                index++;
                file.addDefault("raffles.money.tickets."+index+".price", set.getA());
                file.addDefault("raffles.money.tickets."+index+".slot", set.getB());
                file.addDefault("raffles.money.tickets."+index+".amount", index);
            }

            file.addDefault("raffles.money.gui.name", "Money Raffle");
            file.addDefault("raffles.money.gui.rows", 4);

            // A display-only item at slot 3 whose lore uses the time-left and prize-pool
            // placeholders.
            file.addDefault("raffles.money.gui.dummy-items.1.name","&6&lMoney Raffle");
            file.addDefault("raffles.money.gui.dummy-items.1.item","compass");
            file.addDefault("raffles.money.gui.dummy-items.1.lore",Arrays.asList(
                    "&fTime left: &b{time_left}",
                    "&fPrize pool: &a{price_pool}"
            ));
            file.addDefault("raffles.money.gui.dummy-items.1.slot",3);

        }
    }
}
