/*
 * Declares three delivery categories: ALL, PLAYER and SERVER.
 */
package net.syneren.common.modules.modules.maildelivery;

public enum MailDeliveryType {

    ALL,
    PLAYER,
    SERVER

}
