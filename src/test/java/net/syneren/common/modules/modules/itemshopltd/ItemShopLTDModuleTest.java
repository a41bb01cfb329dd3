package net.syneren.common.modules.modules.itemshopltd;

import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemShopLTDModuleTest {

    @Test
    void activeItemIsBoughtForMoney() {
        TestServer.enableModule("ItemShopLTDModule");
        // The rotation task rolls the active items on its first run.
        TestServer.perform("tick 25", "join Itemshop1", "console: op Itemshop1");
        Player player = Bukkit.getPlayerExact("Itemshop1");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        economy.withdrawPlayer(player, economy.getBalance(player));

        List<String> out = TestServer.perform("Itemshop1: /itemshop buy");
        assertTrue(out.stream().anyMatch(line -> line.matches("  11: (STONE|DIRT|COAL) x1 .*\\| Buy \\| .*")), String.join("\n", out));
        out = TestServer.perform("click Itemshop1 11", "click Itemshop1 11");
        assertTrue(out.contains("[Itemshop1] (!) You do not have enough money."), String.join("\n", out));

        economy.depositPlayer(player, 10);
        out = TestServer.perform("Itemshop1: /itemshop buy", "click Itemshop1 11", "click Itemshop1 11", "inv Itemshop1");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Itemshop1] (!) You successfully bought 2x ")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: (STONE|DIRT|COAL) x2")), String.join("\n", out));
        assertTrue(economy.getBalance(player) < 10);
    }
}
