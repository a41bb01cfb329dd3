/*
 * Registers the given MobkillsTop as "mobkillstop", with alias "mobkilltop", matching its pager
 * label.
 */
package net.syneren.common.modules.modules.baltop.tops.mobkills;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class MobkillsTopCommand extends AbstractTopCommand {

    public MobkillsTopCommand(MobkillsTop top) {
        super("mobkillstop", top);
        this.setAliases(Arrays.asList("mobkilltop"));
    }
}
