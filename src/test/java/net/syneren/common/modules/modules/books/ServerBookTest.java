/*
 * Checks server books: the admin command sends a book-open payload to a player, an unknown book
 * name is refused, and a book set to open on join does so within 40 ticks of joining.
 */
package net.syneren.common.modules.modules.books;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerBookTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ServerBookModule");
    }

    @Test
    void adminOpensABookForAPlayer() {
        List<String> out = TestServer.perform("join Books1", "console: adminserverbook showbook Books1 example");
        assertTrue(out.contains("[Books1] (payload) MC|BOpen 0 bytes"), String.join("\n", out));
    }

    @Test
    void unknownBooksAreRefused() {
        List<String> out = TestServer.perform("join Books2", "console: op Books2", "Books2: /adminserverbook showbook Books2 nope");
        assertTrue(out.contains("[Books2] (!) Please enter a valid book."), String.join("\n", out));
    }

    @Test
    void anOnJoinBookOpensTwoSecondsAfterJoining() throws Exception {
        setOnJoin(true);
        try {
            // 40 ticks at Minecraft's 20 ticks a second are the two seconds in the test's name.
            List<String> out = TestServer.perform("join Books3", "tick 40");
            assertTrue(out.contains("[Books3] (payload) MC|BOpen 0 bytes"), String.join("\n", out));
        } finally {
            // other tests' players should not get the book
            setOnJoin(false);
        }
    }

    /**
     * Writes the example book's on-join flag and reloads the module so the change takes effect.
     */
    private static void setOnJoin(boolean onJoin) throws Exception {
        TestServer.write("ServerBookModule", "books.example.on-join", onJoin);
        TestServer.perform("console: craftimodules reload ServerBookModule");
    }
}
