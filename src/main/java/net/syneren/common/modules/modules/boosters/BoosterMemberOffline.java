/*
 * Loads one member's owned boosters from the database row matching their user id and hands the
 * member to the callback, or null when the query fails. The in-memory map is changed at once by
 * addBooster and removeBooster, which then schedule an asynchronous write of the whole map as
 * JSON. Whether that write updates or inserts depends on hasUserId, which starts from whether the
 * row existed at load and becomes true after the first successful write.
 */
package net.syneren.common.modules.modules.boosters;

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
import net.syneren.common.modules.modules.boosters.objects.Booster;

/**
 * Booster owner loaded from the database; every change to the owned boosters is written back
 * asynchronously.
 */
public class BoosterMemberOffline extends OfflineMember<BoosterMemberOffline> implements BoosterMember {

    /**
     * Read once when the class loads, so the database handler must exist before this class is
     * first used.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    /**
     * True when a row for this user id exists, which makes saves update rather than insert.
     */
    private boolean hasUserId;

    private Map<Booster, Integer> boosters = Maps.newHashMap();
    private BoosterSortType boosterSorting = BoosterSortType.DEFAULT;

    public BoosterMemberOffline(String name, Consumer<BoosterMemberOffline> callback) {
        super(name, callback);
    }

    public BoosterMemberOffline(UUID uuid, Consumer<BoosterMemberOffline> callback) {
        super(uuid, callback);
    }

    @Override
    public void handle(Consumer<BoosterMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT boosters FROM " + TABLE + " WHERE user_id = ?");
            select.setInt(1, getUserId());
            ResultSet rs = select.executeQuery();
            hasUserId = rs.next();
            // With no row, null is passed in and deserializeBoosters gives an empty map.
            boosters = deserializeBoosters(hasUserId ? rs.getString("boosters") : null);
            // a user without a row yet still gets boosters; the save inserts the row
            callback.accept(this);
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error the callback gets null instead of a member, so callers must
            // check for it.
            callback.accept(null);
        }
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = Maps.newHashMap();
        // Only the boosters column is written, as the JSON of the map at the time the save runs.
        data.put("boosters", serializeBoosters());
        return data;
    }

    @Override
    public void addBooster(Booster booster, int amount) {
        BoosterMember.super.addBooster(booster, amount);
        // The in-memory change is done first; the save runs later on another thread and serializes
        // whatever the map holds then.
        saveBoosters();
    }

    @Override
    public void removeBooster(Booster booster) {
        BoosterMember.super.removeBooster(booster);
        saveBoosters();
    }

    private void saveBoosters() {
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                DatabaseHelper.updateOrInsertData(c, TABLE, this, hasUserId).execute();
                // Set only after a write succeeds, so a failed first save tries an insert again
                // next time.
                hasUserId = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public Map<Booster, Integer> getBoosters() {
        return boosters;
    }

    @Override
    public void setBoosters(Map<Booster, Integer> boosters) {
        this.boosters = boosters;
    }

    @Override
    public BoosterSortType getBoosterSorting() {
        return boosterSorting;
    }

    @Override
    public void setBoosterSorting(BoosterSortType boosterSorting) {
        this.boosterSorting = boosterSorting;
    }
}
