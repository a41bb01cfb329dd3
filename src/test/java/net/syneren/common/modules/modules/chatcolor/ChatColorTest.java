package net.syneren.common.modules.modules.chatcolor;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChatColorTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChatColorModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void clickingAColourSetsItAndAgainResetsIt() {
        // The colour is kept in the database, so two clicks show both ways whatever it was before.
        List<String> out = TestServer.perform("join Color1", "console: op Color1", "Color1: /chatcolor", "click Color1 9", "Color1: /chatcolor", "click Color1 9");
        expect(out, "[Color1] (inventory) Select your Chat Color");
        expect(out, "[Color1] (!) Your chat color is now Red.");
        expect(out, "[Color1] (!) Your chat color has been reset.");
    }
}
