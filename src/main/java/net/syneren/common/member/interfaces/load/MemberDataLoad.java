/*
 * Adds load and save steps to a member that is both a Member and a GlobalMember. Implementers
 * supply online and offline loading (which report to a WaitingLoader), completeSetup for the
 * Bukkit Player, saveSync, and the needs-saving and switching-mode flags. The defaults build on
 * saveSync: save runs it as an async task, and fullSaveSync runs it only when the member is dirty.
 */
package net.syneren.common.member.interfaces.load;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.entity.Player;

public interface MemberDataLoad extends Member, GlobalMember {

    void load(WaitingLoader waitingLoader);

    void loadOffline(WaitingLoader waitingLoader);

    void completeSetup(Player player);

    void saveSync();

    default void save() {
        // The write runs off the calling thread, so the caller cannot tell when it finished; use
        // saveSync or fullSaveSync where order matters.
        Core.getScheduler().runTaskAsynchronously(this::saveSync);
    }

    /**
     * Returns true only when the needs-saving flag was set and saveSync ran; a clean member
     * returns false without touching storage.
     */
    default boolean fullSaveSync() {
        if (!isNeedsSaving()) {
            return false;
        }
        saveSync();
        return true;
    }

    /**
     * Checks in the database whether the player's sync has completed.
     *
     * @return The stored sync state, true if no row exists, false on error
     */
    @Deprecated
    default boolean isSynced() {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT sync_complete FROM " + Core.getDatabaseHandler().getTable() + " WHERE user_id = ?");
            select.setInt(1, getUserId());
            ResultSet result = select.executeQuery();
            if (result.next()) {
                return result.getBoolean(1);
            }
            return true;
        } catch (final Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
            return false;
        }

    }


    void setNeedsSaving(boolean needsSaving);

    boolean isNeedsSaving();

    void setSwitchingMode(boolean switchingMode);

    boolean isSwitchingMode();

}
