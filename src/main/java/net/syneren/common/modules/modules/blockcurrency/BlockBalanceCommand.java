/*
 * Player command "blockbalance", with the alias "blocksbalance", that prints the sender's balance
 * of every loaded currency. It shows one line per currency between two blank lines.
 */
package net.syneren.common.modules.modules.blockcurrency;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Util;

public class BlockBalanceCommand extends ModuleCommand {

    private final BlockCurrencyModule module;

    public BlockBalanceCommand(BlockCurrencyModule module) {
        super("blockbalance", module);
        addAliases("blocksbalance");
        this.module = module;
    }

    @Override
    public void rootCommand(Sender s, String label) {
        // Senders that are not block-currency members get no output at all.
        if (!(s instanceof  BlockCurrencyMember)) {
            return;
        }

        // A null result means no matching member record, and the command ends silently.
        BlockCurrencyMember member = Members.getMember((Member) s, BlockCurrencyMember.class);
        if (member == null) {return;}

        s.msg("");
        s.msg("&e&lYour Block Balance:");
        for (BlockCurrency value : this.module.getCurrencies().values()) {
            // getBlockBalance creates empty data when none exists, so a new player sees 0 for each
            // currency.
            s.msg(" &7" + value.getName() + ": &a" + Util.format(member.getBlockBalance(value)));
        }
        s.msg("");
    }
}
