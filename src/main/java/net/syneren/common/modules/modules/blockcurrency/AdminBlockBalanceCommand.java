/*
 * Registers the admin command "adminblockbalance" with a reload subcommand and a "currency"
 * subcommand that reads, adds to, subtracts from or replaces one member's balance of a named block
 * currency. The typed give/take/set base receives two conversions from this class: parse turns the
 * amount text into an Integer, and parseType turns the currency text into a BlockCurrency. Each
 * action method then works on the member's BlockCurrencyMemberData and reports the result to the
 * sender.
 */
package net.syneren.common.modules.modules.blockcurrency;

import net.syneren.common.Core;
import net.syneren.common.commands.subcommands.TypedGiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Util;

public class AdminBlockBalanceCommand extends ModuleCommand {

    public AdminBlockBalanceCommand(BlockCurrencyModule module) {
        super("adminblockbalance", module);
        registerReloadCommand();

        registerCommand(new TypedGiveTakeSetCommand<BlockCurrencyMember, Integer, BlockCurrency>("currency", this){
            @Override
            public void get(BlockCurrencyMember t, BlockCurrency type, Sender s) {
                // A member with no data yet reports 0. The data object is not created here, so a
                // lookup leaves the member unchanged.
                long balance = t.getBlockCurrencyMemberData() == null ? 0 : t.getBlockCurrencyMemberData().getBalance(type);
                s.msgPrefix("&a", t.getName()  + " has " + balance +" " + type.getName() + "s");
            }

            @Override
            public void give(BlockCurrencyMember t, BlockCurrency type, Integer amount, Sender s) {
                t.getBlockCurrencyMemberData().addBalance(type, amount);
                s.msgPrefix("&a", "You gave " + t.getName() + " " + Util.format(amount) + " " + type.getName()+"s");
            }

            @Override
            public void take(BlockCurrencyMember t, BlockCurrency type, Integer amount, Sender s) {
                // removeBalance clamps at zero, so taking 50 from a balance of 20 leaves 0.
                t.getBlockCurrencyMemberData().removeBalance(type, amount);
                s.msgPrefix("&a", "You took " + Util.format(amount) + " " + type.getName()+"s  from " + t.getName());
            }

            @Override
            public void set(BlockCurrencyMember t, BlockCurrency type, Integer amount, Sender s) {
                t.getBlockCurrencyMemberData().setBalance(type, amount);
                s.msgPrefix("&a", "You gave " + t.getName() + " their " + type.getName()+"s to " + Util.format(amount));
            }

            @Override
            public Integer parse(String s) throws NumberFormatException {
                return Integer.parseInt(s);
            }

            @Override
            public BlockCurrency parseType(String s) throws Exception {
                // The module is fetched from the module manager here instead of using the
                // constructor argument. Names are matched case-insensitively against display
                // names, so "beacons" selects a currency named "Beacons".
                BlockCurrencyModule module = Core.getModuleManager().get(BlockCurrencyModule.class);
                if (module != null && module.isEnabled(true)) {
                    for (BlockCurrency value : module.getCurrencies().values()) {
                        if (value.getName().equalsIgnoreCase(s)) {
                            return value;
                        }
                    }

                }

                // Reached when the module is missing or disabled, or when no currency name
                // matches, so the currency argument is rejected.
                throw new Exception();
            }
        });
    }
}
