package net.syneren.common.database;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.syneren.common.member.interfaces.GlobalMember;

/**
 * A member's row in a server table: the member's user id and the columns to write, by default
 * those of the member's getData.
 */
public class MemberDatabaseEntity {

    private final GlobalMember member;
    private final Supplier<Map<String, Object>> data;

    public MemberDatabaseEntity(GlobalMember member) {
        this(member, GlobalMember::getData);
    }

    /**
     * The function chooses which of the member's columns are written, for example only some of
     * them.
     */
    public <T extends GlobalMember> MemberDatabaseEntity(T member, Function<T, Map<String, Object>> data) {
        this.member = member;
        // The columns are computed on every getData call, so each statement built sees the
        // member's current values.
        this.data = () -> data.apply(member);
    }

    public int getUserId() {
        return member.getUserId();
    }

    public GlobalMember getMember() {
        return member;
    }

    public Map<String, Object> getData() {
        return data.get();
    }
}
