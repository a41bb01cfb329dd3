package net.syneren.common.modules.modules.showinventory;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ShowInventoryModuleTest {

    @BeforeAll
    static void enable() {
        // Players here have no Discord link, which DiscordMute asks of them before they chat.
        TestServer.disableModule("DiscordMuteModule");
        // ChatV2Module formats the same chat without the [inventory] item.
        TestServer.disableModule("ChatV2Module");
        TestServer.enableModule("ChatModule");
        TestServer.enableModule("ShowInventoryModule");
    }

    @Test
    void anOpSharesHisInventoryInChat() {
        List<String> out = TestServer.perform("join Showinv1", "console: op Showinv1", "Showinv1: look at [inventory]");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Showinv1] (chat) ") && line.endsWith("look at »Inventory of Showinv1«")), String.join("\n", out));
    }

    @Test
    void sharingNeedsThePermission() {
        List<String> out = TestServer.perform("join Showinv2", "Showinv2: look at [inventory]");
        assertTrue(out.contains("[Showinv2] (!) You do not have permission."), String.join("\n", out));
    }

    @Test
    @SuppressWarnings("unchecked")
    void anotherPlayerOpensTheSharedInventory() throws Exception {
        TestServer.perform("join Showinv3", "console: op Showinv3", "hold Showinv3 DIAMOND 3", "Showinv3: mine [inventory]");
        // the id the chat link carries, read from the plug-in's cache (the launcher prints no click events)
        Map<UUID, ?> inventories = (Map<UUID, ?>) Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader()
                .loadClass(ShowInventoryModule.class.getName()).getMethod("getInventories").invoke(null);
        UUID shared = null;
        for (Map.Entry<UUID, ?> entry : inventories.entrySet()) {
            if (entry.getValue().getClass().getMethod("getOwner").invoke(entry.getValue()).equals("Showinv3")) shared = entry.getKey();
        }
        List<String> out = TestServer.perform("join Showinv4", "console: op Showinv4", "Showinv4: /showinventory " + shared, "close Showinv4", "Showinv4: /showinventory " + UUID.randomUUID());
        assertTrue(out.contains("[Showinv4] (inventory) Inventory of Showinv3"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.matches("  \\d+: DIAMOND x3")), String.join("\n", out));
        assertTrue(out.contains("[Showinv4] (!) This inventory does not exist anymore."), String.join("\n", out));
    }
}
