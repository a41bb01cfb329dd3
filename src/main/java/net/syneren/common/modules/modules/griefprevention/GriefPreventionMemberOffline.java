/*
 * Loads an offline member's claim-block data from the database. handle selects the griefprevention
 * column for the member's user id, stores the parsed data and reports through the callback. A
 * found row hands the callback this object; no row or an SQLException hands it null.
 */
package net.syneren.common.modules.modules.griefprevention;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.member.core.offline.OfflineMember;

public class GriefPreventionMemberOffline extends OfflineMember<GriefPreventionMemberOffline> implements GriefPreventionMember {

    /**
     * Resolved once when the class is initialised, so the database handler must already be
     * available by then.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    private GriefPreventionMemberData data;


    public GriefPreventionMemberOffline(String name, Consumer<GriefPreventionMemberOffline> callback) {
        super(name, callback);
    }

    public GriefPreventionMemberOffline(UUID uuid, Consumer<GriefPreventionMemberOffline> callback) {
        super(uuid, callback);
    }

    @Override
    public void handle(Consumer<GriefPreventionMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT griefprevention FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());

            ResultSet rs = select.executeQuery();

            // Only the first row is read; no row means the user id is not in the table.
            boolean hasUserId = rs.next();

            if (hasUserId) {
                setGriefPreventionMemberData(deserializeGriefPreventionMemberData(rs.getString("griefprevention")));
                callback.accept(this);
            } else {
                // Fresh zeroed data is stored even though the callback gets null, so the getters
                // on this object still work.
                setGriefPreventionMemberData(new GriefPreventionMemberData());
                callback.accept(null);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            callback.accept(null);
        }
    }

    @Override
    public GriefPreventionMemberData getGriefPreventionMemberData() {
        return data;
    }

    @Override
    public void setGriefPreventionMemberData(GriefPreventionMemberData data) {
        this.data = data;
    }

}
