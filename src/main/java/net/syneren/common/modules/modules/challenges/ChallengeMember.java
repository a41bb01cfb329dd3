/*
 * A member-side ChallengeEntity whose claim handling opens every reward of the challenge for this
 * member, in the order the challenge lists them.
 */
package net.syneren.common.modules.modules.challenges;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeReward;

public interface ChallengeMember extends Member, ChallengeEntity {
    @Override
    default void handleChallengeClaimed(Challenge challenge) {
        // handle challenge claim using the member.
        for (ChallengeReward reward : challenge.getChallengeRewards()) {
            reward.open(this);
        }
    }
}
