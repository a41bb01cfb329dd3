/*
 * Reads and edits settings for a player who may be offline, identified by name or UUID through
 * OfflineMember. handle reads the settings column for the user id and parses it by the
 * SettingMember rules. It then passes itself to the callback, or null when no row matches or the
 * query fails.
 */
package net.syneren.common.member.settings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.member.core.offline.OfflineMember;

public class SettingMemberOffline extends OfflineMember<SettingMemberOffline> implements SettingMember {

    /**
     * The table name is read once, at class load.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();


    /**
     * Class used for getting other players settings or setting them while they are offline
     */
    public SettingMemberOffline(String name, Consumer<SettingMemberOffline> callback) {
        super(name, callback);
    }

    public SettingMemberOffline(UUID uuid, Consumer<SettingMemberOffline> callback) {
        super(uuid, callback);
    }

    /**
     * Set by handle to whether the query found a row.
     */
    private boolean hasUserId;

    @Override
    public void handle(Consumer<SettingMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT settings FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());


            ResultSet rs = select.executeQuery();

            if (rs.next()) {
                this.hasUserId = true;
                // Replaces the empty instance that the field starts with.
                settingMemberData = deserializeSettingMemberData(rs.getString("settings"));
                callback.accept(this);
            } else {
                this.hasUserId = false;
                callback.accept(null);
            }
        } catch (SQLException e) {
            // A query failure still answers the callback, with null, just as when no row exists.
            e.printStackTrace();
            callback.accept(null);
        }
    }

    private SettingMemberData settingMemberData = new SettingMemberData();

    @Override
    public void setSettingMemberData(SettingMemberData settingMemberData) {
        this.settingMemberData = settingMemberData;

    }

    @Override
    public SettingMemberData getSettingMemberData() {
        return this.settingMemberData;
    }
}
