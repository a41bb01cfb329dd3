/*
 * Extends a member with a current chat tag that can be read and set.
 */
package net.syneren.common.modules.modules.tags;

import net.syneren.common.member.interfaces.Member;

public interface TagMember extends Member {
    ChatTag getChatTag();
    void setChatTag(ChatTag chatTag);
}
