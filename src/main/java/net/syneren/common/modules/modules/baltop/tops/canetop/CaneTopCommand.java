/*
 * Registers the cane top as "canetop", the name its pager uses, with the aliases "canestop" and
 * "ctop".
 */
package net.syneren.common.modules.modules.baltop.tops.canetop;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class CaneTopCommand extends AbstractTopCommand {

  public CaneTopCommand(CaneTop top) {
    super("canetop", top);
    setAliases(Arrays.asList(
        "canestop",
        "ctop"
    ));
  }
}
