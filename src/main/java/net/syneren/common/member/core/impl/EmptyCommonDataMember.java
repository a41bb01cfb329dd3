/*
 * A member holding only a name and a UUID, built on CommonDataMemberImpl and marked with
 * v1_8_R3_Member, with nothing added.
 */
package net.syneren.common.member.core.impl;

import java.util.UUID;

import net.syneren.common.member.interfaces.nms.v1_8_R3_Member;

public class EmptyCommonDataMember extends CommonDataMemberImpl implements v1_8_R3_Member {

    public EmptyCommonDataMember(String name, UUID uuid) {
        super(name, uuid);
    }

}
