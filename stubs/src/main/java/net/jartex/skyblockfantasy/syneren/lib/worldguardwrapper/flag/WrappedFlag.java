// Stand-in for the WorldGuardWrapper library's flag by name and value type.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper.flag;

public class WrappedFlag<T> implements IWrappedFlag<T> {

    private final String name;
    private final Class<T> type;

    public WrappedFlag(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<T> getType() {
        return type;
    }
}
