/*
 * Holds one shared scroll manager and one shared member check in static fields, reached through
 * static getters. Unless setInstance supplied a manager first, the legacy implementation's
 * instance is taken on the first request; the member check starts as an implementation that
 * disables nothing.
 */
package net.syneren.common.customenchant.scrolls.check;

import net.syneren.common.customenchant.scrolls.check.impl.ScrollCheckManagerLegacy;
import net.syneren.common.customenchant.scrolls.check.interfaces.ActiveScrollCheck;
import net.syneren.common.customenchant.scrolls.check.interfaces.CounterScrollChecker;
import net.syneren.common.customenchant.scrolls.check.interfaces.MemberScrollActiveCheck;

public abstract class ScrollCheckManager implements ActiveScrollCheck, CounterScrollChecker {
    private static ScrollCheckManager instance;
    /**
     * The anonymous class relies on the interface's default method, which returns false for every
     * scroll and member.
     */
    private static MemberScrollActiveCheck memberScrollActiveCheck = new MemberScrollActiveCheck() {};

    public static ScrollCheckManager getInstance() {
        if (instance == null) {
            instance = ScrollCheckManagerLegacy.getInstance();
        }
        return instance;
    }

    public static void setInstance(ScrollCheckManager instance) {
        ScrollCheckManager.instance = instance;
    }

    public static MemberScrollActiveCheck getMemberScrollActiveCheck() {
        return memberScrollActiveCheck;
    }

    public static void setMemberScrollActiveCheck(MemberScrollActiveCheck memberScrollActiveCheck) {
        ScrollCheckManager.memberScrollActiveCheck = memberScrollActiveCheck;
    }
}
