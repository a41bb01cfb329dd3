/*
 * Handles /rankup, which moves a member from their current spawner level to the next one after
 * checking and charging the next level's money and head requirements. Two getByLevel lookups on
 * the module decide every branch. A member with no entry for their current level gets the
 * no-permission message, and one with no entry for level + 1 is already at the maximum. The "info"
 * argument only prints the requirements. All checks run before any deduction, so a failed check
 * leaves balance and heads untouched.
 */
package net.syneren.common.modules.modules.spawnershop.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopItem;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopMember;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class RankupCommand extends Command<SpawnerShopMember> {

    private SpawnerShopModule spawnerShopModule;

    public RankupCommand(SpawnerShopModule spawnerShopModule) {
        super("rankup");

        this.spawnerShopModule = spawnerShopModule;
    }

    @Override
    public void onPlayerCommand(SpawnerShopMember member, String label, String[] args) {
        // A missing entry for the member's current level ends the command with the no-permission
        // message instead of a rankup.
        SpawnerShopItem currentLevel = spawnerShopModule.getByLevel(member.getSpawnerLevel());

        if (currentLevel == null) {
            member.msg(Lang.NO_PERMISSION);
            return;
        }

        SpawnerShopItem nextLevel = spawnerShopModule.getByLevel(member.getSpawnerLevel()+1); // the next level information.

        if (nextLevel == null) {
            member.msg("&c&l(!)&c You have reached the maximum spawner level!");
            return;
        }

        // Shows info for the rankup.
        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            member.msg("&e&l&nSpawner Level Information");
            member.msg("");
            member.msg(" &e*&f You are currently: &elevel " + member.getSpawnerLevel());
            member.msg(" &e*&f Rankup by typing &e/rankup");
            member.msg("");

            // The amounts come from the next level's entry, but the heads are named after the
            // current level's mob type. Each line prints only when the next level sets that
            // requirement.
            nextLevel.ifRankupHeads(heads -> member.msg(" &e*&f Heads required to rankup: &e" + Util.format(heads) + " " + currentLevel.getType().getName() + " heads"));
            nextLevel.ifRankupMoney(money -> member.msg(" &e*&f Rankup Cost: &e$" + Util.format(money)));
            return;
        }

        // Either requirement may be null, which means that level does not charge it; both checks
        // below skip a null.
        Double rankupMoney = nextLevel.getRankupMoney();
        Integer rankupHeads = nextLevel.getRankupHeads();

        if (rankupMoney != null) {
            if (member.getBalance() < rankupMoney) {
                member.msg("&c&l(!)&c You do not have enough money to rankup.");
                return;
            }
        }

        int currentAmount = member.getHeads(currentLevel.getType()); // can only rankup with the current mobType.

        if (rankupHeads != null) {
            if (currentAmount < rankupHeads) {
                member.msg("&c&l(!)&c You don't have enough &7" + currentLevel.getType().getName() + "&c Heads, you need&7 " + Util.format(rankupHeads - currentAmount) + "&c more.");
                return;
            }
        }

        // Both checks have passed, so money and heads are only taken now. For example, a next
        // level needing 500 heads while the member holds 620 leaves them 120.
        if (rankupMoney != null) {
            member.removeMoney(rankupMoney);
        }

        if (rankupHeads != null) {
            member.removeHeads(currentLevel.getType(), rankupHeads);
        }

        // The new level is computed before setSpawnerLevel, so the success message shows the level
        // that is about to be stored.
        int newLevel = member.getSpawnerLevel() + 1;

        member.msg("&a&l(!)&a Successfully ranked up to level " + newLevel + "!");
        member.setSpawnerLevel(newLevel);
    }
}
