package net.syneren.common.utils.menu.custom;

import lombok.Getter;

/**
 * One configured click action: its type and the text it runs with.
 */
@Getter
public class ClickAction {

    private final ClickActionType action;
    private final String executable;

    /**
     * Neither value is checked, so either may be null.
     */
    public ClickAction(ClickActionType action, String executable) {
        this.action = action;
        this.executable = executable;
    }
}
