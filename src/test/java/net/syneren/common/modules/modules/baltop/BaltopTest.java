package net.syneren.common.modules.modules.baltop;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BaltopTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BaltopModule");
    }

    @Test
    void baltopListsOnlinePlayersByBalance() {
        // the richest player; an op's second argument rebuilds the cached list
        List<String> out = TestServer.perform("join Baltop1", "console: op Baltop1", "console: eco give Baltop1 900000000000", "Baltop1: /baltop 1 refresh");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop1]  Top Balances (Page 1/")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.replaceAll("&[0-9a-f]", "").matches("\\[Baltop1]   +#1 Baltop1: \\$900,000,000,000")), String.join("\n", out));
    }

    @Test
    void essentialsBaltopIsRedirected() {
        List<String> out = TestServer.perform("join Baltop2", "console: op Baltop2", "Baltop2: /balancetop");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop2]  Top Balances (Page 1/")), String.join("\n", out));
    }

    @Test
    void otherStatsHaveTheirOwnTop() {
        List<String> out = TestServer.perform("join Baltop3", "console: op Baltop3", "Baltop3: /mobcoinstop");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Baltop3]  Top Mobcoins (Page 1/")), String.join("\n", out));
    }
}
