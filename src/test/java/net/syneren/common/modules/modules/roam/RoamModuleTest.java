/*
 * Checks the /roam toggle, its radius limit, its empty-inventory rule and what a module reload
 * does to players who are roaming. Setup boots the server and rewrites the menu inventory module's
 * yml so that its enabled line reads false. It reloads that module so the change applies, then
 * enables roaming. Each test uses its own player.
 */
package net.syneren.common.modules.modules.roam;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RoamModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        // the menu item module (off by default) puts a locked item in every inventory, and roaming needs an empty one
        Path file = Paths.get("run/plugins/Grizzly/modules/menuinventorymodule.yml");
        // Every line starting with "enabled:" is replaced, and all other lines are kept as they
        // are.
        Files.write(file, Files.readAllLines(file).stream().map(line -> line.startsWith("enabled:") ? "enabled: false" : line)
                .collect(Collectors.toList()));
        TestServer.perform("console: craftimodules reload MenuInventoryModule");
        TestServer.enableModule("RoamModule");
    }

    @Test
    void roamTogglesOnAndOff() {
        List<String> out = TestServer.perform("join Roam1", "console: op Roam1", "Roam1: /roam", "Roam1: /roam");
        assertTrue(out.contains("[Roam1] (!) You can now roam around for 60 seconds."), String.join("\n", out));
        assertTrue(out.contains("[Roam1] (!) You have exited roaming mode!"), String.join("\n", out));
    }

    @Test
    void aRoamerStaysWithinTheRadius() {
        // The move lands 390 blocks from the start (400 - 10), past the 200-block limit. It is
        // refused and the player stays at 10 4 10, where /roam was used.
        List<String> out = TestServer.perform("join Roam3", "console: op Roam3", "move Roam3 10 4 10", "Roam3: /roam", "move Roam3 400 4 10", "where Roam3");
        assertTrue(out.contains("[Roam3] (!) You are traveling too far! Please stay within 200 blocks."), String.join("\n", out));
        assertTrue(out.contains("[Roam3] (at) world 10 4 10"), String.join("\n", out));
    }

    @Test
    void reloadingTheModuleTakesRoamersBack() {
        // The player moves 10 blocks while roaming. Reloading the module returns the player to 20
        // 4 20, where roaming began.
        List<String> out = TestServer.perform("join Roam4", "console: op Roam4", "move Roam4 20 4 20", "Roam4: /roam", "move Roam4 30 4 30",
                "console: craftimodules reload RoamModule", "where Roam4");
        assertTrue(out.contains("[Roam4] (at) world 20 4 20"), String.join("\n", out));
    }

    @Test
    void roamingNeedsAnEmptyInventory() {
        // A single held stone is enough to refuse roaming.
        List<String> out = TestServer.perform("join Roam2", "console: op Roam2", "hold Roam2 STONE", "Roam2: /roam");
        assertTrue(out.contains("[Roam2] (!) Please clear out your inventory before using this command!"), String.join("\n", out));
    }
}
