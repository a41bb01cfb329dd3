/*
 * Sets up balance logging according to the storage-type setting. It registers the listener and
 * command, keeps per-member data only for SQL_PLAYER, and opens its own database only for
 * SQL_SEPARATE.
 */
package net.syneren.common.modules.modules.balancelog;

import java.util.Locale;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.plugin.AbstractDatabase;

public class BalancelogModule extends CommonModule {

    private BalanceLogStorageType storageType;

    @Nullable
    private AbstractDatabase database;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerListener(new BalanceLogListener(this));
        registerCommand(new BalanceLogCommand());

        // The setting defaults to LOCAL and is upper-cased with the root locale, so "sql_separate"
        // works; a name outside the enum makes valueOf throw.
        storageType = BalanceLogStorageType.valueOf(getConfig().getString("storage-type", "LOCAL").toUpperCase(Locale.ROOT));

        // For LOCAL and SQL_SEPARATE the member data type is dropped and the module's registry
        // entry is nulled, so no per-member column is used.
        if (storageType != BalanceLogStorageType.SQL_PLAYER) {
            setMemberData(null);

            //Reset entry in hashmap
            Core.getModuleManager().getRegisteredMemberDataTypes().put(this, null);
        }

        if (storageType == BalanceLogStorageType.SQL_SEPARATE) {
            database = new AbstractDatabase(new BalanceLogDatabase(), getConfig());
            database.executeDatabaseQuery();
        }
    }

    @Override
    public void onDisable() {
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return BalanceLogMemberData.class;
    }

    public BalanceLogStorageType getStorageType() {
        return storageType;
    }

    /**
     * Null unless the storage type is SQL_SEPARATE.
     */
    public @Nullable AbstractDatabase getDatabase() {
        return database;
    }
}
