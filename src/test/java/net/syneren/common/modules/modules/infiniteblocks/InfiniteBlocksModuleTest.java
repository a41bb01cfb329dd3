/*
 * Gives infinite blocks by admin command and checks that placing one charges the buy price listed
 * in the ShopGUIPlus shop, without using up the item. The shop price is written to the shop file
 * and loaded into the shop manager directly. The player's Vault balance is set to an exact amount,
 * so each charge can be checked by subtraction.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import java.io.File;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InfiniteBlocksModuleTest {

    @Test
    void adminGivesAnInfiniteBlock() {
        TestServer.enableModule("InfiniteBlocksModule");
        List<String> out = TestServer.perform("join Infblock1", "console: op Infblock1", "Infblock1: /admininfiniteblock give Infblock1 obsidian", "inv Infblock1");
        assertTrue(out.contains("[Infblock1] (!) You gave a  obsidian infinite block to Infblock1."), String.join("\n", out));
        assertTrue(out.contains("  0: OBSIDIAN x1 \"Infinite Obsidian\""), String.join("\n", out));
        // An unknown block name is answered with an error message instead of an item.
        out = TestServer.perform("Infblock1: /admininfiniteblock give Infblock1 nosuchblock");
        assertTrue(out.contains("[Infblock1] (!) That block does not exist."), String.join("\n", out));
    }

    @Test
    void placingChargesTheShopPrice() throws Exception {
        TestServer.enableModule("InfiniteBlocksModule");
        // The shop prices obsidian at 5 a block.
        File file = new File("run/plugins/ShopGUIPlus/shops.yml");
        // The ShopGUIPlus folder is created if missing, so save can write the file.
        file.getParentFile().mkdirs();
        YamlConfiguration shops = YamlConfiguration.loadConfiguration(file);
        shops.set("shops.infblocks.items.obsidian.material", "OBSIDIAN");
        shops.set("shops.infblocks.items.obsidian.buyPrice", 5);
        shops.save(file);
        // The saved configuration is handed straight to the shop manager, which picks up the price
        // of 5.
        ShopGuiPlugin.getInstance().getShopManager().load(shops);
        TestServer.perform("join Infblock2", "console: op Infblock2", "Infblock2: /admininfiniteblock give Infblock2 obsidian");
        Player player = Bukkit.getPlayerExact("Infblock2");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        economy.withdrawPlayer(player, economy.getBalance(player));
        economy.depositPlayer(player, 12);
        List<String> out = TestServer.perform("place Infblock2 8001 64 8000 OBSIDIAN", "inv Infblock2");
        assertTrue(out.contains("[Infblock2] - $5"), String.join("\n", out));
        // 12 - 5 = 7.
        assertEquals(7, economy.getBalance(player), 0.001);
        // the paid block is not used up
        assertTrue(out.contains("  0: OBSIDIAN x1 \"Infinite Obsidian\""), String.join("\n", out));

        // The balance drops to 0, below the price of 5.
        economy.withdrawPlayer(player, economy.getBalance(player));
        // This placement uses x 8000, not the paid spot at 8001, so the AIR check below can only
        // concern the refused placement.
        out = TestServer.perform("place Infblock2 8000 64 8000 OBSIDIAN");
        assertTrue(out.contains("[Infblock2] (!) You can not afford to place this."), String.join("\n", out));
        assertEquals(Material.AIR, player.getWorld().getBlockAt(8000, 64, 8000).getType());
    }
}
