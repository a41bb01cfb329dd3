/*
 * Describes a kill-streak cosmetic that is run against the killer, with default helpers that its
 * implementations use for the repeating tasks they start: a status check that can cancel a task,
 * and access to the plugin instance those tasks are scheduled on.
 */
package net.syneren.common.modules.modules.cosmetics.type;

import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.plugin.SynerenCore;

import org.bukkit.scheduler.BukkitRunnable;

public interface KillStreakEffect extends Cosmetic {

    void run(Member killer);

    /**
     * Cancels the given task when the killer is null or offline; cancel only stops later runs, so
     * the caller's current run keeps going after this returns.
     */
    default void checkMembersStatus(Member killer, BukkitRunnable bukkitRunnable){
        if(killer == null || !killer.isOnline())
            bukkitRunnable.cancel();
    }

    default SynerenCore getInstance(){
        return Core.getInstance();
    }

    @Override
    default String getIdentifiableName() {
        // Lower-cases the name and strips only spaces, so "Blood Halo" becomes
        // "killstreak-bloodhalo" and other punctuation stays in the result.
        return "killstreak-" + getName().toLowerCase(Locale.ROOT).replace(" ", "");
    }
}
