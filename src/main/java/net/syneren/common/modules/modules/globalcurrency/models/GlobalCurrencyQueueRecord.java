/*
 * Holds one row of a currency queue table, built straight from a JDBC ResultSet whose json_value
 * column carries the queued GlobalCurrencyQueueResult as JSON.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syneren.common.utils.gson.GsonProvider;

public class GlobalCurrencyQueueRecord {

    private Long id;
    private Long userId;
    private GlobalCurrencyQueueResult result;
    private boolean given;
    private Long givenAt;

    /**
     * Reads only the current row, so the caller must position the cursor first. The JSON column is
     * parsed and handed to GlobalCurrencyQueueResult.deserialize, which throws
     * IllegalArgumentException if required keys are missing.
     */
    public GlobalCurrencyQueueRecord(ResultSet set) throws SQLException {
        this.id = set.getLong("id");
        this.userId = set.getLong("user_id");
        this.result = GlobalCurrencyQueueResult.deserialize(GsonProvider.readElement(set.getString("json_value")));
        this.given = set.getBoolean("given");
        // getLong returns 0 for an SQL NULL, so an unset given_at arrives as 0 rather than null.
        this.givenAt = set.getLong("given_at");
    }

    public Long getId() {
        return this.id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public GlobalCurrencyQueueResult getResult() {
        return this.result;
    }

    public boolean isGiven() {
        return this.given;
    }

    public Long getGivenAt() {
        return this.givenAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setResult(GlobalCurrencyQueueResult result) {
        this.result = result;
    }

    public void setGiven(boolean given) {
        this.given = given;
    }

    public void setGivenAt(Long givenAt) {
        this.givenAt = givenAt;
    }
}
