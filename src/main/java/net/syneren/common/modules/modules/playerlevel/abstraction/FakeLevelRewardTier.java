/*
 * Declares a LevelRewardTier subtype that adds nothing and passes both names straight to the
 * parent constructor.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

public class FakeLevelRewardTier extends LevelRewardTier {

    public FakeLevelRewardTier(String identifiableName, String displayName) {
        super(identifiableName, displayName);
    }
}
