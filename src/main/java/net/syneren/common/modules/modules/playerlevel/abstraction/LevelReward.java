/*
 * A reward entry with display text, an action string, and an optional tier and required place. The
 * two-argument constructor leaves the tier null and neededPlace at -1.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LevelReward {

    private String display;
    private String action;
    private @Nullable LevelRewardTier tier;
    private @Nullable int neededPlace = -1;

    public LevelReward(String display, String action) {
        this(display, action, null, -1);
    }

    public @Nullable String getTierName() {
        return this.tier == null ? null : this.tier.getDisplayName();
    }

}
