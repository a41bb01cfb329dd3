/*
 * A player member that also carries crate statistics. Most default methods forward to
 * CratesMemberData, which holds the state, so an implementation supplies only its getter and
 * setter. CratesListener calls the two token-reroll methods before a reward, and each spends one
 * active token when it returns true.
 */
package net.syneren.common.modules.modules.crates;

import net.syneren.common.member.interfaces.Member;
import net.jartex.crates.events.PlayerCrateOpenedEvent;
import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;

public interface CratesMember extends Member {

    CratesMemberData getCratesMemberData();

    void setCratesMemberData(CratesMemberData cratesMemberData);

    default void onCrateOpened(PlayerCrateOpenedEvent e) {
        getCratesMemberData().addCrateOpened(e.getCrate(), e.getItems());
    }

    default void addRerollToken(Crate crate, long amount) {
        getCratesMemberData().addRerollToken(crate, amount);
    }

    default void addRerollToken(Crate crate) {
        addRerollToken(crate, 1);
    }

    default void addRerollToken(String crate, long amount) {
        getCratesMemberData().addRerollToken(crate, amount);
    }

    default int getRerollTokens(String crate) {
        return getCratesMemberData().getRerollTokens(crate);
    }

    default void addRerollToken(String crate) {
        addRerollToken(crate, 1);
    }

    default boolean canEarnReward(Crate crate, CrateItem item) {
        return getCratesMemberData().canEarnReward(crate, item);
    }

    /**
     * Spends one global active token while any remain: 2 becomes 1 and true is returned, while 0
     * stays 0 and false is returned.
     */
    default boolean doGlobalRerollFromToken() {
        if (getCratesMemberData().getGlobalTokensActive() > 0) {
            getCratesMemberData().setGlobalTokensActive(getCratesMemberData().getGlobalTokensActive() - 1);
            return true;
        }

        return false;
    }

    /**
     * Uses the per-crate CrateMemberInfo found by crate name; a crate with no recorded info has no
     * tokens to spend.
     */
    default boolean doRerollFromToken(Crate crate) {
        CrateMemberInfo crateMemberInfo = getCratesMemberData().getOpenedCratesData().get(crate.getName());

        if (crateMemberInfo == null) return false;

        if (crateMemberInfo.getTokensActive() > 0) {
            crateMemberInfo.setTokensActive(crateMemberInfo.getTokensActive() - 1);
            return true;
        }

        return false;
    }
}
