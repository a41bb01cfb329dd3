/*
 * Placeholder server, with two aliases, that returns the server name held by the Core singleton.
 * The member argument is ignored, so every player sees the same value.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;

public class ServerPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "server";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"jartex_server", "pika_server"};
    }

    @Override
    public String getResult(Member m) {
        return Core.getInstance().getServerName();
    }

}
