/*
 * Checks that portals do not form inside listed WorldGuard regions but do form outside them. The
 * region is written to the regions file after boot and loaded with rg load. The portal trap
 * module's warning to a player standing in a formed portal is how each test sees whether the
 * portal formed.
 */
package net.syneren.common.modules.modules.portalpatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PortalPatchTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        // portalpatch1 spans x and z 8000 to 8010 over the full height, so a frame at 8002 is
        // inside it and one at 8102 is not
        File regions = new File("run/plugins/WorldGuard/regions.yml");
        regions.getParentFile().mkdirs();
        YamlConfiguration wg = YamlConfiguration.loadConfiguration(regions);
        wg.set("regions.world.portalpatch1.min", List.of(8000, 0, 8000));
        wg.set("regions.world.portalpatch1.max", List.of(8010, 255, 8010));
        wg.save(regions);
        TestServer.write("PortalPatchModule", "regions.world", List.of("portalpatch1"));
        TestServer.enableModule("PortalPatchModule");
        // a player standing in a portal is told by the portal trap module, which shows whether the portal formed
        TestServer.enableModule("PortalTrapModule");
        // the plug-in takes its copy of the regions at most 200 ticks later
        TestServer.perform("console: rg load", "join Portalpatch1", "tick 210");
    }

    @Test
    void portalsDoNotFormInsideTheListedRegions() {
        List<String> out = TestServer.perform(light(8002, 8005));
        // the player stands inside the frame for 300 ticks, and with no portal the trap warning
        // never appears
        out.addAll(TestServer.perform("move Portalpatch1 8003 66 8005", "tick 300"));
        assertFalse(out.stream().anyMatch(l -> l.startsWith("[Portalpatch1] The portal will be disabled")), String.join("\n", out));
    }

    @Test
    void portalsFormElsewhere() {
        List<String> out = TestServer.perform(light(8102, 8105));
        // the player is moved well away from the portal after the wait
        out.addAll(TestServer.perform("move Portalpatch1 8103 66 8105", "tick 300", "move Portalpatch1 8200 65 8200"));
        assertTrue(out.contains("[Portalpatch1] The portal will be disabled in 5 seconds. Move out to cancel. (Trap detection)"), String.join("\n", out));
    }

    /** An obsidian frame, two wide and three high inside, lit with fire. */
    private static String[] light(int x, int z) {
        List<String> actions = new ArrayList<>();
        // rows at y 65 and 69 span x+1 and x+2, and columns at x and x+3 cover y 66 to 68, with
        // the corners left out; for x 8002 the columns are at 8002 and 8005
        for (int i = 1; i <= 2; i++) {
            actions.add("place Portalpatch1 " + (x + i) + " 65 " + z + " OBSIDIAN");
            actions.add("place Portalpatch1 " + (x + i) + " 69 " + z + " OBSIDIAN");
        }
        for (int y = 66; y <= 68; y++) {
            actions.add("place Portalpatch1 " + x + " " + y + " " + z + " OBSIDIAN");
            actions.add("place Portalpatch1 " + (x + 3) + " " + y + " " + z + " OBSIDIAN");
        }
        // fire on the lower inside block lights the frame
        actions.add("place Portalpatch1 " + (x + 1) + " 66 " + z + " FIRE");
        return actions.toArray(new String[0]);
    }
}
