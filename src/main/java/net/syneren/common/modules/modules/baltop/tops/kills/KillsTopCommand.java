/*
 * Registers the given KillsTop under the command "killstop" with alias "killtop", the same name
 * its pager uses.
 */
package net.syneren.common.modules.modules.baltop.tops.kills;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class KillsTopCommand extends AbstractTopCommand {

    public KillsTopCommand(KillsTop top) {
        super("killstop", top);
        this.setAliases(Arrays.asList("killtop"));
    }
}
