/*
 * Implementations returning true exempt a member from chat filtering and chat mute.
 */
package net.syneren.common.modules.modules.chatcontrol;

import net.syneren.common.member.interfaces.Member;

public interface ChatChannelCheck {

    boolean channelWillBypass(Member conversation);

}
