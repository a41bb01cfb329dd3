/*
 * Registers the given KillstreaksTop as "killstreaktop", with three aliases covering the plural
 * and "highest" spellings.
 */
package net.syneren.common.modules.modules.baltop.tops.killstreaks;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class KillstreaksTopCommand extends AbstractTopCommand {

    public KillstreaksTopCommand(KillstreaksTop top) {
        super("killstreaktop", top);
        this.setAliases(Arrays.asList("killstreakstop", "highestkillstreaktop", "highestkillstreakstop"));
    }
}
