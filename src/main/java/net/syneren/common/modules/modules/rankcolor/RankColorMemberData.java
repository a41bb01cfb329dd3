/*
 * Holds a member's chosen rank color as a key that is saved as JSON, alongside the resolved
 * RankColor, which is marked transient. deserialize reads the key from a "color" field, and
 * serialize writes that field only when a key is set. getSelectedRankColor resolves the key lazily
 * against the module settings and falls back to the configured default. load hands the parsed data
 * to the member and passes an empty instance as the fallback.
 */
package net.syneren.common.modules.modules.rankcolor;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
public class RankColorMemberData extends MemberData {

    private String selectedRankColorId;
    private transient RankColor selectedRankColor;

    @Override
    public String getColumn() {
        return "rankcolor";
    }

    @Override
    public RankColorMemberData deserialize(JsonElement element) {

        // Anything but a JSON object throws IllegalArgumentException; a missing color field leaves
        // the key null, which later resolves to the default.
        Preconditions.checkArgument(element.isJsonObject());

        RankColorMemberData rankColorMemberData = new RankColorMemberData();
        JsonObject asJsonObject = element.getAsJsonObject();
        if (asJsonObject.has("color")) {
            rankColorMemberData.setSelectedRankColorId(asJsonObject.get("color").getAsString());
        }

        return rankColorMemberData;
    }

    @Nullable
    public RankColor getSelectedRankColor() {

        RankColorModule rankColorModule = Core.getModuleManager().get(RankColorModule.class);
        RankColorModuleSettings settings = rankColorModule.getSettings(RankColorModuleSettings.class);
        // Without loaded settings no color can be resolved, so null is returned.
        if (settings == null) return null;

        // A null key is never cached, so each call returns whatever the settings currently give as
        // the default.
        if (selectedRankColorId == null) {
            return settings.getDefault();
        }

        // The object is resolved once and kept; a key that no longer matches a color is replaced
        // by the default's key, so the next save writes the default.
        if (selectedRankColor == null) {
            RankColor fromId = settings.getFromId(selectedRankColorId);
            if (fromId == null) {
                selectedRankColorId = settings.getDefault().getIdentifiableName();
                selectedRankColor = settings.getDefault();
            } else {
                selectedRankColor = fromId;
            }
        }

        return this.selectedRankColor;
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        member.setRankColorMemberData(
                member.deserializeMemberData(data, RankColorMemberData.class, new RankColorMemberData())
        );
    }

    @Override
    public RankColorMemberData getData(CommonDataMember member) {
        return member.getRankColorMemberData();
    }

    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object().consume(
                b -> {
                    // When no key is set the field is omitted, which yields an empty object.
                    if (selectedRankColorId != null) {
                        b.add("color", selectedRankColorId);
                    }
                }
        ).build();
    }
}
