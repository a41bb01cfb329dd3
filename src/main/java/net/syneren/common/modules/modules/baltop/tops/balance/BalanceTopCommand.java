/*
 * Registers the balance top under "baltop", the name its pager uses, with "balancetop" as an
 * alias.
 */
package net.syneren.common.modules.modules.baltop.tops.balance;

import java.util.Arrays;

import net.syneren.common.modules.modules.baltop.AbstractTopCommand;

public class BalanceTopCommand extends AbstractTopCommand {

  public BalanceTopCommand(BalanceTop top) {
    super("baltop", top);
    this.setAliases(Arrays.asList(
        "balancetop"
    ));
  }

}
