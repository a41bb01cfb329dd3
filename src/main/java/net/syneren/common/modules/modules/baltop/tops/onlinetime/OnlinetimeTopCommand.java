/*
 * Registers the online-time top under the command name "onlinetimetop", with an alias equal to
 * that name.
 */
package net.syneren.common.modules.modules.baltop.tops.onlinetime;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class OnlinetimeTopCommand extends AbstractTopCommand {

    public OnlinetimeTopCommand(OnlinetimeTop top) {
        super("onlinetimetop", top);
        setAliases(Arrays.asList("onlinetimetop"));
    }
}
