package net.syneren.common.modules.modules.infinitechest;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class InfiniteChestModuleTest {

    @Test
    void tokensAreGivenAndShown() {
        // The infinite chest needs the hoppers and sell wand modules.
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("HoppersModule");
        TestServer.enableModule("InfiniteChestModule");
        List<String> out = TestServer.perform("join Infchest1", "console: op Infchest1", "Infchest1: /admininfinitechest tokens set Infchest1 0",
                "Infchest1: /admininfinitechest tokens give Infchest1 3");
        assertTrue(out.contains("[Infchest1] 3 infinite chest tokens added to Infchest1 account. New balance: 3"), String.join("\n", out));
        out = TestServer.perform("Infchest1: /infinitechest");
        assertTrue(out.contains("[Infchest1] (!) Infinite Chest Tokens: 3"), String.join("\n", out));
        out = TestServer.perform("Infchest1: /admininfinitechest giveitem Infchest1 1", "inv Infchest1");
        assertTrue(out.contains("[Infchest1] (!) You gave Infchest1 x1 infinite chest."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: CHEST x1 \"Infinite Chest\"")), String.join("\n", out));
    }
}
