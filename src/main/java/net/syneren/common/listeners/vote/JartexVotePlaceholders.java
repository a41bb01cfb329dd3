/*
 * Registers a "votes" placeholder that reads a member's vote count from the vote plugin's votes
 * map and formats it through the member, or gives "0" when there is no entry. Registration happens
 * inside the constructor, so the placeholder exists only once an instance has been built.
 */
package net.syneren.common.listeners.vote;

import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.jartex.vote.JartexVotePlugin;

public class JartexVotePlaceholders {

    public JartexVotePlaceholders(){

        Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholder<Member>() {
            @Override
            public String getPlaceholder() {
                return "votes";
            }

            @Override
            public String getResult(Member member) {
                String name = member.getName();
                Integer votes;
                try {
                    // The map is first read with the lower-cased name as key. Any Throwable from
                    // that read retries the lookup with the member's unique id as key.
                    votes = JartexVotePlugin.getPlugin().votes.get(name.toLowerCase(Locale.ROOT));
                }catch (Throwable ignored){
                    votes = JartexVotePlugin.getPlugin().votes.get(member.getUniqueId());
                }
                if(votes != null) {
                    return member.format(votes);
                }else{
                    return "0";
                }
            }
        });

    }

}
