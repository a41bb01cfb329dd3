package net.syneren.common.modules.modules.killmessage;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class KillmessageModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        // both versions take /killmessages: the other one is turned off first
        set("killmessagev2module", "enabled", false);
        TestServer.perform("console: craftimodules reload KillmessageV2Module");
        set("killmessagemodule", "killMessages.enable-custom", true);
        TestServer.enableModule("KillmessageModule");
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
        List<String> out = TestServer.perform("join Killmsg1", "console: op Killmsg1", "Killmsg1: /killmessages");
        assertTrue(out.contains("[Killmsg1] (inventory) Select your Kill Message"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: IRON_SWORD x1 \"Default Kill Messages\" |  | This Kill Message is already selected")),
                String.join("\n", out));
    }
    @Test
    void pvpKillIsAnnounced() {
        TestServer.perform("join Killmsg2", "join Killmsg3");
        int victim = Bukkit.getPlayerExact("Killmsg3").getEntityId();
        List<String> out = TestServer.perform("kill " + victim + " Killmsg2");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsg2] Killmsg3 got killed by Killmsg2")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Killmsg3] Killmsg3 got killed by Killmsg2")), String.join("\n", out));
    }

}
