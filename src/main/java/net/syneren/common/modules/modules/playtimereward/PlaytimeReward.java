/*
 * One configured playtime reward: its place in the claim order, the time it needs, its icon and
 * the commands it runs. Lombok's @Data generates the remaining accessors. getRewardState and
 * canClaim work out, from the member's online time and claimed ids, whether the reward can be
 * taken now. getIcon renders that result into the menu item, and claim records the id before
 * running each command.
 */
package net.syneren.common.modules.modules.playtimereward;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.DurationFormatter;

@Data
public class PlaytimeReward implements NamedIdentifiable {

    private int index;
    private String id;
    private String name;
    private ConfigItem icon;
    private List<PlaytimeRewardType> rewards;
    private long timeNeeded;
    private TimeUnit timeUnit;

    @Override
    public String getIdentifiableName() {
        return id;
    }

    // Lombok skips this getter because of the getIcon overload below
    public ConfigItem getIcon() {
        return icon;
    }

    public ItemBuilder getIcon(PlaytimeMember member, PlaytimeModule module) {
        // Fills the icon placeholders for this member. The claim state, such as CANT_CLAIM, is
        // looked up as "cant_claim" in the settings texts. The required time is shown in seconds:
        // 3 HOURS gives 10800.
        return ItemBuilder.of(icon, new PlaceholderBuilder()
                .append("{claim_status}", module.getSettings(PlaytimeModuleSettings.class).getPlaceholders().get(getRewardState(member).name().toLowerCase(Locale.ROOT)))
                .append("{time_current}", DurationFormatter.LONG.format(getPlayTime(member)))
                .append("{time_required}", DurationFormatter.LONG.format(timeUnit.toSeconds(timeNeeded)))
                .getPlaceholders()).replaceLore("{rewards}", () -> {
                    List<String> list = new ArrayList<>();
                    for (PlaytimeRewardType reward : rewards) {
                        list.add("&e▏ &f" + reward.getDisplay());
                    }
                    return list.toArray(new String[0]);
        });
    }

    /**
     * Returns 0 when the member has no online-time data; canClaim compares the result against the
     * required time in seconds.
     */
    public long getPlayTime(PlaytimeMember member) {
        OnlineTimeMember m = Members.getMember(member, OnlineTimeMember.class);
        if (m == null) {
            return 0;
        }
        return m.getOnlineTime();
    }

    public PlaytimeRewardState getRewardState(PlaytimeMember member) {
        if (hasClaimed(member)) {
            return PlaytimeRewardState.ALREADY_CLAIMED;
        }
        // If the member has enough time, the state depends on the claim order. With two ids
        // claimed, the next index is 3: a reward with index 3 shows CAN_CLAIM, and one with index
        // 4 shows CLAIM_PREVIOUS. Without enough time the state is CANT_CLAIM.
        return canClaim(member)
                ? member.getPlaytimeMemberData().getNextIndex() == index ? PlaytimeRewardState.CAN_CLAIM : PlaytimeRewardState.CLAIM_PREVIOUS : PlaytimeRewardState.CANT_CLAIM;
    }

    public boolean hasClaimed(PlaytimeMember member) {
        return member.getPlaytimeMemberData().getClaimedRewards().contains(getIdentifiableName());
    }

    public boolean canClaim(PlaytimeMember member) {
        if (hasClaimed(member)) {
            return false;
        }
        // A member without stats data can never claim, even though only online time is compared
        // below.
        StatsMember statsMember = Members.getMember(member, StatsMember.class);
        if (statsMember == null) {
            return false;
        }
        return getPlayTime(member) >= timeUnit.toSeconds(getTimeNeeded());
    }

    /**
     * Performs no eligibility checks itself; the command checks canClaim and the next index before
     * calling it. The id is added before any command runs.
     */
    public void claim(PlaytimeMember member) {
        member.getPlaytimeMemberData().getClaimedRewards().add(getIdentifiableName());
        for (PlaytimeRewardType reward : getRewards()) {
            Util.handleAction(reward.getCommand(), member);
        }
    }
}
