/*
 * Buys the first rank from the ranks menu with Vault money, first without enough and then with
 * enough. It also checks that an opped player is told the rank is already owned.
 */
package net.syneren.common.modules.modules.ingameranks;

import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IngameRanksModuleTest {

    @Test
    void rankIsBoughtOnceItsRequirementsAreMet() {
        TestServer.enableModule("IngameRanksModule");
        TestServer.perform("join Ranks1");
        Player player = Bukkit.getPlayerExact("Ranks1");
        // This player is not opped; it gets only the ranks command permission, through an
        // attachment.
        player.addAttachment(Bukkit.getPluginManager().getPlugin("Grizzly"), "syneren.common.command.ranks", true);
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // An empty balance leaves the rank's requirement unmet at first.
        economy.withdrawPlayer(player, economy.getBalance(player));

        List<String> out = TestServer.perform("Ranks1: /ranks");
        // Slot 11 shows rank 1, Supersaurus, with a ✖ beside its $1,000 cost while the balance is
        // 0.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: SKULL_ITEM x1 \"Rank 1; Supersaurus\"") && line.contains("✖ $1,000")), String.join("\n", out));
        out = TestServer.perform("click Ranks1 11");
        assertTrue(out.contains("[Ranks1] (!) You do not have meet all the requirements."), String.join("\n", out));

        economy.depositPlayer(player, 1500);
        out = TestServer.perform("Ranks1: /ranks", "click Ranks1 11");
        assertTrue(out.contains("[Ranks1] (!) You successfully purchased the Supersaurus rank!"), String.join("\n", out));
        // 1500 deposited minus the 1000 price leaves 500.
        assertEquals(500, economy.getBalance(player), 0.001);
    }

    @Test
    void ownedRankIsNotSoldAgain() {
        TestServer.enableModule("IngameRanksModule");
        // Unlike the first player, this one is opped, and the same click on slot 11 gets the
        // already-owned message.
        List<String> out = TestServer.perform("join Ranks2", "console: op Ranks2", "Ranks2: /ranks", "click Ranks2 11");
        assertTrue(out.contains("[Ranks2] (!) You already own this rank."), String.join("\n", out));
    }
}
