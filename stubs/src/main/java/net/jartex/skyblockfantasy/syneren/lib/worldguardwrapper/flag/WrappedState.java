// Stand-in for the WorldGuardWrapper library's state flag values.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag;

public enum WrappedState {
    ALLOW,
    DENY
}
