/*
 * Registers the current-killstreak top as "currentkillstreaktop", the name its pager uses, with
 * the plural alias "currentkillstreakstop".
 */
package net.syneren.common.modules.modules.baltop.tops.currentkillstreaks.killstreaks;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class CurrentKillstreaksTopCommand extends AbstractTopCommand {

  public CurrentKillstreaksTopCommand(CurrentKillstreaksTop top) {
    super("currentkillstreaktop", top);
    setAliases(Arrays.asList(
        "currentkillstreakstop"
    ));
  }
}
