/*
 * Looks up a member's database id and stored name, by name or by UUID, during construction, then
 * passes the caller's callback to the subclass's handle. Both lookups record System.nanoTime() in
 * time and run a prepared query on a connection from the core database handler. They accept only a
 * row with a positive id and a non-null realname. A missing row, a bad row, or an SQLException all
 * end in OfflineMemberNotFoundException. Because handle runs inside this constructor, subclass
 * field initializers have not yet run when it is called.
 */
package net.syneren.common.member.core.offline;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.database.GlobalDataQuery;
import net.syneren.common.member.core.damage.LastMemberDamage;

public abstract class OfflineMember<T> extends BasicOfflineMember {

    private String name;
    private int userId;
    private UUID uuid;

    private LastMemberDamage lastMemberDamage;

    /**
     * Holds the nanoTime taken when loading starts; it only means something when subtracted from a
     * later nanoTime reading.
     */
    protected long time;

    public OfflineMember(String name, Consumer<T> callback) {
        super(name);
        this.name = name;
        // The name given here is replaced by the stored realname on success; uuid stays null on
        // this path.
        loadByName(name, callback);
    }

    public OfflineMember(UUID uuid, Consumer<T> callback) {
        super(uuid);
        this.uuid = uuid;
        // On this path name is filled from realname, and uuid keeps the value passed in.
        loadByUUID(uuid, callback);
    }

    public abstract void handle(Consumer<T> callback);

    protected void loadByName(String name, Consumer<T> callback) {
        time = System.nanoTime();
        // Try-with-resources closes the connection both when the method returns and when it
        // throws, including after handle has run.
        try (Connection c = Core.getDatabaseHandler().getConnection()){
            PreparedStatement select = c.prepareStatement(GlobalDataQuery.SELECT_DATA);
            select.setString(1, name);
            ResultSet rs = select.executeQuery();
            if (rs.next()) {
                int userId = rs.getInt("id");
                String realname = rs.getString("realname");

                // An id of zero covers a NULL id column, since getInt returns 0 for SQL NULL.
                if (userId <= 0 || realname == null) {
                    throw new OfflineMemberNotFoundException(name);
                }

                setUserId(userId);
                setName(realname);

                // Called only after id and name are set, so handle can rely on them; any runtime
                // exception it throws propagates to the constructor's caller.
                this.handle(callback);
            } else {
                throw new OfflineMemberNotFoundException(name);
            }

        } catch (SQLException e) {
            // An SQL failure is rethrown as not-found, so callers cannot tell a database error
            // from a missing member.
            e.printStackTrace();
            throw new OfflineMemberNotFoundException(name);
        }
    }

    protected void loadByUUID(UUID uuid, Consumer<T> callback) {
        time = System.nanoTime();
        try (Connection c = Core.getDatabaseHandler().getConnection()){
            PreparedStatement select = c.prepareStatement(GlobalDataQuery.SELECT_DATA_BY_UUID);
            // The UUID is bound as its standard hyphenated string form.
            select.setString(1, uuid.toString());
            ResultSet rs = select.executeQuery();
            if (rs.next()) {
                int userId = rs.getInt("id");
                String realname = rs.getString("realname");

                if (userId <= 0 || realname == null) {
                    throw new OfflineMemberNotFoundException(uuid);
                }

                setUserId(userId);
                setName(realname);

                this.handle(callback);
            } else {
                throw new OfflineMemberNotFoundException(uuid);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            throw new OfflineMemberNotFoundException(uuid);
        }
    }

    @Override
    public String getDisplayName(boolean replaceRankColor) {
        // Offline members have no display name, so callers must handle null.
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public LastMemberDamage getLastMemberDamage() {
        return lastMemberDamage;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setLastMemberDamage(LastMemberDamage lastMemberDamage) {
        this.lastMemberDamage = lastMemberDamage;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
