/*
 * Member type giving access to its mail delivery data through a getter and setter pair.
 */
package net.syneren.common.modules.modules.maildelivery;

import net.syneren.common.member.interfaces.Member;

public interface MailDeliveryMember extends Member {

    MailDeliveryMemberData getMailDeliveryMemberData();

    void setMailDeliveryMemberData(MailDeliveryMemberData automatedEventsMemberData);
}
