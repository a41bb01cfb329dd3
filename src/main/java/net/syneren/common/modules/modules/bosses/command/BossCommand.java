/*
 * Builds the root boss command, reachable as its label or as "bosses" or "b". It registers one
 * subcommand object per action, for spawning, killing, teleporting, unsticking, reloading,
 * managing, totems, items, timers and listing. Each subcommand receives this command and the
 * module, so all of them work against the same BossesModule.
 */
package net.syneren.common.modules.modules.bosses.command;

import java.util.Arrays;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.command.sub.CmdBossList;
import net.syneren.common.modules.modules.bosses.command.sub.CmdItem;
import net.syneren.common.modules.modules.bosses.command.sub.CmdKillBoss;
import net.syneren.common.modules.modules.bosses.command.sub.CmdManage;
import net.syneren.common.modules.modules.bosses.command.sub.CmdReload;
import net.syneren.common.modules.modules.bosses.command.sub.CmdSpawnBoss;
import net.syneren.common.modules.modules.bosses.command.sub.CmdStuck;
import net.syneren.common.modules.modules.bosses.command.sub.CmdTeleportBoss;
import net.syneren.common.modules.modules.bosses.command.sub.CmdTimer;
import net.syneren.common.modules.modules.bosses.command.sub.CmdTotem;

public class BossCommand extends ModuleCommand<Member> {

    /**
     * Held separately so getModule can return the BossesModule type instead of the generic module
     * type of the superclass.
     */
    private final BossesModule module;

    public BossCommand(String label, BossesModule module) {
        super(label, module);
        this.module = module;
        setAliases(Arrays.asList("bosses", "b"));
        this.registerCommand(new CmdSpawnBoss(this, module),
                new CmdKillBoss(this, module),
                new CmdTeleportBoss(this, module),
                new CmdStuck(this, module),
                new CmdReload(this, module),
                new CmdManage(this, module),
                new CmdTotem(this, module),
                new CmdItem(this, module),
                new CmdTimer(this, module),
                new CmdBossList(this, module));
    }

    @Override
    public BossesModule getModule() {
        return this.module;
    }
}
