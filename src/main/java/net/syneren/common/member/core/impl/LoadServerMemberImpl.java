/*
 * Loads and saves a member's global account row, per-server row and optional email and Discord
 * rows over JDBC connections taken from Core.getDatabaseHandler(). load first resolves the numeric
 * user id by finding it by UUID or name or creating it by insert. It then fires
 * MemberRegisterEvent if anyone listens, reads the server row and passes it to the handleResultSet
 * hook, and finally reads email and Discord data when those modules are enabled. saveSync writes
 * back only after a full load has set needsSaving, choosing update or insert by hasUserId, then
 * saves email and a detected name change. Equality and hashing use the user id alone, where 0
 * means not yet loaded.
 */
package net.syneren.common.member.core.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.Core;
import net.syneren.common.database.DatabaseHelper;
import net.syneren.common.database.GlobalDataQuery;
import net.syneren.common.member.core.SynerenMember;
import net.syneren.common.member.core.LoadServerMember;
import net.syneren.common.member.events.MemberRegisterEvent;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.load.ResponseStatus;
import net.syneren.common.member.interfaces.load.WaitingLoader;
import net.syneren.common.modules.modules.discord.DiscordModule;
import net.syneren.common.modules.modules.email.EmailModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;

public abstract class LoadServerMemberImpl extends SynerenMember implements LoadServerMember {

    /**
     * True once a row for this user id exists in the server table; set by loadServer and
     * loadServerOffline and after a successful insert in saveSync, and it picks UPDATE or INSERT
     * there.
     */
    @Setter
    public boolean hasUserId;

    @Setter
    private UUID uuid;
    /**
     * Stays 0 until loadId or loadOffline finds or creates the account; isUserIdNotLoaded, equals
     * and hashCode all rely on this value.
     */
    @Setter
    private int userId;
    /**
     * The realname stored in the account row at load time; saveSync compares it with the current
     * name to detect a rename.
     */
    @Getter
    @Setter
    private String lastKnownRealName;

    //Email
    @Setter
    private String email;

    @Getter
    @Setter
    private boolean emailVerified;

    @Getter
    @Setter
    private Long timeOfVerificationEmailSend;

    @Getter
    @Setter
    private Long timeOfSuccessfulVerification;

    /**
     * Chooses UPDATE or INSERT in saveEmail; set by loadEmail and set to true after an insert.
     */
    @Getter
    @Setter
    private boolean emailEntryExistInDatabase = false;

    /**
     * saveEmail writes only while this is true and clears it first; nothing in this class sets it
     * to true, so callers must do that through the setter after changing email fields.
     */
    @Setter
    private boolean emailEntityHasChangedSomewhere = false;

    //Discord
    @Getter
    @Setter
    private String discordId;
    @Getter
    @Setter
    private boolean discordDonator;
    @Getter
    @Setter
    private boolean discordBoosting;
    /**
     * Set by loadDiscord to whether a discord_users row exists for this user id.
     */
    @Getter
    @Setter
    private boolean discordEntryExistInDatabase = false;


    /**
     * Set to true only at the end of a full load, so saveSync does nothing for members whose load
     * stopped early or that were loaded through loadOffline.
     */
    @Getter
    @Setter
    private boolean needsSaving = false;
    @Getter
    @Setter
    private boolean switchingMode = false;


    /**
     * The name goes to the superclass and the UUID is kept here; userId starts at 0, so the first
     * load calls loadId.
     */
    public LoadServerMemberImpl(String name, UUID uuid) {
        super(name);

        this.setUuid(uuid);
    }


    /**
     * Looks the account up by UUID when Core.USE_UUIDS_FOR_USER_ID is set and by name otherwise.
     * On a hit it copies id and realname. On a miss it inserts a new row and takes the generated
     * key as the id. Every failure path reports FAILED to the loader and leaves userId at 0, which
     * load then checks.
     */
    public void loadId(WaitingLoader loader) {
        long time = System.nanoTime();
        try(Connection c = Core.getDatabaseHandler().getConnection()) {
            String uuidString = this.getUuid().toString();
            PreparedStatement select;

            if (Core.USE_UUIDS_FOR_USER_ID) {
                select = c.prepareStatement(GlobalDataQuery.SELECT_DATA_BY_UUID);
                select.setString(1, uuidString);
            } else {
                select = c.prepareStatement(GlobalDataQuery.SELECT_DATA);
                select.setString(1, this.getName());
            }

            ResultSet rs = select.executeQuery();
            // The logged time covers getting the connection and running the query.
            Logger.log("Loading user_id for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");

            // The timer restarts so the creation log below measures only the insert.
            time = System.nanoTime();
            if (rs.next()) {
                this.setUserId(rs.getInt("id"));
                this.setLastKnownRealName(rs.getString("realname"));
            } else {
                // RETURN_GENERATED_KEYS is required so the new id can be read back from this
                // statement.
                PreparedStatement update = c.prepareStatement(GlobalDataQuery.INSERT_DATA, Statement.RETURN_GENERATED_KEYS);
                try {
                    // The parameters are the lowercased name, the name as given and the UUID.
                    update.setString(1, this.getName().toLowerCase());
                    update.setString(2, this.getName());
                    update.setString(3, uuidString);
                    update.execute();
                    this.setLastKnownRealName(this.getName());
                } catch (SQLException ex) {
                    // If the insert throws, it is retried once with "69" appended, e.g. "Steve"
                    // becomes "steve69"/"Steve69". lastKnownRealName then differs from getName, so
                    // a later saveSync renames the row to the real name. If the retry also throws,
                    // the outer catch reports FAILED.
                    String tempName = this.getName() + "69";
                    String msg = "Could not insert user " + this.getName() + " [" + uuidString + "], try to insert user now as " + tempName;

                    Logger.log(msg);
                    ex.printStackTrace();
                    Util.sendErrorDiscordMessage(msg, ex);

                    // A fresh statement is prepared so getGeneratedKeys reads the key produced by
                    // the retry.
                    update = c.prepareStatement(GlobalDataQuery.INSERT_DATA, Statement.RETURN_GENERATED_KEYS);
                    update.setString(1, tempName.toLowerCase());
                    update.setString(2, tempName);
                    update.setString(3, uuidString);
                    update.execute();
                    this.setLastKnownRealName(tempName);
                }

                ResultSet updateGeneratedKeys = update.getGeneratedKeys();

                if (updateGeneratedKeys.next()) {
                    this.setUserId(updateGeneratedKeys.getInt(1));
                    Logger.log("Creating user_id for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");
                } else {
                    // With no key returned, userId stays 0 and load stops after this call.
                    loader.verifyResponse(ResponseStatus.FAILED);
                }
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
            loader.verifyResponse(ResponseStatus.FAILED);
        }
    }

    @Override
    public void load(WaitingLoader loader) {
        long allTime = System.nanoTime();

        // Ids are queried only while userId is 0. The second check stops the load when loadId
        // could not set an id; on its failing paths loadId has already sent FAILED.
        if (this.isUserIdNotLoaded()) {
            loadId(loader);
            if (this.isUserIdNotLoaded()) {
                return;
            }
        }

        long time = System.nanoTime();
        // The event is built and fired only when listeners are registered. The timer is reset so
        // the server-data log excludes the event.
        if(MemberRegisterEvent.getHandlerList().getRegisteredListeners().length > 0) {
            MemberRegisterEvent<?> event = new MemberRegisterEvent<>(this);
            Core.getInstance().callEvent(event);

            Logger.log("Calling MemberRegisterEvent for " + getName() + ". Took (" + Logger.ms(time) + " ms)");
            time = System.nanoTime();
        }

        // loadServer sends SUCCESS or FAILED to the loader before email and Discord data are read,
        // so those finish after the loader has its answer.
        loadServer(loader);

        Logger.log("Loading server data for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");

        if (EmailModule.ENABLED) {
            time = System.nanoTime();
            loadEmail();
            Logger.log("Loading email data for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");
        }

        if (DiscordModule.ENABLED) {
            time = System.nanoTime();
            loadDiscord();
            Logger.log("Loading discord data for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");
        }

        Logger.log("All data loaded for " + this.getName() + ". (Took " + Logger.ms(allTime) + " ms)");
        this.needsSaving = true;
    }

    @Override
    public void loadOffline(WaitingLoader loader) {
        // Looks the account up by name only, whatever Core.USE_UUIDS_FOR_USER_ID says. It does not
        // set needsSaving, so saveSync skips members loaded this way.
        long allTime = System.nanoTime();
        try(Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement(GlobalDataQuery.SELECT_DATA);
            select.setString(1, this.getName());
            ResultSet rs = select.executeQuery();

            if (rs.next()) {
                this.setUserId(rs.getInt("id"));
                // Replaces the current name with the stored realname.
                this.setName(rs.getString("realname"));
            } else {
                // No account row means the loader gets FAILED and the server row is not read.
                loader.verifyResponse(ResponseStatus.FAILED);
                return;
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
            loader.verifyResponse(ResponseStatus.FAILED);
        }

        this.loadServerOffline(loader);

        Logger.log("All data loaded for offline member " + this.getName() + ". (Took " + Logger.ms(allTime) + " ms)");
    }

    /**
     * Reads this user's row from the configured server table. A missing row still yields SUCCESS:
     * hasUserId stays false and saveSync later inserts the row.
     */
    public void loadServer(WaitingLoader loader) {
        try(Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT * FROM " + Core.getDatabaseHandler().getTable() + " WHERE user_id = ?");
            select.setInt(1, this.getUserId());
            ResultSet rs = select.executeQuery();
            this.hasUserId = rs.next();
            // handleResultSet is called whether or not a row was found; the cursor is on the row
            // only when hasUserId is true.
            this.handleResultSet(rs, c);
            loader.verifyResponse(ResponseStatus.SUCCESS);
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
            loader.verifyResponse(ResponseStatus.FAILED);
        }
    }

    /**
     * Same query as loadServer, but a missing row is reported as FAILED instead of SUCCESS.
     */
    public void loadServerOffline(WaitingLoader loader) {
        try(Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT * FROM " + Core.getDatabaseHandler().getTable() +  " WHERE user_id = ?");
            select.setInt(1, this.getUserId());
            ResultSet rs = select.executeQuery();
            this.hasUserId = rs.next();
            this.handleResultSet(rs, c);
            if (hasUserId) {
                loader.verifyResponse(ResponseStatus.SUCCESS);
            } else {
                loader.verifyResponse(ResponseStatus.FAILED);
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
            loader.verifyResponse(ResponseStatus.FAILED);
        }
    }

    /**
     * Reads at most the first email_users row for this user id. Errors are only reported and
     * logged, never sent to a loader, and the fields then keep their previous values.
     */
    @Override
    public void loadEmail() {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT * FROM email_users WHERE user_id = ?");
            select.setInt(1, this.getUserId());
            ResultSet rs = select.executeQuery();

            this.emailEntryExistInDatabase = rs.next();
            if(emailEntryExistInDatabase) {
                this.setEmail(rs.getString("email"));
                this.setEmailVerified(rs.getBoolean("email_verified"));
                // ResultSet.getLong returns 0 for SQL NULL, so these Long fields hold 0 rather
                // than null after a load.
                this.setTimeOfVerificationEmailSend(rs.getLong("time_of_verification_email_send"));
                this.setTimeOfSuccessfulVerification(rs.getLong("time_of_successful_verification"));
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
        }
    }

    @Override
    public void saveEmail() {
        if(!emailEntityHasChangedSomewhere)
            return;
            
        // The flag is cleared before the write, so a failed write is not retried by a later call
        // unless the flag is set again.
        emailEntityHasChangedSomewhere = false;
        long time = System.nanoTime();

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            
            if(emailEntryExistInDatabase) {
                // getTimeOfVerificationEmailSend is unboxed here and in the insert; a null value
                // throws NullPointerException, which the catch below only reports.
                PreparedStatement update = c.prepareStatement("UPDATE email_users SET email  = ?, email_verified  = ?, time_of_verification_email_send = ? WHERE user_id = ?");
                update.setString(1, this.getEmail());
                update.setBoolean(2, this.isEmailVerified());
                update.setLong(3, this.getTimeOfVerificationEmailSend());
                update.setInt(4, this.getUserId());
                update.execute();
            } else {
                PreparedStatement statement = c.prepareStatement("INSERT INTO email_users (user_id, email, email_verified, time_of_verification_email_send) VALUES (?, ?, ?, ?) ");
                statement.setInt(1, this.getUserId());
                statement.setString(2, this.getEmail());
                statement.setBoolean(3, this.isEmailVerified());
                statement.setLong(4, this.getTimeOfVerificationEmailSend());
                statement.execute();
                // Later saves take the UPDATE branch.
                emailEntryExistInDatabase = true;
            }
            
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
        }

        // Logged whether or not the write succeeded.
        Logger.log("Saving email data for " + this.getName() + ". (Took " + Logger.ms(time) + " ms)");
    }

    @Override
    public void loadDiscord() {
        // Reads only; this class has no matching Discord save.
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("SELECT * FROM discord_users WHERE user_id = ?");
            select.setInt(1, this.getUserId());
            ResultSet rs = select.executeQuery();

            discordEntryExistInDatabase = rs.next();
            if(discordEntryExistInDatabase) {
                this.setDiscordId(rs.getString("discord_id"));
                this.setDiscordDonator(rs.getBoolean("donator"));
                this.setDiscordBoosting(rs.getBoolean("boosting"));
            }
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses to read their own columns. The connection is still open during the call
     * and is closed after it returns. The default reads nothing.
     */
    public void handleResultSet(ResultSet rs, Connection connection) throws SQLException {}

    @Override
    public void saveSync() {
        Logger.log("Trying to save grizzly data for: " + this.getName() + ", needsSaving: " + this.needsSaving);
        // needsSaving is false until a full load has finished, which keeps incomplete data from
        // being written.
        if(!this.needsSaving)
            return;

        try (Connection c = Core.getDatabaseHandler().getConnection()) {

            // DatabaseHelper may return null; then nothing runs and hasUserId keeps its value.
            if (hasUserId) {
                PreparedStatement update = DatabaseHelper.updateData(c, Core.getDatabaseHandler().getTable(), this);
                if (update != null) {
                    update.execute();
                }
            } else {
                PreparedStatement insert = DatabaseHelper.insertData(c, Core.getDatabaseHandler().getTable(), this);
                if (insert != null) {
                    insert.execute();
                    // Later saves take the UPDATE branch.
                    this.hasUserId = true;
                }
            }

        } catch (Exception e) {
            Core.quickSentryCapture(e);
            e.printStackTrace();
        }

        // Email is saved even if the server-row write failed.
        if (EmailModule.ENABLED) {
            saveEmail();
        }

        String lastKnownRealName = getLastKnownRealName();
        // Example: the stored realname is "Steve" and the current name is "Steve2", so users gets
        // username "steve2" and realname "Steve2". lastKnownRealName is not updated here, so each
        // later saveSync runs this update again.
        if(lastKnownRealName != null && !lastKnownRealName.equals(getName())) {
            String msg = "User [" + getUuid() + "] " + getLastKnownRealName() + " likely changed their name to " + getName() + " updating database values.";

            Logger.log(msg);
            try(Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement update = c.prepareStatement("UPDATE users SET username  = ?, realname = ? WHERE id = ?");
                // Locale.ROOT keeps the lowercasing independent of the JVM's default locale.
                update.setString(1, this.getName().toLowerCase(Locale.ROOT));
                update.setString(2, this.getName());
                update.setInt(3, this.getUserId());
                update.execute();
            } catch (Exception e) {
                Core.quickSentryCapture(e);
                e.printStackTrace();
                Util.sendErrorDiscordMessage(msg, e);
            }
        }
    }

    /**
     * 0 is the not-loaded marker used by load and the equals/hashCode pair.
     */
    public boolean isUserIdNotLoaded() {
        return this.userId == 0;
    }

    /**
     * Any GlobalMember with the same user id is equal, including another implementation. Two
     * members whose ids are both still 0 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (o == null)
            return false;

        if(!(o instanceof GlobalMember))
            return false;

        GlobalMember globalMember = (GlobalMember) o;
        return this.getUserId() == globalMember.getUserId();
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both use only the user id.
        return this.getUserId();
    }

    @Override
    public boolean hasUserId() {
        return hasUserId;
    }

    /**
     * Bean-style accessor returning the same flag as hasUserId().
     */
    public boolean isHasUserId() {
        return hasUserId;
    }

    @Override
    public UUID getUuid() {
        // Getters are written out for these fields because they carry only @Setter.
        return uuid;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public boolean isEmailEntityHasChangedSomewhere() {
        return emailEntityHasChangedSomewhere;
    }
}
