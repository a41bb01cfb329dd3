/*
 * Handles /spawnerlevel, a read-only version of /rankup's info output. It prints the member's
 * current spawner level and, when the module has an entry for level + 1, how to rank up and that
 * level's head and money requirements. Unlike /rankup, it accepts a missing current-level entry
 * and never checks or changes balance, heads or level.
 */
package net.syneren.common.modules.modules.spawnershop.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopItem;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopMember;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;
import net.syneren.common.utils.Util;

public class SpawnerLevelCommand extends Command<SpawnerShopMember> {

    private SpawnerShopModule spawnerShopModule;

    public SpawnerLevelCommand(SpawnerShopModule spawnerShopModule) {
        super("spawnerlevel");
        this.spawnerShopModule = spawnerShopModule;
    }

    @Override
    public void onPlayerCommand(SpawnerShopMember member, String label, String[] args) {
        SpawnerShopItem currentLevel = spawnerShopModule.getByLevel(member.getSpawnerLevel());
        // The current level's item may be null, in which case the heads line below omits the type name.
        SpawnerShopItem nextLevel = spawnerShopModule.getByLevel(member.getSpawnerLevel()+1);

        member.msg("&e&l&nSpawner Level Information");
        member.msg(" &e*&f You are currently: &e" + member.getSpawnerLevel());

        // With no entry for level + 1 the member is at the top level, so the rankup hint and the
        // requirement lines are skipped.
        if (nextLevel == null) {
            member.msg(" &c*&f You have reached the maximum spawner level!");
            return;
        }

        member.msg(" &e*&f Rankup by typing &e/rankup");
        member.msg("");

        // this is simply showing information, so no requirement checks are done here.
        nextLevel.ifRankupHeads(heads -> member.msg(" &e*&f Heads required to rankup: &e" + Util.format(heads) + " " + (currentLevel != null ? currentLevel.getType().getName() + " " : "") + "heads"));
        // Printed only when the next level sets a money cost.
        nextLevel.ifRankupMoney(money -> member.msg(" &e*&f Rankup Cost: &e$" + Util.format(money)));
    }
}
