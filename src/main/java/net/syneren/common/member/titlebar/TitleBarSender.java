/*
 * Supplies the text a TitleBar shows each time it sends.
 */
package net.syneren.common.member.titlebar;

public interface TitleBarSender {

    String onSend();

}
