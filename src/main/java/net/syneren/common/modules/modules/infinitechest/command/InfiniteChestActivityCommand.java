/*
 * Shows one infinite chest's activity log, six entries per page, and is reached with a chest UUID
 * and an optional zero-based page number. The chest is looked up in the module's activity map, its
 * logs are sorted newest first, and each entry on the page is printed. It then adds clickable
 * previous/next links that rerun this same command with the page moved by one.
 */
package net.syneren.common.modules.modules.infinitechest.command;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestActivityLog;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.page.Pagination;
import net.syneren.common.utils.time.DurationFormatter;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class InfiniteChestActivityCommand extends Command<InfiniteChestMember> {

    private final InfiniteChestModule module;

    public InfiniteChestActivityCommand(InfiniteChestModule module) {
        super("infinitechestactivity");
        setPermission(null);
        this.module = module;
    }

    @Override
    public void onPlayerCommand(InfiniteChestMember target, String label, String[] args) {
        // Without a UUID argument, or with an unparsable one, the command returns without any
        // message.
        if (args.length <= 0) {
            return;
        }

        UUID uuid;
        try {
            uuid = UUID.fromString(args[0]);
        } catch (IllegalArgumentException ex) {
            return;
        }

        // Pages are zero-based inside the code and shown one-based, so `/label <uuid> 1` displays
        // "Page 2/…".
        int page = 0;
        if (args.length > 1) {
            try {
                page = Integer.parseInt(args[1]);
            } catch (Exception exception) {
                // Ignored, falls back to the first page
            }
        }

        // The chest is found by UUID in the module's activity map, not in the map of placed
        // chests.
        InfiniteChest infiniteChest = module.getInfiniteChestActivity().get(uuid);
        if (infiniteChest == null) {
            target.msgPrefix("&c", "This infinite chest activity log is no longer available to check.");
            return;
        }

        if (infiniteChest.getLogs().isEmpty()) {
            target.msgPrefix("&c", "Your infinite chest has no activity logs.");
            return;
        }

        // The last-viewed time is stamped only after the chest is known to have at least one log.
        infiniteChest.setLastActivityLogTime(System.currentTimeMillis());

        List<InfiniteChestActivityLog> allLogs = infiniteChest.getLogs();
        // Sorts the list returned by `getLogs` in place, by time from newest to oldest.
        allLogs.sort((o1, o2) -> o2.getTime().compareTo(o1.getTime()));

        Pagination<InfiniteChestActivityLog> entries = new Pagination<>(6, allLogs);

        // An out-of-range page, such as 9 when only 2 pages exist, falls back to the first page
        // instead of showing nothing.
        if (!entries.pageExist(page)) {
            page = 0;
        }

        target.msg("");
        target.msg("&e&l&nInfinite Chest Activity Logs&r &7(Page " + (page + 1) + "/" + entries.totalPages() + ")");
        target.msg("");

        List<InfiniteChestActivityLog> logs = new ArrayList<>(entries.getPage(page));
        logs.sort((o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));

        Collections.reverse(logs);

        // Entries are printed in the order `getPage` returns them, with amount, price and the time
        // since the entry was logged.
        for (InfiniteChestActivityLog entry : entries.getPage(page)) {
            String name = entry.getName();
            String action = entry.getAction();
            long amount = entry.getAmount();
            BigDecimal price = entry.getPrice();
            long time = entry.getTime();

            target.msg(" &e" + name + "&f " + action + " &f(&e" + Util.format(amount) + "x&f) for &a$" + Util.format(price) + " &7(" + DurationFormatter.CONCISE.formatDateDiff(time) + " ago)");
        }

        TextComponent component = new TextComponent("");
        boolean show = false;

        // Each link's click command repeats the label and UUID with page ± 1, so clicking calls
        // `onPlayerCommand` again. The bar is only sent when at least one link exists.
        if (entries.isPrevious(page)) {
            show = true;
            addExtra(component, "  &e&l< &7Previous Page&r ", "&7&oClick to go to the previous page", "/" + label + " " + uuid + " " + (page - 1));
        }

        if (entries.isNextPage(page)) {
            show = true;
            addExtra(component, "  &7Next Page &e&l>", "&7&oClick to go to the next page", "/" + label + " " + uuid + " " + (page + 1));
        }

        if (show) {
            target.sendMessage(component);
        }

        target.msg("");
    }

    /**
     * Turns `&` color codes in the label and hover text into components, makes clicking run `cmd`
     * as the player, and appends the result to `base`, which is also returned.
     */
    private TextComponent addExtra(TextComponent base, String text, String hover, String cmd) {
        TextComponent component = new TextComponent(TextComponent.fromLegacyText(Util.color(text)));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Util.color(hover)).create()));
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd));
        base.addExtra(component);
        return base;
    }
}
