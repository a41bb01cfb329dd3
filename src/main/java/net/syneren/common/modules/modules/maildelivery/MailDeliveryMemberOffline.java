/*
 * Reads and writes the mail delivery column for a member handled through OfflineMember. handle
 * selects "mail_delivery" for the member's user id from the core table, parses it into data and
 * reports to the callback. getData returns the column map to write back, creating empty data first
 * if none was loaded. hasUserId records whether the select found a row.
 */
package net.syneren.common.modules.modules.maildelivery;

import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.exceptions.MemberDataInvalidException;
import net.syneren.common.member.core.offline.OfflineMember;

public class MailDeliveryMemberOffline extends OfflineMember<MailDeliveryMemberOffline> implements MailDeliveryMember {

    /**
     * Read once when the class is initialized, so the database handler must already be set up by
     * then.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    private boolean hasUserId;
    private MailDeliveryMemberData data;

    public MailDeliveryMemberOffline(String name, Consumer<MailDeliveryMemberOffline> callback) {
        super(name, callback);
    }

    public MailDeliveryMemberOffline(UUID uuid, Consumer<MailDeliveryMemberOffline> callback) {
        super(uuid, callback);
    }

    @Override
    public MailDeliveryMemberData getMailDeliveryMemberData() {
        // Lazy creation lets getData serialize a default record when handle never loaded one.
        if (data == null) {
            data = new MailDeliveryMemberData();
        }
        return data;
    }

    @Override
    public void setMailDeliveryMemberData(MailDeliveryMemberData automatedEventsMemberData) {
        this.data = automatedEventsMemberData;
    }

    /**
     * The callback gets this when the row exists and its data parses, and null when the row is
     * missing, its data fails to parse or SQL fails.
     */
    @Override
    public void handle(Consumer<MailDeliveryMemberOffline> callback) {
        try (final Connection c = Core.getDatabaseHandler().getConnection()) {
            final PreparedStatement select = c.prepareStatement("SELECT mail_delivery FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());
            final ResultSet rs = select.executeQuery();

            if (rs.next()) {
                // Set before parsing, so it stays true even when the stored data then fails to
                // parse.
                hasUserId = true;
                try {
                    this.data = deserializeMemberData(rs.getString("mail_delivery"), MailDeliveryMemberData.class);
                } catch (MemberDataInvalidException e) {
                    e.printStackTrace();
                    // On a parse failure, data keeps whatever value it had before.
                    callback.accept(null);
                    return;
                }

                callback.accept(this);
            } else {
                hasUserId = false;
                callback.accept(null);
            }

        } catch (SQLException throwable) {
            throwable.printStackTrace();
            callback.accept(null);
        }
    }

    @Override
    public Map<String, Object> getData() {
        final Map<String, Object> data = Maps.newHashMap();

        // The key matches the column name used by the select in handle.
        data.put("mail_delivery", serializeMemberData(getMailDeliveryMemberData()));

        return data;
    }

    public boolean isHasUserId() {
        return hasUserId;
    }

    public void setHasUserId(boolean hasUserId) {
        this.hasUserId = hasUserId;
    }

    public void setData(MailDeliveryMemberData data) {
        this.data = data;
    }
}
