/*
 * Loads a member's crate key counts from the crates column of the shared database table for a
 * player who may be offline, and writes each change back asynchronously. handle runs a SELECT by
 * user id, records whether a row exists, and hands either this object or null to the callback. The
 * key setters then call saveCrates, which passes this object and that row flag to
 * DatabaseHelper.updateOrInsertData; getData supplies the key map as a JSON string under crates.
 */
package net.syneren.common.modules.modules.virtualcrate;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.database.DatabaseHelper;
import net.syneren.common.member.core.offline.OfflineMember;
import net.syneren.common.utils.logging.Logger;

public class VirtualCrateMemberOffline extends OfflineMember<VirtualCrateMemberOffline> implements VirtualCrateMember {

    /**
     * Read once, when the class is first loaded, so the database handler must be available by
     * then.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    /**
     * True once handle has found a row for this user id; false when it found none.
     */
    private boolean hasUserId;

    private VirtualCrateMemberData virtualCrateMemberData;

    public VirtualCrateMemberOffline(String name, Consumer<VirtualCrateMemberOffline> callback) {
        super(name, callback);
    }

    public VirtualCrateMemberOffline(UUID uuid, Consumer<VirtualCrateMemberOffline> callback) {
        super(uuid, callback);
    }

    @Override
    public void handle(Consumer<VirtualCrateMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT crates FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());
            ResultSet rs = select.executeQuery();
            // Only the first matching row is read.
            if (rs.next()) {
                hasUserId = true;
                setVirtualCrateMemberData(deserializeVirtualCrateMemberData(rs.getString("crates")));
                callback.accept(this);
            } else {
                hasUserId = false;
                // A missing row and an SQL error both reach the callback as null, so callers
                // cannot tell them apart.
                callback.accept(null);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            callback.accept(null);
        }
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = Maps.newHashMap();
        data.put("crates", serializeVirtualCrateMemberData());
        return data;
    }

    @Override
    public void setCurrentKeys(String id, long amount) {
        if(getVirtualCrateMemberData() == null) {
            setVirtualCrateMemberData(new VirtualCrateMemberData());
        }
        getVirtualCrateMemberData().getKeys().put(id, amount);
        // Each change schedules a save of the whole key map.
        saveCrates();
    }

    @Override
    public void addKeys(String id, long amount) {
        setCurrentKeys(id, getCurrentKeys(id) + amount);
        saveCrates();
    }

    @Override
    public void takeKeys(String id, long amount) {
        // Clamps at zero, like the interface default: 3 keys minus 5 stores 0.
        setCurrentKeys(id, Math.max(0L, getCurrentKeys(id) - amount));
        saveCrates();
    }

    private void saveCrates() {
        // The write runs off the calling thread. A failure is only printed, and the changed
        // in-memory count is kept.
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement statement = DatabaseHelper.updateOrInsertData(c, TABLE, this, hasUserId);
                statement.execute();
                Logger.log("Loading and saving " + getName() + " crates took " + Logger.ms(time) + " ms.");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public String getDisplayName(boolean replaceRankColor) {
        return null;
    }

    public boolean isHasUserId() {
        return hasUserId;
    }

    @Override
    public VirtualCrateMemberData getVirtualCrateMemberData() {
        return virtualCrateMemberData;
    }

    public void setHasUserId(boolean hasUserId) {
        this.hasUserId = hasUserId;
    }

    @Override
    public void setVirtualCrateMemberData(VirtualCrateMemberData virtualCrateMemberData) {
        this.virtualCrateMemberData = virtualCrateMemberData;
    }
}
