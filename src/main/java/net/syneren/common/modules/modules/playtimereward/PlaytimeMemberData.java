/*
 * Per-member record of which playtime rewards have been claimed, kept as a list of reward ids. It
 * is stored under the "playtime" column as a JSON array of strings. load decodes the stored text
 * and attaches the result to the member, and serialize writes it back. getNextIndex gives the
 * position of the next reward in the claim sequence.
 */
package net.syneren.common.modules.modules.playtimereward;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlaytimeMemberData extends MemberData {

    private final List<String> claimedRewards = new ArrayList<>();

    @Override
    public String getColumn() {
        return "playtime";
    }

    @Override
    public PlaytimeMemberData deserialize(JsonElement element) {
        // Throws IllegalArgumentException unless the stored element is a JSON array; every entry
        // in it is read as a string id.
        Preconditions.checkArgument(element.isJsonArray());
        PlaytimeMemberData playtimeMemberData = new PlaytimeMemberData();
        for (JsonElement jsonElement : element.getAsJsonArray()) {
            playtimeMemberData.getClaimedRewards().add(jsonElement.getAsString());
        }
        return playtimeMemberData;
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        member.setPlaytimeMemberData(member.deserializeMemberData(data, PlaytimeMemberData.class, new PlaytimeMemberData()));
    }

    @Override
    public PlaytimeMemberData getData(CommonDataMember member) {
        return member.getPlaytimeMemberData();
    }

    /**
     * With two ids claimed this returns 3; PlaytimeReward and the command compare it with a
     * reward's configured index, so rewards are claimed strictly one after another.
     */
    public int getNextIndex() {
        return getClaimedRewards().size() + 1;
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.array().consume(b -> {
            for (String claimedReward : claimedRewards) {
                b.add(claimedReward);
            }
        }).build();
    }

    public List<String> getClaimedRewards() {
        return claimedRewards;
    }
}
