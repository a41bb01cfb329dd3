/*
 * Gathers a user's currency state: a base value plus the list of bonus records loaded from a
 * result set. Balance queries sum record values filtered by a predicate, which by default is each
 * record's isActive check against the module passed to the constructor.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;

import org.jetbrains.annotations.Nullable;

public class GlobalCurrencyResult {

    // PLAYER
    private String username;
    private UUID   uuid;

    // USER
    private int userId;
    private int value;

    /**
     * Null until records are loaded or set; getRecords and hasAnyRecords tell this state apart
     * from an empty list.
     */
    private List<GlobalCurrencyRecord> recordSet;

    private final transient GlobalCurrencyModule module;

    public GlobalCurrencyResult(GlobalCurrencyModule module) {
        this.module = module;
    }

    /**
     * Replaces any earlier list and consumes every remaining row from the cursor, one
     * GlobalCurrencyRecord per row.
     */
    public void handleRecordResultSet(ResultSet resultSet) throws SQLException {
        recordSet = new ArrayList<>();
        while (resultSet.next()) {
            recordSet.add(new GlobalCurrencyRecord(resultSet));
        }
    }

    public void undirty() {
        if (recordSet != null) {
            for (GlobalCurrencyRecord record : recordSet) {
                record.setDirty(false);
            }
        }
    }

    @Nullable
    public Set<GlobalCurrencyRecord> getRecords(Predicate<GlobalCurrencyRecord> predicate) {
        // Null signals that no records were loaded, unlike an empty set, which means nothing
        // matched. GlobalCurrencyRecord does not override equals, so the set holds records by
        // identity.
        if (recordSet == null) return null;
        Set<GlobalCurrencyRecord> records = new HashSet<>();
        for (GlobalCurrencyRecord record : recordSet) {
            if (predicate.test(record)) records.add(record);
        }
        return records;
    }

    /**
     * Returns only the stored value; bonus records are added separately through getExtraBalance.
     */
    public long getTotalBalance() {
        return this.value;
    }

    public long getExtraBalance() {
        return getExtraBalance(record -> record.isActive(module));
    }

    /**
     * Sums the values of matching records, and returns 0 when no records are loaded. Example:
     * active records of 50 and 30 plus an expired one of 20 give 80 for the default predicate.
     */
    public long getExtraBalance(Predicate<GlobalCurrencyRecord> predicate) {
        int calc = 0;
        if (recordSet != null)
            for (GlobalCurrencyRecord record : recordSet) {
                if (predicate.test(record)) {
                    calc += record.getValue();
                }
            }
        return calc;
    }

    public boolean hasAnyRecords() {
        return recordSet != null && !recordSet.isEmpty();
    }

    public String getUsername() {
        return this.username;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getValue() {
        return this.value;
    }

    public List<GlobalCurrencyRecord> getRecordSet() {
        return this.recordSet;
    }

    public GlobalCurrencyModule getModule() {
        return this.module;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setRecordSet(List<GlobalCurrencyRecord> recordSet) {
        this.recordSet = recordSet;
    }
}
