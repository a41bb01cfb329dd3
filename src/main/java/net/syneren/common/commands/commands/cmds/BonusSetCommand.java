/*
 * Tells a bonus member the name of the bonus set they are wearing, taken as the first of their
 * active bonuses, or says they wear none when that collection is empty. The command also answers
 * to two alias names besides its own.
 */
package net.syneren.common.commands.commands.cmds;

import java.util.Arrays;
import java.util.Optional;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.specials.bonus.data.Bonus;

public class BonusSetCommand extends Command<BonusMember> {

    public BonusSetCommand() {
        super("bonusset");
        setAliases(Arrays.asList("bonusset", "abilityset", "setbonusability"));
    }

    @Override
    public void onPlayerCommand(BonusMember member, String label, String[] args) {
        Optional<Bonus> bonus = member.getActiveBonuses().stream().findFirst();
        if (!bonus.isPresent()) {
            member.msg("&e&l(!)&f You are not wearing a Bonus Set.");
            return;
        }
        member.msg("&e&l(!)&f You are wearing the &e" + bonus.get().getName() + " Bonus Set&f!");
    }

}
