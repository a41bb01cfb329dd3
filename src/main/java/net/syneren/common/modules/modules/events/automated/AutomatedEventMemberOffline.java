/*
 * Loads and saves the automated-event data of a member who is not online, straight from the
 * database table named by the database handler. handle reads the events_data column for the
 * member's user id and records whether a row exists. It then passes this object to the callback,
 * or null when there is no row or the SQL fails. Granting rewards through addWonRewards writes the
 * data back on an asynchronous task, with getData supplying the column values.
 */
package net.syneren.common.modules.modules.events.automated;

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
import net.syneren.common.exceptions.MemberDataInvalidException;
import net.syneren.common.member.core.offline.OfflineMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.utils.logging.Logger;

public class AutomatedEventMemberOffline extends OfflineMember<AutomatedEventMemberOffline> implements AutomatedEventMember {

	/**
	 * Read once when the class initializes, so the database handler must be ready before this
	 * class is first used.
	 */
	private static final String TABLE = Core.getDatabaseHandler().getTable();
	/**
	 * Set by handle, true only when the select found a row, and passed to updateOrInsertData when
	 * saving.
	 */
	private boolean hasUserId;
	private AutomatedEventMemberData data;


	public AutomatedEventMemberOffline(String name, Consumer<AutomatedEventMemberOffline> callback) {
		super(name, callback);
	}

	public AutomatedEventMemberOffline(UUID uuid, Consumer<AutomatedEventMemberOffline> callback) {
		super(uuid, callback);
	}

	@Override
	public AutomatedEventMemberData getAutomatedEventMemberData() {
		// Creates empty data on demand, so a member whose stored JSON failed to parse still has an
		// object to fill.
		if (data == null) {
			this.data = new AutomatedEventMemberData();
		}
		return this.data;
	}

	@Override
	public void setAutomatedEventMemberData(AutomatedEventMemberData automatedEventsMemberData) {
		this.data = automatedEventsMemberData;
	}

	@Override
	public void addWonRewards(AutomatedEvent event, int place) {
		AutomatedEventMemberData automatedEventMemberData = getAutomatedEventMemberData();
		for (LevelReward reward : event.getRewards()) {
			if (reward.getNeededPlace() != -1) {
				if (reward.getNeededPlace() == place) {
					automatedEventMemberData.getUnclaimedRewards().add(new AutomatedEventUnclaimedReward(System.currentTimeMillis(), event.getKey(), reward.getDisplay(), reward.getAction()));
				}
			} else {
				automatedEventMemberData.getUnclaimedRewards().add(new AutomatedEventUnclaimedReward(System.currentTimeMillis(), event.getKey(), reward.getDisplay(), reward.getAction()));
			}
		}
		saveRewards();
	}

	@Override
	public void handle(Consumer<AutomatedEventMemberOffline> callback) {
		try (Connection c = Core.getDatabaseHandler().getConnection()) {
			PreparedStatement select = c.prepareStatement("SELECT events_data FROM "
					+ TABLE + " WHERE user_id = ?");
			select.setInt(1, getUserId());
			ResultSet rs = select.executeQuery();
			if (rs.next()) {
				hasUserId = true;
				try {
					// On invalid data the stack trace is printed and the callback still receives
					// this object, with data left unchanged until getAutomatedEventMemberData
					// fills it.
					data = deserializeMemberData(rs.getString("events_data"), AutomatedEventMemberData.class);
				} catch (MemberDataInvalidException e) {
					e.printStackTrace();
				}
				callback.accept(this);
			} else {
				hasUserId = false;
				callback.accept(null);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			callback.accept(null);
		}
	}

	@Override
	public Map<String, Object> getData() {
		// Maps the column name to the serialized JSON, and the key matches the column that handle
		// selects.
		Map<String, Object> data = Maps.newHashMap();
		data.put("events_data", serializeMemberData(getAutomatedEventMemberData()));
		return data;
	}

	private void saveRewards() {
		// Runs off the calling thread, so addWonRewards returns before the write finishes and SQL
		// errors are only printed.
		Core.getScheduler().runTaskAsynchronously(() -> {
			try (Connection c = Core.getDatabaseHandler().getConnection()) {
				PreparedStatement statement = DatabaseHelper.updateOrInsertData(c, TABLE, this, hasUserId);
				statement.execute();
				Logger.log("Loading and saving " + getName() + " took " + Logger.ms(time) + " ms.");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		});
	}

	public boolean isHasUserId() {
		return hasUserId;
	}

	public void setHasUserId(boolean hasUserId) {
		this.hasUserId = hasUserId;
	}

	public void setData(AutomatedEventMemberData data) {
		this.data = data;
	}
}
