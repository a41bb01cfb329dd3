package net.syneren.common.modules.modules.itemfilter;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemFilterActionsTest {

    @Test
    void anActiveFilterLeavesUnchosenItemsOnTheGround() {
        // the helmet is dropped two blocks ahead (the player faces +z) and picked up standing on it
        List<String> out = TestServer.perform("join FilterAct1", "console: op FilterAct1", "move FilterAct1 300 64 300", "FilterAct1: /itemfilter toggle",
                "hold FilterAct1 IRON_HELMET", "drop FilterAct1", "move FilterAct1 300 64 302", "tick 50", "inv FilterAct1");
        assertTrue(out.contains("[FilterAct1] (!) Item Filter enabled."), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  ") && l.contains("IRON_HELMET")), String.join("\n", out));
        out = TestServer.perform("FilterAct1: /itemfilter edit", "click FilterAct1 11", "click FilterAct1 0", "close FilterAct1", "tick 5", "inv FilterAct1");
        assertTrue(out.contains("  0: IRON_HELMET x1"), String.join("\n", out));
    }
}
