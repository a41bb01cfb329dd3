/*
 * Loads a member's infinite chest tokens from the shared database table and writes every change
 * back. handle reads the row by user id and reports the result to its callback, passing null when
 * no row exists or the query fails; it also records whether the row exists. Each token change goes
 * through setInfiniteChestTokens or the add and remove overrides, and each of these queues an
 * asynchronous save.
 */
package net.syneren.common.modules.modules.infinitechest;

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

public class InfiniteChestMemberOffline extends OfflineMember<InfiniteChestMemberOffline> implements InfiniteChestMember {

    /**
     * Read once when the class loads, so the database handler must be available before this class
     * is first used.
     */
    private static final String TABLE = Core.getDatabaseHandler().getTable();

    private boolean hasUserId;
    private int infiniteChestTokens;

    public InfiniteChestMemberOffline(String name, Consumer<InfiniteChestMemberOffline> callback) {
        super(name, callback);
    }

    public InfiniteChestMemberOffline(UUID uuid, Consumer<InfiniteChestMemberOffline> callback) {
        super(uuid, callback);
    }

    @Override
    public void handle(Consumer<InfiniteChestMemberOffline> callback) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement(
                    "SELECT infinite_chest_tokens FROM " + TABLE + " WHERE user_id = ?"
            );
            select.setInt(1, getUserId());
            ResultSet rs = select.executeQuery();
            if (rs.next()) {
                hasUserId = true;
                // Going through the setter means loading the value also queues a save.
                setInfiniteChestTokens(rs.getInt("infinite_chest_tokens"));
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
    public void setInfiniteChestTokens(int infiniteChestTokens) {
        this.infiniteChestTokens = infiniteChestTokens;
        saveInfiniteChesTokens();
    }

    @Override
    public void removeInfiniteChestToken(int amount) {
        // The default already calls setInfiniteChestTokens, which queues a save, so each call here
        // queues two saves; the same holds for addInfiniteChestToken.
        InfiniteChestMember.super.removeInfiniteChestToken(amount);
        saveInfiniteChesTokens();
    }

    @Override
    public void addInfiniteChestToken(int amount) {
        InfiniteChestMember.super.addInfiniteChestToken(amount);
        saveInfiniteChesTokens();
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> data = Maps.newHashMap();
        // Key matches the column that handle reads.
        data.put("infinite_chest_tokens", getInfiniteChestTokens());
        return data;
    }

    private void saveInfiniteChesTokens() {
        // Runs as an asynchronous scheduler task, so callers don't wait on the database; an
        // SQLException is only printed and the write is not retried.
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                // Receives this member and hasUserId, so the row state recorded by handle or
                // setHasUserId carries into every save.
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

    @Override
    public int getInfiniteChestTokens() {
        return infiniteChestTokens;
    }

    public void setHasUserId(boolean hasUserId) {
        this.hasUserId = hasUserId;
    }

}
