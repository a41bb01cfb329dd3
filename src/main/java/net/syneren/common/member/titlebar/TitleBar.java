/*
 * Title bar that takes its text from a sender until the epoch-millisecond expiry in until passes.
 */
package net.syneren.common.member.titlebar;

import lombok.Data;

@Data
public class TitleBar {

    private final long until;
    private final TitleBarSender sender;

    public boolean isActive() {
        return System.currentTimeMillis() < until;
    }

    public String onSend() {
        // Once expired, the bar returns null without asking the sender.
        if (!isActive())
            return null;
        return sender.onSend();
    }

}
