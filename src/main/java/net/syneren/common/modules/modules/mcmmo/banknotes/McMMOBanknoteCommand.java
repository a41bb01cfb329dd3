/*
 * Handles the mcmmobanknote command. A player who resolves to a McmmoMember gets help with no
 * arguments, or turns an integer amount of credits into a banknote with one argument. Before any
 * credits are removed, the withdrawal checks the amount, the balance, for a free inventory slot
 * and the shared creation delay. Any other call falls through to "give <player> <value>". That
 * path needs a permission and hands a bank-signed note to an online player without taking credits
 * from anyone.
 */
package net.syneren.common.modules.modules.mcmmo.banknotes;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class McMMOBanknoteCommand extends Command {
    public McMMOBanknoteCommand() {
        super("mcmmobanknote");
        // Each alias runs the same handler, and label reflects the name that was typed in the help
        // text.
        setAliases(Arrays.asList("mcmmobanknotes", "mcmmowithdraw"));
    }

    @Override
    public void onPlayerCommand(Member m, String label, String[] args) {
        McmmoMember member = Members.getMember(m, McmmoMember.class);

        if (member != null) {
            if (args.length == 0) {
                member.msg("&e/" + label + " <amount>");
                member.msg("&7Convert <amount> mcmmo credits into a banknote.");
                member.msg("&7Use &e/credits&7 to view your current mcmmo credits.");
                return;
            } else if (args.length == 1) {
                int amount;
                try {
                    // Integer.valueOf throws on non-numeric text or on values outside the int
                    // range, and both cases are reported as "not a whole number".
                    amount = Integer.valueOf(args[0]);
                } catch (Exception e1) {
                    member.msg("&c&l(!)&c The amount must be a whole number.");
                    return;
                }

                // Zero and negative amounts are refused.
                if (amount <= 0) {
                    member.msg("&c&l(!)&c Amount has to be greater than 1.");
                    return;
                }

                if (member.getMcmmoCredits() < amount) {
                    member.msg("&c&l(!)&c Not enough mcmmo credits.");
                    return;
                }

                // firstEmpty returns -1 when there is no empty slot, so a note is only made when
                // there is room for it.
                if (member.getInventory().firstEmpty() == -1) {
                    member.msg("&c&l(!)&c You can not create bank note while your inventory is full.");
                    return;
                }

                // Uses the same key as the listener stores, read through getLastTicked; a result
                // of 500 or less is refused.
                if (member.getLastTicked(McMMOBankNote.MCMMO_BANK_NOTE_CREATE_DELAY) <= 500) {
                    member.msg("&c&l(!)&c Slow creating banknotes.");
                    return;
                }

                // The delay is stamped and the credits removed before the note is given, in that
                // order.
                member.setMetadata(McMMOBankNote.MCMMO_BANK_NOTE_CREATE_DELAY, new FixedMetadataValue(Core.getPlugin(), System.currentTimeMillis()));
                member.removeMcmmoCredits(amount);
                member.msg("&c&l- " + Util.format(amount) + " mcmmo credits");
                member.giveItem(McMMOBankNote.getMcmmoBanknote(amount, member.getName()));
                return;
            }
        }

        // Reached when the sender is not a McmmoMember or passed two or more arguments; only the
        // exact three-argument "give" form does anything.
        if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
            if (!m.hasPermission("jartex.banknotes.commands")) {
                m.msg("&c&l(!)&c You do not have permission.");
                return;
            }

            Player target = Bukkit.getPlayer(args[1]);
            if (target != null) {
                double value;
                try {
                    // Parsed as a double, so fractional values are accepted even though the error
                    // message asks for a whole number.
                    value = Double.valueOf(args[2]);
                } catch (Exception e1) {
                    m.msg("&c&l(!)&c The amount must be a whole number.");
                    return;
                }
                // The signer is the core type name followed by " Bank", not the sender's name.
                ItemStack banknote = McMMOBankNote.getMcmmoBanknote(value, Core.getType().getName() + " Bank");
                target.getPlayer().getInventory().addItem(banknote);
                m.msg("&a&l(!)&a You have signed a bank note for " + target.getName() + " with a value of " + Util.format(value) + " mcmmo credits.");
            } else {
                m.msg("{prefix}&cPlayer offline/do not exitst.");
            }
        }
    }
}
