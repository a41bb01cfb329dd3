// Stand-in for the WorldGuardWrapper library's flag.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag;

public interface IWrappedFlag<T> {

    String getName();

    Class<T> getType();
}
