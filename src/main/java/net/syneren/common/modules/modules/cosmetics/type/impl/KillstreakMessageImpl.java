/*
 * Broadcasts a configured message after filling in the killer's name and their formatted
 * kill-streak count, and names itself with a "killstreakmsg-" prefix built from its display name.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl;

import java.util.Locale;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.AbstractCosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillstreakMessage;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

public class KillstreakMessageImpl extends AbstractCosmetic implements KillstreakMessage {

    private final String name, message;

    @Override
    public String getIdentifiableName() {
        // For example, "Big Streak" gives "killstreakmsg-bigstreak".
        return "killstreakmsg-" + this.getName().toLowerCase(Locale.ROOT).replace(" ", "");
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_MESSAGES;
    }

    @Override
    public void run(Member killer, int ks) {
        // The {player} and {killstreak} tokens are filled through the placeholder builder before
        // the broadcast, and the streak number goes through Util.format first, so how it appears
        // follows that helper.
        Util.broadcast(Util.placeholder(this.message, new PlaceholderBuilder()
                .append("{player}", killer.getName())
                .append("{killstreak}", Util.format(ks))
        ));
    }

    public KillstreakMessageImpl(String name, String message) {
        this.name = name;
        this.message = message;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
