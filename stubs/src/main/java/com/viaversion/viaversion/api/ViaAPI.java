// Stand-in for ViaVersion's API: every player on the stand-in server joins with the server's own protocol (1.8.8).
package com.viaversion.viaversion.api;

import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

public class ViaAPI<T> {

    public int getPlayerVersion(T player) {
        return ProtocolVersion.v1_8.getVersion();
    }
}
