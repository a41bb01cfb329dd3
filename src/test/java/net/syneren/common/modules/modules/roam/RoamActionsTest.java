package net.syneren.common.modules.modules.roam;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RoamActionsTest {

    @BeforeAll
    static void enable() {
        // the menu item module puts a locked item in every inventory, and roaming needs an empty one
        TestServer.disableModule("MenuInventoryModule");
        TestServer.enableModule("RoamModule");
    }

    @Test
    void aRoamingPlayerPicksNothingUp() {
        // RoamAct2 drops three diamonds at 900 64 900. RoamAct1 roams there and waits 50 ticks
        // beside them.
        List<String> out = TestServer.perform("join RoamAct1", "join RoamAct2", "console: op RoamAct1", "move RoamAct2 900 64 900",
                "hold RoamAct2 DIAMOND 3", "drop RoamAct2", "RoamAct1: /roam", "move RoamAct1 900 64 902", "tick 50", "inv RoamAct1");
        assertTrue(out.contains("[RoamAct1] (!) You can now roam around for 60 seconds."), String.join("\n", out));
        // No inventory line may hold the dropped stack while roaming.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  ") && l.contains("DIAMOND x3")), String.join("\n", out));
        // leaving roam mode takes the player back, so it walks onto the item again
        out = TestServer.perform("RoamAct1: /roam", "move RoamAct1 900 64 902", "tick 5", "inv RoamAct1");
        // Out of roam mode, the stack lands in the empty first slot.
        assertTrue(out.contains("  0: DIAMOND x3"), String.join("\n", out));
    }
}
