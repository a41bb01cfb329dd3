/*
 * Registers the leaderboard commands. The balance leaderboard and its listener are always
 * registered. Every other leaderboard is switched on by a boolean in the module's config, and each
 * one defaults to true when its key is absent. Each command gets its own new Top, so cache, cache
 * age and loading state are kept per leaderboard.
 */
package net.syneren.common.modules.modules.baltop;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.baltop.tops.balance.BalanceTop;
import net.syneren.common.modules.modules.baltop.tops.balance.BalanceTopCommand;
import net.syneren.common.modules.modules.baltop.tops.balance.BalanceTopListener;
import net.syneren.common.modules.modules.baltop.tops.canetop.CaneTop;
import net.syneren.common.modules.modules.baltop.tops.canetop.CaneTopCommand;
import net.syneren.common.modules.modules.baltop.tops.currentkillstreaks.killstreaks.CurrentKillstreaksTop;
import net.syneren.common.modules.modules.baltop.tops.currentkillstreaks.killstreaks.CurrentKillstreaksTopCommand;
import net.syneren.common.modules.modules.baltop.tops.kills.KillsTop;
import net.syneren.common.modules.modules.baltop.tops.kills.KillsTopCommand;
import net.syneren.common.modules.modules.baltop.tops.killstreaks.KillstreaksTop;
import net.syneren.common.modules.modules.baltop.tops.killstreaks.KillstreaksTopCommand;
import net.syneren.common.modules.modules.baltop.tops.mobcoins.MobcoinsTop;
import net.syneren.common.modules.modules.baltop.tops.mobcoins.MobcoinsTopCommand;
import net.syneren.common.modules.modules.baltop.tops.mobkills.MobkillsTop;
import net.syneren.common.modules.modules.baltop.tops.mobkills.MobkillsTopCommand;
import net.syneren.common.modules.modules.baltop.tops.onlinetime.OnlinetimeTop;
import net.syneren.common.modules.modules.baltop.tops.onlinetime.OnlinetimeTopCommand;

public class BaltopModule extends CommonModule {
    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // Registered unconditionally, ahead of any toggle, so the balance leaderboard cannot be
        // turned off here.
        registerListener(new BalanceTopListener());
        registerCommand(new BalanceTopCommand(new BalanceTop()));

        // The mobcoins key is read with a default of true, so this leaderboard appears unless the
        // config sets it to false.
        if(getConfig().getBoolean("mobcoins", true)) {
            registerCommand(new MobcoinsTopCommand(new MobcoinsTop()));
        }

        if(getConfig().getBoolean("kills", true)) {
            registerCommand(new KillsTopCommand(new KillsTop()));
        }

        // Unlike the other toggles, this one logs its outcome both ways, so the log shows whether
        // the online-time leaderboard was loaded.
        if(getConfig().getBoolean("onlinetime", true)) {
            registerCommand(new OnlinetimeTopCommand(new OnlinetimeTop()));
            log("enabled onlinetop command");
        } else
            log("not enabled onlinetime");

        // One key covers two leaderboards: the current killstreak ranking and the killstreak
        // ranking each get their own command and Top.
        if(getConfig().getBoolean("killstreak", true)) {
            registerCommand(new CurrentKillstreaksTopCommand(new CurrentKillstreaksTop()));
            registerCommand(new KillstreaksTopCommand(new KillstreaksTop()));
        }

        if(getConfig().getBoolean("mobkills", true)) {
            registerCommand(new MobkillsTopCommand(new MobkillsTop()));
        }

        if(getConfig().getBoolean("canetop", true)) {
            registerCommand(new CaneTopCommand(new CaneTop()));
        }

        log("enabled.");
    }

}
