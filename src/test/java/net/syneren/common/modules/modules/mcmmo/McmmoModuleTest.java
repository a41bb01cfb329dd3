package net.syneren.common.modules.modules.mcmmo;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class McmmoModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("McmmoModule");
    }

    @Test
    void playerSeesCredits() {
        List<String> out = TestServer.perform("join Mcmmo1", "console: op Mcmmo1", "Mcmmo1: /credits");
        assertTrue(out.contains("[Mcmmo1] (!) You have 0 credits"), String.join("\n", out));
    }

    @Test
    void adminAddsCredits() {
        List<String> out = TestServer.perform("join Mcmmo2", "console: op Mcmmo2", "Mcmmo2: /setcredits Mcmmo2 0", "Mcmmo2: /addcredits Mcmmo2 50", "Mcmmo2: /credits");
        assertTrue(out.contains("[Mcmmo2] You have given Mcmmo2, 50 MCMMO credits."), String.join("\n", out));
        assertTrue(out.contains("[Mcmmo2] (!) You have 50 credits"), String.join("\n", out));
    }

    @Test
    void cannotPayMoreThanTheBalance() {
        List<String> out = TestServer.perform("join Mcmmo3", "join Mcmmo4", "console: op Mcmmo3", "Mcmmo3: /setcredits Mcmmo3 0",
                "Mcmmo3: /credits pay Mcmmo4 999");
        assertTrue(out.contains("[Mcmmo3] (!) You do not have enough credits."), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
