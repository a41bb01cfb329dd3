package net.syneren.common.customenchant.utils;

import java.lang.ref.WeakReference;

import net.syneren.common.customenchant.EnchantsMap;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

/**
 * The shooter and the bow's enchants, kept for an arrow in flight.
 */
public class ArrowInfo {

    /**
     * Weak, so an arrow still in flight does not keep a shooter who has gone reachable.
     */
    private final WeakReference<? extends Member> member;
    private final EnchantsMap enchantsMap;

    public ArrowInfo(WeakReference<? extends Member> member, EnchantsMap enchantsMap) {
        this.member = member;
        this.enchantsMap = enchantsMap;
    }

    /**
     * Null once the shooter is gone.
     */
    public <T extends Member> T getMember(Class<T> clazz) {
        Member shooter = member.get();
        if (shooter == null) {
            return null;
        }
        // The shooter is looked up again by type, so the caller gets the member of the class it
        // asks for.
        return Members.getMember(shooter, clazz);
    }

    public EnchantsMap getEnchantsMap() {
        return enchantsMap;
    }
}
