/*
 * Static shortcuts that forward each call to whatever handler Core.getMemberHandler() returns at
 * call time, so a handler swapped in later answers every later lookup. The two-argument
 * getOfflinePlayer overloads give plain GlobalMember results through getOfflineUser. The
 * three-argument ones give typed results through getOfflineMember, and all of them report through
 * a consumer, often on an async thread.
 */
package net.syneren.common.member;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.entity.Entity;

public class Members {

    @Nonnull
    public static Map<UUID, ? extends Member> getMembers() {
        // Passes the handler's map on unchanged. MemberHandler documents that this map may be
        // null, and DefaultMemberHandler does return null.
        return Core.getMemberHandler().getMembers();
    }

    @Nonnull
    public static <T extends Member> List<T> getMemberList(Class<T> clazz) {
        // The interface's default implementation returns an empty list when the member map is
        // null.
        return Core.getMemberHandler().getMemberList(clazz);
    }

    @Nullable
    public static Member getMember(String name) {
        // Both the interface default and DefaultMemberHandler resolve names with Bukkit.getPlayer,
        // which can match by name prefix.
        return Core.getMemberHandler().getMember(name);
    }

    @Nullable
    public static Member getMember(UUID uuid) {
        return Core.getMemberHandler().getMember(uuid);
    }

    @Nullable
    public static Member getMember(Entity entity) {
        return Core.getMemberHandler().getMember(entity);
    }

    @Nullable
    public static <T extends Member> T getMember(UUID uuid, Class<T> clazz) {
        return Core.getMemberHandler().getMember(uuid, clazz);
    }

    @Nullable
    public static <T extends Member> T getMember(String name, Class<T> clazz) {
        return Core.getMemberHandler().getMember(name, clazz);
    }

    @Nullable
    public static <T extends Member> T getMemberExact(String name, Class<T> clazz) {
        // Only a full-name match counts. The typed offline lookup by name uses this same check.
        return Core.getMemberHandler().getMemberExact(name, clazz);
    }

    @Nullable
    public static <T extends Member> T getMember(Entity entity, Class<T> clazz) {
        return Core.getMemberHandler().getMember(entity, clazz);
    }

    @Nullable
    public static <T extends Member> T getMember(Member member, Class<T> clazz, boolean msg) {
        // With msg true, a type mismatch is also shown to the player in chat.
        return Core.getMemberHandler().getMember(member, clazz, msg);
    }

    @Nullable
    public static <T extends Member> T getMember(Member member, Class<T> clazz, boolean msg, boolean secondLookup) {
        return Core.getMemberHandler().getMember(member, clazz, msg, secondLookup);
    }

    @Nullable
    public static <T extends Member> T getMember(Member member, Class<T> clazz) {
        // Same as the three-argument form with msg true.
        return Core.getMemberHandler().getMember(member, clazz);
    }

    @Nullable
    public static <T extends GlobalMember> T getMemberById(int id, Class<T> clazz) {
        // Only online members are searched, so an offline player's id gives null.
        return Core.getMemberHandler().getMemberById(id, clazz);
    }

    public static void getOfflinePlayer(String name, Consumer<GlobalMember> consumer) {
        // The consumer runs on an async thread after the database query, and gets null when
        // nothing is found.
        Core.getMemberHandler().getOfflineUser(name, consumer);
    }

    public static void getOfflinePlayer(UUID uuid, Consumer<GlobalMember> consumer) {
        Core.getMemberHandler().getOfflineUser(uuid, consumer);
    }

    public static <T extends Member> void getOfflinePlayer(String name, Class<T> clazz, Consumer<T> consumer) {
        // An online player is answered at once on the calling thread. Anyone else is answered
        // asynchronously, or with null for an unsupported type.
        Core.getMemberHandler().getOfflineMember(name, clazz, consumer);
    }

    public static <T extends Member> void getOfflinePlayer(UUID uuid, Class<T> clazz, Consumer<T> consumer) {
        // Fewer module types can be loaded by UUID than by name, and unsupported ones give null.
        Core.getMemberHandler().getOfflineMember(uuid, clazz, consumer);
    }


}
