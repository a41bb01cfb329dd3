package net.syneren.common.modules.modules.killmessagev2;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KillmessageV2ModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // both versions take /killmessages: the other one is turned off first
        set("killmessagemodule", "enabled", false);
        TestServer.perform("console: craftimodules reload KillmessageModule");
        set("killmessagev2module", "killMessages.enable-custom", true);
        TestServer.enableModule("KillmessageV2Module");
    }

    static void set(String module, String key, Object value) throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/Grizzly/modules/" + module + ".yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(key, value);
        config.save(file);
    }

    @Test
    void menuListsKillMessages() {
        List<String> out = TestServer.perform("join Killmsgv2a", "console: op Killmsgv2a", "Killmsgv2a: /killmessages");
        assertTrue(out.contains("[Killmsgv2a] (inventory) Select your Kill Message"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: IRON_SWORD x1 \"Default Kill Messages\" |  | This Kill Message is already selected")),
                String.join("\n", out));
    }
    @Test
    void pvpKillIsAnnounced() {
        TestServer.perform("join Killmsgv2b", "join Killmsgv2c");
        int victim = Bukkit.getPlayerExact("Killmsgv2c").getEntityId();
        List<String> out = TestServer.perform("kill " + victim + " Killmsgv2b");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsgv2b] Killmsgv2c got killed by Killmsgv2b")), String.join("\n", out));
    }

}
