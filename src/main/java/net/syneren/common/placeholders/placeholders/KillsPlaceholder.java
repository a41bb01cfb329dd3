/*
 * Placeholder kills, reachable through three aliases, that renders a StatsMember's kill count
 * through Util.format. The generic parameter types getResult to StatsMember, so no cast is needed
 * here.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class KillsPlaceholder extends AbstractPlaceholder<StatsMember> {

    @Override
    public String getPlaceholder() {
        return "kills";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"pika_kills", "custom_kills", "jartex_kills"};
    }

    @Override
    public String getResult(StatsMember member) {
        return Util.format(member.getKills());
    }

}
