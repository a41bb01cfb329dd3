/*
 * Fallback member handler that holds no members of its own. On each lookup it wraps an online
 * Bukkit player in a new SynerenMember and gives null for anyone offline. getMembers returns null,
 * which the interface's list helpers turn into an empty list, and registering a member always
 * throws.
 */
package net.syneren.common.member;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.member.core.SynerenMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.load.MemberDataLoad;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class DefaultMemberHandler implements MemberHandler {

    @Override
    public Map<UUID, ? extends Member> getMembers() {
        return null;
    }

    @Override
    @Nullable
    public Member getMember(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        if(player != null){
            // A new SynerenMember is built on every call, so two lookups for one player give
            // different objects.
            return new SynerenMember(player);
        }
        return null;
    }

    @Override
    @Nullable
    public Member getMember(String name) {
        // Bukkit.getPlayer(String) falls back to a name-prefix match when no player has the exact
        // name.
        Player player = Bukkit.getPlayer(name);
        if(player != null){
            return new SynerenMember(player);
        }
        return null;
    }

    @Override
    @Nullable
    public Member getMember(Member member) {
        // The given member is returned as is, with no lookup and no check that the player is
        // online.
        return member;
    }

    @Override
    @Nullable
    public Member getMember(Entity entity) {
        // Goes through the entity's unique id, so only an entity that is an online player
        // resolves.
        return getMember(entity.getUniqueId());
    }

    @Override
    @Nullable
    public <T extends Member> T getMember(String name, Class<T> clazz) {
        // Looks up by name and casts straight to T, without the isInstance check done by the
        // interface's typed lookups.
        return (T) getMember(name);
    }

    /**
     * Left empty because this handler holds no members to unload.
     */
    @Override
    public void unloadAllMembersSync() {

    }

    @Override
    public MemberDataLoad registerMember(String name, UUID uuid) {
        // The exception reaches whoever calls registerMember on this handler.
        throw new UnsupportedOperationException("You cannot register members for MemberDataLoad on the default handler.");
    }

    @Override
    public Class getMemberClass(){
        return Member.class;
    }

}
