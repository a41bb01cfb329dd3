/*
 * Direction of a MailDeliveryLog entry, with TO used when a log has no stored type.
 */
package net.syneren.common.modules.modules.maildelivery;

public enum MailDeliveryLogType {

    TO,
    FROM;
}
