/*
 * Member carrying a single active TitleBar through a getter and setter.
 */
package net.syneren.common.member.titlebar;

import net.syneren.common.member.interfaces.Member;

public interface TitleBarMember extends Member {

    TitleBar getActiveTitleBar();

    void setActiveTitleBar(TitleBar titleBar);

}
