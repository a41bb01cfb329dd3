/*
 * Checks the fragment spawner shop. An entry that asks for bronze fragments is refused to a player
 * without any, and a pig spawner is then bought with money alone. The Vault balance is set to an
 * exact amount first, so the price shows up as a plain difference.
 */
package net.syneren.common.modules.modules.fragmentspawnershop;

import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FragmentSpawnerShopModuleTest {

    @Test
    void spawnerIsBoughtWithMoneyAndFragments() {
        // The fragments module is enabled next to the shop, whose entries can require bronze
        // fragments.
        TestServer.enableModule("FragmentsModule");
        TestServer.enableModule("FragmentSpawnerShopModule");
        TestServer.perform("join Spawnshop1", "console: op Spawnshop1");
        Player player = Bukkit.getPlayerExact("Spawnshop1");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // Withdrawing the whole current balance and then depositing 300000 makes the start exactly
        // 300000, whatever an earlier run left behind.
        economy.withdrawPlayer(player, economy.getBalance(player));
        economy.depositPlayer(player, 300000);

        List<String> out = TestServer.perform("Spawnshop1: /spawnershop");
        // The price may be printed as $50,000 or $50k; both forms are accepted.
        assertTrue(out.stream().anyMatch(line -> line.matches("  10: MOB_SPAWNER x1 \"Pig Spawner\" \\|  \\|   \\* Buy Price: \\$50(,000|k)/ea")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  44: BARRIER x1 \"Back to shop\"")), String.join("\n", out));
        out = TestServer.perform("click Spawnshop1 11");
        // Slot 11 holds the entry that needs bronze fragments, and this player has none.
        assertTrue(out.contains("[Spawnshop1] (!) You do not have enough bronze fragments in your inventory."), String.join("\n", out));

        out = TestServer.perform("Spawnshop1: /spawnershop", "click Spawnshop1 10", "inv Spawnshop1");
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: MOB_SPAWNER x1.*")), String.join("\n", out));
        // 300000 minus the 50000 spawner price leaves 250000.
        assertEquals(250000, economy.getBalance(player), 0.001);
    }
}
