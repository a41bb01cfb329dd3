/*
 * Represents one stored currency bonus row for a user, with an amount, an optional context and an
 * optional expiry. isActive combines the expiry check with the module settings' context check to
 * decide whether the row currently counts.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.utils.time.Time;

import org.jetbrains.annotations.Nullable;

public class GlobalCurrencyRecord {

    private Long id;
    private Long userId;
    private long value;

    @Nullable
    private String context;

    @Nullable
    private Long    expire;

    /**
     * Marked transient, so it is left out of serialization; GlobalCurrencyResult.undirty clears it
     * on every loaded record.
     */
    private transient boolean dirty;

    public boolean isActive(GlobalCurrencyModule globalCurrencyModule) {
        // A null module makes the record inactive instead of reaching getSettings.
        if (globalCurrencyModule == null) return false;
        return notExpired() && isRightContext(globalCurrencyModule);
    }

    public GlobalCurrencyRecord(ResultSet resultSet) throws SQLException {
        this.id = resultSet.getLong("id");
        this.userId = resultSet.getLong("user_id");
        // The value is read with getInt and widened to long. getLong and getString map SQL NULL to
        // 0 and null, so a missing expiry arrives as 0, which isExpired treats as never expiring.
        this.value = resultSet.getInt("value");
        this.context = resultSet.getString("context");
        this.expire = resultSet.getLong("expire");
    }

    public boolean isRightContext(GlobalCurrencyModule module) {
        return module.getSettings().isRightContext(this.context);
    }

    public boolean notExpired() {
        return !this.isExpired();
    }

    public boolean isExpired() {
        // Null or 0 means no expiry. Otherwise the record counts as expired from the moment
        // Time.getEpoch() reaches expire; for example, expire 500 is already expired at epoch 500.
        if (expire == null || expire == 0) return false;
        return Time.getEpoch() >= expire;
    }

    @Override
    public String toString() {
        return "GlobalCurrencyRecord{" +
                "id=" + id +
                ", userId=" + userId +
                ", value=" + value +
                ", context='" + context + '\'' +
                ", expire=" + expire +
                '}';
    }

    public Long getId() {
        return this.id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public long getValue() {
        return this.value;
    }

    @Nullable
    public String getContext() {
        return this.context;
    }

    @Nullable
    public Long getExpire() {
        return this.expire;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setContext(@Nullable String context) {
        this.context = context;
    }

    public void setExpire(@Nullable Long expire) {
        this.expire = expire;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
