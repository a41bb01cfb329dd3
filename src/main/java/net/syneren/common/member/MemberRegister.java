/*
 * Creates a player's data-load object of type T from a name and UUID. saveSyncTimer defaults to
 * true.
 */
package net.syneren.common.member;

import java.util.UUID;

import net.syneren.common.member.interfaces.load.MemberDataLoad;

public interface MemberRegister<T extends MemberDataLoad> {

    T registerMember(String realname, UUID uniqueId);

    Class<T> getMemberClass();

    default boolean saveSyncTimer(){
        return true;
    }

}
