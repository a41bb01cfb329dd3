/*
 * Carries an identifier that is not in StatsHelper's registry, using that raw key as both name and
 * identifier.
 */
package net.syneren.common.member.stats;

public class FakeStat implements SynerenStat {

    private final String key;

    public FakeStat(String key) {
        this.key = key;
    }

    @Override
    public String getName() {
        return key;
    }

    @Override
    public String getIdentifier() {
        return key;
    }
}
