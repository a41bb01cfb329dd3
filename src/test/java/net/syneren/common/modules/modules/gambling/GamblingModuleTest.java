/*
 * Writes two money-type gambling bars straight into the module's YAML file before enabling the
 * module, then places bets from players whose Vault balance is reset to a known amount. The bars
 * match in every key except chance, 100 for lucky and 0 for unlucky. Each bet's outcome is
 * therefore fixed, and the balance after each click follows by arithmetic.
 */
package net.syneren.common.modules.modules.gambling;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GamblingModuleTest {

    private static Economy economy;

    /** Two bars paid in money, as an admin configures them: one always wins, one never does. */
    @BeforeAll
    static void configureBars() throws Exception {
        TestServer.perform();
        File file = new File("run/plugins/Grizzly/modules/gamblingmodule.yml");
        // loadConfiguration keeps the keys already in the file, or starts empty when there is
        // none, so only the inventories entries set below change.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        for (String bar : new String[] {"lucky", "unlucky"}) {
            config.set("inventories." + bar + ".type", "money");
            config.set("inventories." + bar + ".inv.name", "&6Bar " + bar);
            config.set("inventories." + bar + ".inv.rows", 3);
            config.set("inventories." + bar + ".items.bet.name", "&eBet");
            config.set("inventories." + bar + ".items.bet.price", 100);
            // The reward of 300.0 is shown as 300 in both the lore and the win message, as
            // asserted below.
            config.set("inventories." + bar + ".items.bet.reward", 300.0);
            config.set("inventories." + bar + ".items.bet.chance", bar.equals("lucky") ? 100 : 0);
            config.set("inventories." + bar + ".items.bet.lore", List.of("&7Price {price}, reward {reward}"));
        }
        config.save(file);
        TestServer.enableModule("GamblingModule");
        economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
    }

    /**
     * Gives a player an exact balance by withdrawing everything and depositing the given amount,
     * so a rerun with a leftover balance still starts at that amount.
     */
    private static Player join(String name, double balance) {
        TestServer.perform("join " + name, "console: op " + name);
        Player player = Bukkit.getPlayerExact(name);
        economy.withdrawPlayer(player, economy.getBalance(player));
        economy.depositPlayer(player, balance);
        return player;
    }

    @Test
    void winningBetPaysTheReward() {
        Player player = join("Gamble1", 150);
        List<String> out = TestServer.perform("Gamble1: /gamblingbar list", "Gamble1: /gamblingbar lucky");
        // The list reply must contain a line naming both bars; \b stops "lucky" from matching only
        // as the tail of "unlucky".
        assertTrue(out.contains("[Gamble1] Available Gambling Bars") && out.stream().anyMatch(line -> line.matches("\\[Gamble1\\] .*\\blucky\\b.*") && line.contains("unlucky")), String.join("\n", out));
        assertTrue(out.contains("[Gamble1] (inventory) Bar lucky"), String.join("\n", out));
        // Slot 0 holds the bet item, with {price} and {reward} in its lore filled from the config.
        assertTrue(out.contains("  0: DOUBLE_PLANT x1 \"Bet\" | Price 100, reward 300"), String.join("\n", out));
        out = TestServer.perform("click Gamble1 0");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Gamble1] (!) You are lucky and earned 300")), String.join("\n", out));
        // 150 - 100 price + 300 reward = 350.
        assertEquals(350, economy.getBalance(player), 0.001);
    }

    @Test
    void losingOrUnaffordableBets() {
        Player player = join("Gamble2", 150);
        List<String> out = TestServer.perform("Gamble2: /gamblingbar unlucky", "click Gamble2 0");
        assertTrue(out.contains("[Gamble2] (!) Better luck next time!"), String.join("\n", out));
        // A lost bet only takes the price: 150 - 100 = 50.
        assertEquals(50, economy.getBalance(player), 0.001);
        // The 50 left is below the 100 price, so the second bet is refused.
        out = TestServer.perform("Gamble2: /gamblingbar unlucky", "click Gamble2 0");
        assertTrue(out.contains("[Gamble2] (!) You cannot afford to purchase this."), String.join("\n", out));
    }
}
