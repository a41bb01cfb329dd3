package net.syneren.common.database;

/**
 * Implemented by a plug-in that keeps its data in SQL; the core then connects on load.
 */
public interface DatabaseRegister {

    /**
     * The returned database names the default table and the query that creates it.
     */
    SynerenDatabase registerDatabase();
}
