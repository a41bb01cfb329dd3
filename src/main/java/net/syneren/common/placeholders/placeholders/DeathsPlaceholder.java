/*
 * Placeholder deaths, also reachable through three aliases, that renders a StatsMember's death
 * count through Util.format. The generic parameter types getResult to StatsMember, so the member
 * arrives as that type.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class DeathsPlaceholder extends AbstractPlaceholder<StatsMember> {

    @Override
    public String getPlaceholder() {
        return "deaths";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"pika_deaths", "custom_deaths", "jartex_deaths"};
    }

    @Override
    public String getResult(StatsMember member) {
        return Util.format(member.getDeaths());
    }

}
