/*
 * Finds the member objects that stand for players, online or offline. An implementation supplies
 * getMembers, getMember(UUID) and unloadAllMembersSync. The name and entity lookups funnel into
 * getMember(UUID), and the typed lookups then check or cast the result to the wanted member
 * interface. Offline players are resolved on the async scheduler, either by database queries or by
 * module-specific offline members. The result, or null, goes to a consumer, while getMemberId
 * instead returns a future holding the database id.
 */
package net.syneren.common.member;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.database.GlobalDataQuery;
import net.syneren.common.member.core.SynerenGlobalMember;
import net.syneren.common.member.core.offline.OfflineMemberNotFoundException;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.settings.SettingMemberOffline;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.BoosterMemberOffline;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassMemberOffline;
import net.syneren.common.modules.modules.crates.CratesMember;
import net.syneren.common.modules.modules.crates.CratesMemberOffline;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMember;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMemberOffline;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionMember;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionMemberOffline;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMemberOffline;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMember;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMemberOffline;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateMember;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateMemberOffline;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public interface MemberHandler extends MemberRegister {

    /**
     * @return maybe NULL!
     */
    Map<UUID, ? extends Member> getMembers();

    @Nullable
    Member getMember(UUID uuid);

    void unloadAllMembersSync();

    @Nullable
    default Member getMember(String name){
        if(name == null) return null;
        // The player found is passed as an Entity. A name with no online player gives null here,
        // and the entity overload turns that into null.
        return getMember(Bukkit.getPlayer(name));
    }

    @Nullable
    default Member getMember(Entity entity){
        if(entity == null) return null;
        return getMember(entity.getUniqueId());
    }

    @Nullable
    default Member getMember(Member member){
        // Re-resolves through the member's unique id, so the object returned comes from this
        // handler rather than being the one passed in.
        return getMember(member.getUniqueId());
    }

    @Nullable
    default <T extends Member> T getMember(UUID uuid, Class<T> clazz){
        Member member = getMember(uuid);
        // A missing member gives null without any logging. Only a type mismatch is logged.
        if(member == null) return null;

        if(clazz.isInstance(member)){
            return clazz.cast(member);
        }

        Logger.log(clazz.getSimpleName() + " ( " + clazz.getName() + ") is not an instance of " + member.getClass().getSimpleName() + " ( " + member.getClass().getName() + ")");
        // Dumps the whole current call stack to the server log on every mismatch, so the caller
        // can be traced.
        for(StackTraceElement ste : Thread.currentThread().getStackTrace()){
            Bukkit.getLogger().info(ste.toString());
        }

        return null;
    }

    @Nullable
    default <T extends Member> T getMember(String name, Class<T> clazz){
        if(name == null) return null;
        // Goes through the Entity overload. That overload first checks whether the Player object
        // itself already implements Member before falling back to a lookup by unique id.
        return getMember(Bukkit.getPlayer(name), clazz);
    }
    
    @Nullable
    default <T extends Member> T getMemberExact(String name, Class<T> clazz){
        if(name == null) return null;
        // Only a full-name match counts here, unlike the prefix matching of getMember(String,
        // Class).
        return getMember(Bukkit.getPlayerExact(name), clazz);
    }

    @Nullable
    default <T extends Member> T getMember(Entity entity, Class<T> clazz){
        if(entity == null) return null;

        if(entity instanceof Member){
            // An entity that is itself a Member is checked without the in-game error message. The
            // second lookup through the core handler still runs.
            return getMember((Member) entity, clazz, false);
        }

        // Any other entity goes through the UUID path, which logs a stack trace on a type mismatch
        // instead of messaging the player.
        return getMember(entity.getUniqueId(), clazz);
    }

    @Nullable
    default <T extends Member> T getMember(Member member, Class<T> clazz){
        // By default a mismatch is reported to the member in chat.
        return getMember(member, clazz, true);
    }

    @Nullable
    default <T extends Member> T getMember(Member member, Class<T> clazz, boolean msg){
        return getMember(member, clazz, msg, true);
    }

    @Nullable
    default <T extends Member> T getMember(Member member, Class<T> clazz, boolean msg, boolean secondLookup){
        if(member == null) return null;

        // Fast fall through.
        if(clazz.isInstance(member)){
            return clazz.cast(member);
        }

        // Second lookup. Slower method if the entity is a Member. E.g. PlayerMember
        if(secondLookup){
            // Asks the active core handler rather than this one. The result may be null, and the
            // msg check below guards for that.
            member = Core.getMemberHandler().getMember(member);
            if(clazz.isInstance(member)){
                return clazz.cast(member);
            }
        }

        if(msg && member != null){
            Logger.log(member.getClass() + " does not implements " + clazz);
            member.msg("&c&l(!)&c Something went wrong...");
            // Class names are shown only to operators. Other players see just the generic error
            // line.
            if(member.isOp()){
                member.msg("&8►&e " + member.getClass().getSimpleName() + " does not implements " + clazz.getSimpleName());
                member.msg("&7► " + member.getClass().getName());
                member.msg("&7► " + clazz.getName());
            }
        }

        return null;
    }

    default <T extends Member> List<T> getMemberList(Class<T> clazz){
        // Without the second lookup, members stored under a different class than clazz are dropped
        // instead of re-resolved.
        return getMemberList(clazz, false);
    }

    default <T extends Member> List<T> getMemberList(Class<T> clazz, boolean secondLookup){
        // Gives an empty list if getMembers returns null. Members of the wrong type and those with
        // no online player are left out.
        Map<UUID, ? extends Member> members = getMembers();
        if(members == null) return new ArrayList<>();
        return members.values()
                .stream()
                .map(member -> getMember(member, clazz, false, secondLookup))
                .filter(Objects::nonNull)
                .filter(u -> u.getPlayer() != null)
                .collect(Collectors.toList());
    }

    default void getOfflineUser(String name, Consumer<GlobalMember> consumer){
        // The query runs off the main thread, and the consumer is called on that async thread.
        Core.getScheduler().runTaskAsynchronously(() -> {
            try(Connection c = Core.getDatabaseHandler().getConnection()){
                PreparedStatement select = c.prepareStatement(GlobalDataQuery.SELECT_DATA);
                select.setString(1, name);
                // True means a row was found, so the null fallback below is skipped.
                if(getOfflineMember(consumer, select)) return;
            } catch (SQLException e){
                e.printStackTrace();
            }
            // Reached when no row matched or an SQLException was printed.
            consumer.accept(null);
        });
    }

    default void getOfflineUser(UUID targetUuid, Consumer<GlobalMember> consumer){
        Core.getScheduler().runTaskAsynchronously(() -> {
            try(Connection c = Core.getDatabaseHandler().getConnection()){
                PreparedStatement select = c.prepareStatement(GlobalDataQuery.SELECT_DATA_BY_UUID);
                // The UUID is bound in its standard hyphenated text form.
                select.setString(1, targetUuid.toString());
                if(getOfflineMember(consumer, select)) return;
            } catch (SQLException e){
                e.printStackTrace();
            }
            consumer.accept(null);
        });
    }

    @SuppressWarnings("ConstantConditions")
    default boolean getOfflineMember(Consumer<GlobalMember> consumer, PreparedStatement select) throws SQLException {
        // Only the first matching row is read.
        ResultSet rs = select.executeQuery();
        if(rs.next()){
            int userId = rs.getInt("id");
            String realname = rs.getString("realname");
            UUID uuid = UUID.fromString(rs.getString("uuid"));

            // The member is built only when the id is positive and a name is present.
            if(userId > 0 && realname != null){
                consumer.accept(new SynerenGlobalMember(userId, realname, uuid));
            }
            return true;
        }
        return false;
    }

    default <T extends GlobalMember> T getMemberById(int id, Class<T> clazz){
        // Scans only online members of clazz, so the id of an offline player gives null. The cost
        // grows with the number of online members.
        for(T member : getMemberList(clazz)){
            if(member.getUserId() == id){
                return member;
            }
        }
        return null;
    }

    default <T extends Member> void getOfflineMember(String name, Class<T> clazz, Consumer<T> consumer){
        // A player online under that exact name is handed to the consumer at once, on the calling
        // thread.
        T member = getMemberExact(name, clazz);
        if(member == null){

            // Classes are compared with ==, so only the exact interfaces listed here match. Any
            // other class, including a subtype, ends in the branch that gives null.
            if(clazz == GlobalMember.class){
                getOfflineUser(name, (Consumer<GlobalMember>) consumer);
                return;
            }

            Core.getScheduler().runTaskAsynchronously(() -> {
                try {
                    if (clazz == BoosterMember.class) {
                        // Each offline constructor gets a callback that casts the loaded member to
                        // T and forwards it to the consumer.
                        new BoosterMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == InfiniteChestMember.class) {
                        new InfiniteChestMemberOffline(name, (m) -> consumer.accept((T) m));

                    } else if (clazz == GriefPreventionMember.class) {
                        new GriefPreventionMemberOffline(name, (m) -> consumer.accept((T) m));

                    } else if (clazz == VirtualCrateMember.class) {
                        new VirtualCrateMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == CratesMember.class) {
                        new CratesMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == AutomatedEventMember.class) {
                        new AutomatedEventMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == MailDeliveryMember.class) {
                        new MailDeliveryMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == SettingMember.class) {
                        new SettingMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else if (clazz == ClassMember.class) {
                        new ClassMemberOffline(name, (m) -> consumer.accept((T) m));
                    } else {
                        consumer.accept(null);
                    }
                } catch (OfflineMemberNotFoundException e){
                    // A player unknown to the module's storage gives null rather than an
                    // exception.
                    consumer.accept(null);
                }
            });
        }else{
            consumer.accept(member);
        }
    }

    /**
     * By UUID, only the Booster, InfiniteChest, GriefPrevention, VirtualCrate and AutomatedEvent
     * member types are built offline. Every other class, such as CratesMember, MailDeliveryMember,
     * SettingMember or ClassMember, gives null.
     */
    default <T extends Member> void getOfflineMember(UUID uuid, Class<T> clazz, Consumer<T> consumer){
        // Uses getMember(UUID, Class), which logs a stack trace when the player is online but is
        // of another type.
        T member = getMember(uuid, clazz);
        if(member == null){

            if(clazz == GlobalMember.class){
                getOfflineUser(uuid, (Consumer<GlobalMember>) consumer);
                return;
            }

            Core.getScheduler().runTaskAsynchronously(() -> {
                try {
                    if (clazz == BoosterMember.class) {
                        new BoosterMemberOffline(uuid, (m) -> consumer.accept((T) m));
                    } else if (clazz == InfiniteChestMember.class) {
                        new InfiniteChestMemberOffline(uuid, (m) -> consumer.accept((T) m));
                    } else if (clazz == GriefPreventionMember.class) {
                        new GriefPreventionMemberOffline(uuid, (m) -> consumer.accept((T) m));
                    } else if (clazz == VirtualCrateMember.class) {
                        new VirtualCrateMemberOffline(uuid, (m) -> consumer.accept((T) m));
                    } else if (clazz == AutomatedEventMember.class) {
                        new AutomatedEventMemberOffline(uuid, (m) -> consumer.accept((T) m));
                    } else {
                        consumer.accept(null);
                    }
                } catch (OfflineMemberNotFoundException e){
                    consumer.accept(null);
                }
            });
        }else{
            consumer.accept(member);
        }
    }

    /**
     * A string longer than 16 characters is treated as a UUID, and a shorter one as a player name.
     * The future completes on the async thread with the row's id, with -1 when no row matches, or
     * exceptionally on an SQLException.
     */
    default CompletableFuture<Integer> getMemberId(String string){
        CompletableFuture<Integer> future = new CompletableFuture<>();
        // An AtomicReference lets the lambda replace the string, which a captured plain local
        // could not.
        AtomicReference<String> finalString = new AtomicReference<>(string);
        Core.getScheduler().runTaskAsynchronously(() -> {
            try(Connection c = Core.getDatabaseHandler().getConnection()){
                PreparedStatement select;
                if(finalString.get().length() > 16) {
                    if (!finalString.get().contains("-")) {
                        // Adds hyphens to bare hex in 8-4-4-4-rest groups. For example,
                        // 0123456789abcdef0123456789abcdef becomes
                        // 01234567-89ab-cdef-0123-456789abcdef. A string that already has a
                        // hyphen, or that does not match, is left as it is.
                        finalString.set(finalString.get().replaceFirst("(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}+)", "$1-$2-$3-$4-$5"));
                    }
                    select = c.prepareStatement(GlobalDataQuery.SELECT_DATA_BY_UUID);
                    select.setString(1, finalString.get());
                }else {
                    select = c.prepareStatement(GlobalDataQuery.SELECT_DATA);
                    // Names are lower-cased before the query, while the UUID path keeps the
                    // string's case.
                    select.setString(1, finalString.get().toLowerCase(Locale.ROOT));
                }
                ResultSet rs = select.executeQuery();
                if(rs.next()){
                    future.complete(rs.getInt("id"));
                }else{
                    future.complete(-1);
                }
            } catch (SQLException e){
                future.completeExceptionally(e);
            }
        });
        return future;
    }

}
