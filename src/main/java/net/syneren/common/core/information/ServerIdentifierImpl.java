/*
 * Mutable server identity, created from the current row of a JDBC ResultSet, from explicit values,
 * or empty and then filled through setters. The options column is parsed as JSON. A parse failure
 * is logged and leaves options null instead of failing construction.
 */
package net.syneren.common.core.information;

import com.google.gson.JsonObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

public class ServerIdentifierImpl implements ServerIdentifier {

    private int id;
    private int multicraftId;

    private String  name;
    private String  serverType;

    private UUID    serverId;

    private JsonObject options;

    private String proxyName;

    /**
     * Reads the cursor's current row, so the caller must already have advanced it with next(). A
     * missing column raises SQLException.
     */
    public ServerIdentifierImpl(ResultSet rs) throws SQLException {
        // getInt returns 0 for SQL NULL, so a NULL id or multicraft id cannot be told apart from
        // 0.
        this.id = rs.getInt("id");
        this.multicraftId = rs.getInt("multicraft_server_id");

        this.name = rs.getString("name");
        this.proxyName = rs.getString("proxy_name");
        this.serverType = rs.getString("server_type");

        // A NULL or malformed server_id throws NullPointerException or IllegalArgumentException
        // here, not SQLException, and aborts construction.
        this.serverId = UUID.fromString(rs.getString("server_id"));

        String databaseOptions = rs.getString("options");
        if (databaseOptions != null) {
            try {
                // Text that parses but is not an object, such as [1,2], makes getAsJsonObject
                // throw and is handled by the same catch.
                this.options = GsonProvider.parser().parse(databaseOptions).getAsJsonObject();
            } catch (Exception ex) {
                ex.printStackTrace();

                Logger.red("Error loading options from ServerIdentifier");
            }
        }
    }

    public int getId() {
        return id;
    }

    public int getMulticraftId() {
        return multicraftId;
    }

    public String getName() {
        return name;
    }

    public String getServerType() {
        return serverType;
    }

    public UUID getServerId() {
        return serverId;
    }

    public JsonObject getOptions() {
        return options;
    }

    public String getProxyName() {
        return proxyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMulticraftId(int multicraftId) {
        this.multicraftId = multicraftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setServerId(UUID serverId) {
        this.serverId = serverId;
    }

    public void setOptions(JsonObject options) {
        this.options = options;
    }

    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }

    /**
     * Stores the options object by reference, so later changes to the passed JsonObject show
     * through getOptions.
     */
    public ServerIdentifierImpl(int id, int multicraftId, String name, String serverType, UUID serverId, JsonObject options, String proxyName) {
        this.id = id;
        this.multicraftId = multicraftId;
        this.name = name;
        this.serverType = serverType;
        this.serverId = serverId;
        this.options = options;

        this.proxyName = proxyName;
    }

    public ServerIdentifierImpl() {}
}
