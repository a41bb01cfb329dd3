/*
 * Declares the per-member chat state the chat-control checks read and write: the last message,
 * when it was sent, and the last message a duplicate check compared against.
 */
package net.syneren.common.modules.modules.chatcontrol.member;

import net.syneren.common.member.interfaces.GlobalMember;

public interface ChatParticipatorMember extends GlobalMember {

    String getLastMessage();
    void setLastMessage(String message);

    long getLastMessageSent();
    void setLastMessageSent(long unixTime);

    String getLastCheckedMessage();
    void setLastCheckedMessage(String message);

}
