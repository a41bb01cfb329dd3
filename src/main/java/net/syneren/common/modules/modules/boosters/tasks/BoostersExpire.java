/*
 * Scheduled task that drops expired boosters from the manager's active list and tells players
 * about each one as it goes. Each run hands the list to removeIf with a predicate that both
 * decides removal and sends the expiry notices, so notices go out once per booster, at the moment
 * it leaves the list. Who is told depends on the booster's active type: the owner alone, members
 * of the owning group, or every member along with a sound.
 */
package net.syneren.common.modules.modules.boosters.tasks;

import com.cryptomorin.xseries.XSound;

import java.util.function.Predicate;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.utils.Util;

import org.bukkit.scheduler.BukkitRunnable;

public class BoostersExpire extends BukkitRunnable {

    public BoostersManager module;

    public BoostersExpire(BoostersManager module) {
        this.module = module;
    }

    /**
     * Returns false, keeping the entry, while until is at or after the current time or when the
     * booster is missing; every other path returns true. Example: until 1000 and now 1001 means
     * the entry is removed.
     */
    private final Predicate<ActiveBooster> removeBooster = (active) -> {
        if(active.getUntil() >= System.currentTimeMillis()) return false;
        Booster booster = active.getBooster();
        if(booster == null) return false;

        if(booster.getActiveType() != ActiveType.GLOBAL && booster.getActiveType() != ActiveType.SERVER) {
            if(booster.getActiveType() == ActiveType.PERSONAL) {
                Member member = Members.getMember(active.getOwnerName());
                if(member != null) {
                    member.msg(new String[]{
                            "&c&l(!)&7 Your Personal "+Util.color(Util.strip(booster.getBoosterType().getDisplayName())) + " has expired.",
                            "&7Get more boosters at &6" + Core.getType().getStore() + "&f."
                    });
                }
            } else if(booster.getActiveType() == ActiveType.TEAM && module.getHook() != null) {
                // Team notices need the hook to resolve the group id. Without a hook or a group,
                // the booster is still removed, just with no message.
                BoosterGroup group = module.getHook().getGroupFromId().apply(active.getGroup());
                if(group != null) {
                    for(BoosterMember member : Members.getMemberList(BoosterMember.class)) {
                        if(!module.getHook().isPartOfGroup(group, member)) continue;
                        member.msg(" \n &f➜ &fThe &f&l" + module.getHook().getName() + "&r " + booster.getBoosterType().getDisplayName() + " &ffrom &e&l" + active.getOwnerName() + " &fexpired!" + "\n &7Get your own booster today at &6" + Core.getType().getStore() + "&f.\n ");
                    }
                }
            }
        } else {
            // GLOBAL and SERVER boosters are announced to every member with an anvil sound.
            for (Member member : Members.getMemberList(Member.class)) {
                member.msg(" \n &f➜ &fThe " + booster.getBoosterType().getDisplayName() + " &ffrom &e&l" + active.getOwnerName() + " &fexpired!" + "\n &7Get your own booster today at &6" + Core.getType().getStore() + "&f.\n ");
                member.playSound(XSound.BLOCK_ANVIL_LAND);
            }
        }
        return true;
    };

    @Override
    public void run() {
        // Skips removeIf when nothing is active.
        if(Core.getBoostersManager().getActiveBoosters().isEmpty()) return;
        Core.getBoostersManager().getActiveBoosters().removeIf(removeBooster);
    }
}
