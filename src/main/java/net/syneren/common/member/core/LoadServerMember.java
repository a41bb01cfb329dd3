/*
 * Groups the data-loading, global, email, Discord and direct-connect member contracts into one
 * base type that CommonDataMember builds on.
 */
package net.syneren.common.member.core;

import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.syneren.common.modules.modules.directconnect.DirectConnectMember;

public interface LoadServerMember extends MemberDataLoad, GlobalMember, EmailMember, DiscordMember, DirectConnectMember {

    /**
     * Reports whether this member has a user id assigned.
     */
    boolean hasUserId();

}
