/*
 * Token balance of a member, with add and remove helpers built on the getter and setter; removal
 * clamps at zero, so removing 5 from 3 leaves 0.
 */
package net.syneren.common.modules.modules.infinitechest;

import net.syneren.common.member.interfaces.GlobalMember;

public interface InfiniteChestMember extends GlobalMember {

    int getInfiniteChestTokens();

    void setInfiniteChestTokens(int infiniteChestTokens);

    default void removeInfiniteChestToken(int amount) {
        setInfiniteChestTokens(Math.max(0, getInfiniteChestTokens() - amount));
    }

    default void addInfiniteChestToken(int amount) {
        setInfiniteChestTokens(getInfiniteChestTokens() + amount);
    }

}
