/*
 * Reads a member's crate data directly from the database, taking the crates_data column for the
 * member's user id. The constructors pass a name or UUID and a callback to OfflineMember. handle
 * runs the query and calls the callback with this object when a row exists, or with null when
 * there is no row or the query fails. hasUserId records whether a row was found.
 */
package net.syneren.common.modules.modules.crates;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.member.core.offline.OfflineMember;

public class CratesMemberOffline extends OfflineMember<CratesMemberOffline> implements CratesMember{

	/**
	 * Resolved once, when the class is first loaded, so the database handler must be ready before
	 * this class is used.
	 */
	private static final String TABLE = Core.getDatabaseHandler().getTable();
	private boolean hasUserId;

	private CratesMemberData cratesMemberData;



	//Name
	public CratesMemberOffline(String name, Consumer<CratesMemberOffline> callback) {
		super(name, callback);
	}

	//UUID
	public CratesMemberOffline(UUID uuid, Consumer<CratesMemberOffline> callback) {
		super(uuid, callback);
	}


	@Override
	public void handle(Consumer<CratesMemberOffline> callback) {
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			PreparedStatement select = c.prepareStatement("SELECT crates_data FROM " + TABLE + " WHERE user_id = ?");
			select.setInt(1, getUserId());
			ResultSet rs = select.executeQuery();
			if (rs.next()) {
				hasUserId = true;
				// Decodes the column the same way as CratesMemberData.load, passing a new empty
				// instance along with the text.
				cratesMemberData = deserializeMemberData(rs.getString("crates_data"), CratesMemberData.class, new CratesMemberData());
				callback.accept(this);
			} else {
				// An empty data object is still set, so getCratesMemberData is not null after a
				// missing row, even though the callback receives null.
				cratesMemberData = new CratesMemberData();
				hasUserId = false;
				callback.accept(null);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// An SQL error also reports null, and cratesMemberData keeps whatever value it had
			// before.
			callback.accept(null);
		}
	}

	public boolean isHasUserId() {
		return this.hasUserId;
	}

	@Override
	public CratesMemberData getCratesMemberData() {
		return this.cratesMemberData;
	}

	public void setHasUserId(boolean hasUserId) {
		this.hasUserId = hasUserId;
	}

	@Override
	public void setCratesMemberData(CratesMemberData cratesMemberData) {
		this.cratesMemberData = cratesMemberData;
	}
}
