/*
 * Registers the given MobcoinsTop as "mobcoinstop", with alias "mobcoinsstop", matching its pager
 * label.
 */
package net.syneren.common.modules.modules.baltop.tops.mobcoins;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class MobcoinsTopCommand extends AbstractTopCommand {

    public MobcoinsTopCommand(MobcoinsTop top) {
        super("mobcoinstop", top);
        this.setAliases(Arrays.asList("mobcoinsstop"));
    }
}
