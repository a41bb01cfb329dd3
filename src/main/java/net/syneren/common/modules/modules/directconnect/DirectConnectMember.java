/*
 * Combines member, Discord and email abilities so that direct connect can require both a verified
 * email and a linked Discord account.
 */
package net.syneren.common.modules.modules.directconnect;

import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.Member;

public interface DirectConnectMember extends Member, DiscordMember, EmailMember {

    default boolean canUseDirectConnect() {
        if(!isEmailVerified())
            return false;

        return isDiscordLinked();
    }

}
