/*
 * Splits a list of ready-made chat lines into pages of nine and sends one page to a member. The
 * page comes with a colored "Page x/y" header and, when another page follows, a clickable line
 * that runs "/<commandLabel> <page+1>". Only lines before the first one starting with "#" are
 * counted and shown. In one-page mode the header and the link are left out, and up to twenty lines
 * from the top are sent.
 */
package net.syneren.common.modules.modules.baltop.util;

import com.earth2me.essentials.I18n;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class TPager {

    /**
     * The list is stored as given, not copied, so later changes to it show up in the next showPage
     * call.
     */
    private final transient List<String> cache;
    private final transient boolean onePage;

    public TPager(final List<String> cache) {
        this(cache, false);
    }

    public TPager(final List<String> cache, final boolean onePage) {
        this.cache = cache;
        this.onePage = onePage;
    }

    public void showPage(final String pageStr,
                         final String chapterPageStr,
                         final String commandLabel,
                         final Member member) {

        final List<String> lines = cache;

        // Text that is not a number and values below 1 both become page 1. A page past the end is
        // not clamped; it just prints no lines.
        int page;
        try {
            page = Integer.parseInt(pageStr);
        } catch (NumberFormatException ex) {
            page = 1;
        }
        if (page < 1) {
            page = 1;
        }

        // A single page always starts at the first line
        final int start = onePage ? 0 : (page - 1) * 9;
        int end = 0;

        for (int i = 0; i < lines.size(); i++) {
            final String line = lines.get(i);

            // Count the lines before the first one starting with "#"
            if (!line.startsWith("#")) {
                end++;
                continue;
            }

            break;
        }

        // This is ceiling division: 20 counted lines give 20 / 9 = 2, plus 1 for the remainder of
        // 2, so 3 pages.
        final int pages = end / 9 + (end % 9 > 0 ? 1 : 0);

        if (!onePage && commandLabel != null) {
            final StringBuilder content = new StringBuilder();

            String[] title = commandLabel.split(" ", 2);
            if (title.length > 1) {
                content.append(I18n.capitalCase(title[0]))
                        .append(": ");
                content.append(title[1]);
            } else {
                content.append(I18n.capitalCase(commandLabel));
            }

            member.sendMessage(Util.color(chapterPageStr + " &7(Page " + Util.format(page) + "/" + Util.format(pages) + ")"));
        }

        member.sendMessage("   ");

        for (int i = start; i < end && i < start + (onePage ? 20 : 9); i++) {
            member.sendMessage("\u00a7r" + lines.get(i));
        }

        // The next-page link is sent only while a later page exists, so the last page has none.
        if (!onePage && page < pages && commandLabel != null) {
            member.sendMessage("   ");

            final TextComponent component = new TextComponent(Util.color(" &a&lClick here &7to go to the next page"));
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Util.color(
                    "&7Click to run &e/"
                            + commandLabel + " " + (page + 1))).create()));
            component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/"
                    + commandLabel + " " + (page + 1)));

            // The link is sent through the player's spigot view because it carries click and hover
            // events, which the plain sendMessage calls above do not carry.
            member.getPlayer().spigot().sendMessage(component);
        }
    }
}
