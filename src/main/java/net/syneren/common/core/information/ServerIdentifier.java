/*
 * One server's database identity: numeric ids, names, type, UUID, and an options JSON object that
 * may be null.
 */
package net.syneren.common.core.information;

import com.google.gson.JsonObject;

import java.util.UUID;

import javax.annotation.Nullable;

public interface ServerIdentifier {

    int getId();
    int getMulticraftId();

    String getName();
    String getProxyName();
    String getServerType();

    UUID getServerId();

    @Nullable
    JsonObject getOptions();
}
