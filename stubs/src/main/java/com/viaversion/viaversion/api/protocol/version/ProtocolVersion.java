// Stand-in for ViaVersion's protocol versions (the ones a 1.8.8 server sees).
package com.viaversion.viaversion.api.protocol.version;

public class ProtocolVersion {

    public static final ProtocolVersion v1_7_6 = new ProtocolVersion(5, "1.7.6-1.7.10");
    public static final ProtocolVersion v1_8 = new ProtocolVersion(47, "1.8.x");
    public static final ProtocolVersion unknown = new ProtocolVersion(-1, "UNKNOWN");

    private final int version;
    private final String name;

    private ProtocolVersion(int version, String name) {
        this.version = version;
        this.name = name;
    }

    public static ProtocolVersion getProtocol(int version) {
        for (ProtocolVersion protocol : new ProtocolVersion[]{v1_7_6, v1_8}) {
            if (protocol.version == version) {
                return protocol;
            }
        }
        return unknown;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }
}
