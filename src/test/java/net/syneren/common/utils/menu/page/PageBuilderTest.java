/*
 * Adds 30 paged tags to the tags module config, enables the module, and walks the /tags menu. The
 * first page shows tag 0 at slot 11 and a next arrow at 50, and clicking a tag toggles it. The
 * next page holds the last tags and a previous arrow at 48, and going back returns to the first
 * page. The config bytes are kept beforehand and are written back, with a reload, in finally.
 */
package net.syneren.common.utils.menu.page;

import java.io.File;
import java.nio.file.Files;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PageBuilderTest {

    /** The menu of /tags (TagsModule): the default tag and 30 more over pages of 28 slots. */
    @Test
    void tagsMenuOpensPagesAndAnswersClicks() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/Grizzly/modules/tagsmodule.yml");
        // The raw bytes are kept so the file can be restored exactly as it was, whatever the test
        // changes.
        byte[] before = Files.readAllBytes(file.toPath());
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < 30; i++) {
            yml.set("tags.Page" + i + ".tag", "[P" + i + "]");
            yml.set("tags.Page" + i + ".permission", "grizzly.tag.page" + i);
            yml.set("tags.Page" + i + ".icon.name", "Page tag " + i);
            yml.set("tags.Page" + i + ".icon.material", "PAPER:0");
        }
        yml.save(file);
        // The module is enabled only after the file is saved, so it reads the 30 new tags.
        TestServer.enableModule("TagsModule");
        try {
            String text = String.join("\n", TestServer.perform("join Pager1", "console: op Pager1", "Pager1: /tags"));
            assertTrue(text.contains("[Pager1] (inventory) Tags"), text);
            assertTrue(text.contains("  11: PAPER x1 \"Page tag 0\" |  | Click here to select this tag"), text);
            assertTrue(text.contains("  50: ARROW x1 \"Next Page ▶\""), text);
            assertFalse(text.contains("Previous Page"), text);

            text = String.join("\n", TestServer.perform("click Pager1 11"));
            // The same slot now offers to unselect the tag, showing that the click selected tag 0.
            assertTrue(text.contains("  11: PAPER x1 \"Page tag 0\" |  | Click here to unselect this tag"), text);

            text = String.join("\n", TestServer.perform("click Pager1 50"));
            // The default tag and tags 0 to 26 fill the first page, so page two starts with tag 27
            // in slot 10 and ends with tag 29 in slot 12, leaving slot 13 empty.
            assertTrue(text.contains("  10: PAPER x1 \"Page tag 27\""), text);
            assertTrue(text.contains("  12: PAPER x1 \"Page tag 29\""), text);
            assertTrue(text.contains("  48: ARROW x1 \"◀ Previous Page\""), text);
            assertFalse(text.contains("Next Page") || text.contains("  13: "), text);

            text = String.join("\n", TestServer.perform("click Pager1 48"));
            assertTrue(text.contains("  11: PAPER x1 \"Page tag 0\""), text);
        } finally {
            Files.write(file.toPath(), before);
            // Reloading after the restore makes the module drop the test tags again.
            TestServer.perform("console: craftimodules reload TagsModule");
        }
    }
}
