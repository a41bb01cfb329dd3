package net.syneren.common.modules.modules.minesuit;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MineSuitModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MineSuitModule");
    }

    @Test
    void suitMenuShowsThePieces() {
        List<String> out = TestServer.perform("join Minesuit1", "console: op Minesuit1", "Minesuit1: /minesuits");
        assertTrue(out.contains("[Minesuit1] (inventory) Mine Suits"), String.join("\n", out));
        assertTrue(out.contains("  10: DIAMOND_HELMET x1 \"Ruby Helmet\" | Click here to purchase"), String.join("\n", out));
    }

    @Test
    void adminGivesOnlyKnownSuits() {
        List<String> out = TestServer.perform("join Minesuit2", "console: op Minesuit2", "Minesuit2: /adminminesuit givesuit Minesuit2 ruby");
        assertTrue(out.contains("[Minesuit2] (!) That suit does not exist. Available suits are:"), String.join("\n", out));
        assertTrue(out.contains("[Minesuit2]  ▏ ruby-suit"), String.join("\n", out));
    }

    @Test
    void pieceIsBoughtWithTheSuitsCurrency() {
        List<String> out = TestServer.perform("join Minesuit3", "console: op Minesuit3", "Minesuit3: /adminminesuit givecurrency Minesuit3 ruby-suit 60",
                "Minesuit3: /minesuits", "click Minesuit3 10", "inv Minesuit3");
        assertTrue(out.contains("[Minesuit3] (!) You purchased a piece of the Ruby Suit."), String.join("\n", out));
        assertTrue(out.contains("  0: SKULL_ITEM x10 \"Ruby\" | A rare crystal found while | mining. Use this crystal to | unlock Mine Suits."), String.join("\n", out));
        assertTrue(has(out, "1: DIAMOND_HELMET x1 \"Ruby Helmet\""), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
