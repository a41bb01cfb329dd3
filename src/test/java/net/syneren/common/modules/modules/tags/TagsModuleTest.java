/*
 * Tests choosing tags from the /tags menu, where clicking a tag's slot toggles it and the last
 * lore line tells whether the tag is selected. The slot is printed twice in one run, once when the
 * menu opens and once after the click, so both lore endings show up in the output. One test adds a
 * tag with no permission through the module's settings and removes it afterwards.
 */
package net.syneren.common.modules.modules.tags;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TagsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("TagsModule");
    }

    @Test
    void playerSelectsATag() {
        List<String> out = TestServer.perform("join Tags1", "console: op Tags1", "Tags1: /tags", "click Tags1 10");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: DIAMOND_SWORD x1 \"Auto Clicker Tag\"") && line.endsWith("Click here to select this tag")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: DIAMOND_SWORD x1 \"Auto Clicker Tag\"") && line.endsWith("Click here to unselect this tag")), String.join("\n", out));
    }

    @Test
    void anUnselectedTagStaysUnselectedAfterARejoin() {
        // A name taken from the clock gives a new player on each run, so a choice saved on an
        // earlier run can't decide the result.
        String name = "HbTag" + System.currentTimeMillis() % 100000;
        // The first session selects the tag and the second unselects it, each ending with close
        // and quit; the third join must then show the tag unselected.
        TestServer.perform("join " + name, "console: op " + name, name + ": /tags", "click " + name + " 10", "close " + name, "quit " + name,
                "join " + name, name + ": /tags", "click " + name + " 10", "close " + name, "quit " + name);
        List<String> out = TestServer.perform("join " + name, name + ": /tags");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: DIAMOND_SWORD x1 \"Auto Clicker Tag\"") && line.endsWith("Click here to select this tag")), String.join("\n", out));
    }

    @Test
    void aTagWithoutAPermissionIsSelected() {
        // The added Free tag shows up in slot 11, next to the shipped tag in slot 10.
        TestServer.write("TagsModule", "tags.Free.tag", "&7[Free]");
        TestServer.write("TagsModule", "tags.Free.icon.material", "PAPER");
        TestServer.set("TagsModule", "tags.Free.icon.name", "&aFree Tag");
        // The finally block removes the tag even when an assertion fails.
        try {
            List<String> out = TestServer.perform("join Tags2", "console: op Tags2", "Tags2: /tags", "click Tags2 11");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: PAPER x1 \"Free Tag\"") && line.endsWith("Click here to select this tag")), String.join("\n", out));
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: PAPER x1 \"Free Tag\"") && line.endsWith("Click here to unselect this tag")), String.join("\n", out));
        } finally {
            // Other tests expect only the shipped tags.
            TestServer.set("TagsModule", "tags.Free", null);
        }
    }
}
