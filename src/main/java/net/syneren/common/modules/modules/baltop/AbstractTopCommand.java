/*
 * Chat command that shows a leaderboard page from a Top. It serves the cached lines while they are
 * younger than Top.CACHE_TIME and otherwise rebuilds them off the main thread. The rebuild asks
 * the Top for raw entries, sorts them highest value first, formats each line with its position,
 * and stores the lines and their age on the Top. It then shows the page and clears the loading
 * flag.
 */
package net.syneren.common.modules.modules.baltop;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;

public class AbstractTopCommand extends Command<Member> {

    private final Top top;

    public AbstractTopCommand(String command, Top top) {
        super(command);
        this.top = top;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {

        int page = 0;
        // A second argument forces a rebuild, but only for operators; a non-numeric first argument
        // ends the command with no reply.
        boolean force = args.length > 1 && member.isOp();

        if(args.length > 0) {
            try {
                page = Integer.parseInt(args[0]);
            }catch(NumberFormatException ex) {
                return;
            }
        }

        // This only sends the notice and does not return, so the cache check below still runs.
        if(top.isLoading()) {
            top.loadingMessage(member);
        }

        // With the five-minute window, a cache stamped at 1,000,000 ms is still served at
        // 1,200,000 ms, since 1,000,000 > 900,000.
        if(!force && top.getCacheAge() > System.currentTimeMillis() - Top.CACHE_TIME) {
            top.outputCache(member, page);
            return;
        }

        int finalPage = page;
        Core.getScheduler().runTaskAsynchronously(() -> {

            if(top.isLoading()) return;

            final List<String> errors = new ArrayList<>();

            try {
                List<String> cacheRefresh = Lists.newArrayList();
                LinkedList<LeaderboardData> tops = Lists.newLinkedList();

                top.calculateTop(tops, errors);
                tops.sort((entry1, entry2) -> entry2.getValue().compareTo(entry1.getValue()));
                int pos = 1;
                for(LeaderboardData data : tops) {
                    cacheRefresh.add(top.displayEntry(top.formatEntry(pos, data)));
                    pos++;
                }

                top.setCacheAge(System.currentTimeMillis());
                top.setCache(cacheRefresh);
            }finally {
                top.outputCache(member, finalPage);
                top.setLoading(false);

                if(!errors.isEmpty()) {
                    for(String error : errors) {
                        member.msg(error);
                    }
                }
            }
        });
    }


}
