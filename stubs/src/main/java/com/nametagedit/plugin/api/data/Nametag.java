// Stand-in for NametagEdit's shown prefix and suffix of a player.
package com.nametagedit.plugin.api.data;

public class Nametag {

    private final String prefix;
    private final String suffix;

    public Nametag(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }
}
