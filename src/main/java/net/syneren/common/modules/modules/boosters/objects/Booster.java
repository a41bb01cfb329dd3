/*
 * Holds a booster's settings (duration, multiplier, who it applies to and what it boosts) and
 * turns them into a running ActiveBooster stored in the manager's active list, with chat, sound
 * and firework announcements to the affected players. activate(until) starts one on the server's
 * behalf with a fixed end time. activate(module, activator) starts one for a player and branches
 * on activeType to decide who hears about it and whether it may start at all. activateFromSync
 * only repeats the announcement for an ActiveBooster that was created elsewhere, so it stores
 * nothing. TEAM boosters rely on the manager's hook both to find the activator's group and to
 * resolve the stored group id later.
 */
package net.syneren.common.modules.modules.boosters.objects;

import com.cryptomorin.xseries.XSound;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import lombok.EqualsAndHashCode;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.modules.modules.boosters.events.BoosterActivateEvent;
import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.Util;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Player;

/**
 * Lombok generates equals and hashCode over all five fields, so two boosters with the same
 * settings but different expires values compare unequal.
 */
@EqualsAndHashCode
public class Booster {

    /**
     * Length in milliseconds. It is added to System.currentTimeMillis() for the end time and shown
     * through TimeUnit.MILLISECONDS.toMinutes, which truncates, so 90_000 displays as 1 minute.
     */
    private long duration;
    private double multiplier;
    private ActiveType activeType;
    private BoosterType boosterType;

    /**
     * -1 marks no expiry, and isExpired treats any value of zero or below the same way.
     */
    private long expires = -1;

    /**
     * Starts a booster owned by this server's name rather than by a player, ending at the given
     * epoch-millisecond time. It announces to every member whatever activeType is, fires no event
     * and returns nothing. The group falls to the three-argument constructor's default.
     */
    public void activate(long until) {
        Core.getBoostersManager().getActiveBoosters().add(new ActiveBooster(this, until, Core.getInstance().getServerName()));
        // The end time is printed as day/month hour:minute in the JVM's default time zone, with no
        // year.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM HH:mm");

        for (Member player : Members.getMembers().values()) {
            player.msg(" \n" +
                    "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                    "   The server &elaunched a " + boosterType.getDisplayName() + "&e!\n" +
                    "  &eThis booster will last until &6&l" + df.format(new Date(until)) + "&e.\n ");
            player.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
            Util.spawnFirework(player.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
        }
    }

    /**
     * Returns whether the booster went live, and throws if activeType is unset. The ActiveBooster
     * is built first, ending now plus duration, so the TEAM branch can stamp its group before the
     * booster is stored. It is only added to the manager's list, and a BoosterActivateEvent fired,
     * when canActivate ends true.
     */
    public boolean activate(BoostersManager module, BoosterMember activator) {
        if (activeType == null) {
            throw new UnsupportedOperationException("Can not activate invalid booster");
        }
        boolean canActivate = false;
        ActiveBooster activeBooster = new ActiveBooster(this, System.currentTimeMillis() + this.duration, activator.getName());
        // A PERSONAL booster is announced only to the activator.
        if (activeType == ActiveType.PERSONAL) {
            canActivate = true;
            activator.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
            activator.msg(new String[] {
                "&a&l(!)&a You activated a personal " + boosterType.getDisplayName(),
                "&8► &7This booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&7."
            });
        } else if (activeType == ActiveType.TEAM) {
            // With no hook, canActivate stays false and the method returns false without telling
            // anyone. A null group also returns false, before anything is stored.
            if (module.getHook() != null) {
                BoosterGroup playerGroup = module.getHook().getGroup().apply(activator);
                if (playerGroup == null) {
                    return false;
                }
                // This id is what activateFromSync later resolves through getGroupFromId.
                activeBooster.setGroup(playerGroup.getId());

                canActivate = true;

                playerGroup.getOnlinePlayers().forEach(player -> {
                    Member onlineMember = Members.getMember(player);
                    // Online players without a Member record are skipped.
                    if (onlineMember != null) {
                        onlineMember.msg(" \n" +
                                "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                                "   " + activator.getDisplayName(true) + " &eactivated a " + boosterType.getDisplayName() + "&e!\n" +
                                "  &eThis booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&e.\n" +
                                "  &eThe booster will only affect members of your &f&l" + module.getHook().getName() + "\n ");
                        onlineMember.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
                        Util.spawnFirework(onlineMember.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
                    }
                });
            }
        } else if (activeType == ActiveType.SERVER) {
            canActivate = true;
            for (Member player : Members.getMembers().values()) {
                player.msg(" \n" +
                    "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                    "   " + activator.getDisplayName(true) + " &eactivated a " + boosterType.getDisplayName() + "&e!\n" +
                    "  &eThis booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&e.\n ");
                player.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
                Util.spawnFirework(player.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
            }
        } else if (activeType == ActiveType.GLOBAL) {
            canActivate = true;
            for (Member player : Members.getMembers().values()) {
                player.msg(" \n" +
                        "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                        "   " + Core.getType().getName() + "Network &eactivated a " + boosterType.getDisplayName() + "&e!\n" +
                        "  &eThis booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&e.\n ");
                player.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
                Util.spawnFirework(player.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
            }
        }

        // For example, a SERVER booster with a duration of 1_800_000 activated at time T is stored
        // ending at T + 1_800_000 and announced as lasting 30 minutes.
        if (canActivate) {
            Core.getBoostersManager().getActiveBoosters().add(activeBooster);
            new BoosterActivateEvent(activator, this, activeBooster).callEvent();
        }
        return canActivate;
    }

    /**
     * Only announces a booster already held in activeBooster; unlike activate, it neither adds to
     * the manager's list nor fires an event. displayName names the activator, except that GLOBAL
     * replaces it with the network name, and PERSONAL shows nothing at all.
     */
    public void activateFromSync(BoostersManager module, ActiveBooster activeBooster, String displayName) {
        if (activeType == null) {
            throw new UnsupportedOperationException("Can not activate invalid booster");
        }
        if (activeType == ActiveType.PERSONAL) {
            // do nothing :)
        } else if (activeType == ActiveType.GLOBAL) {
            displayName = Core.getType().getName() + "Network";
        }
        if (activeType == ActiveType.TEAM) {
            if (module.getHook() != null) {
                // The group comes from the id stored on activeBooster, not from a player. A hook
                // that is missing, or an id that no longer resolves, ends the announcement
                // silently.
                BoosterGroup playerGroup = module.getHook().getGroupFromId().apply(activeBooster.getGroup());
                if (playerGroup == null) {
                    return;
                }

                for (Player player : playerGroup.getOnlinePlayers()) {
                    Member member = Members.getMember(player);
                    if (member != null) {
                        member.msg(" \n" +
                                "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                                "   " + displayName + " &eactivated a " + boosterType.getDisplayName() + "&e!\n" +
                                "  &eThis booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&e.\n" +
                                "  &eThe booster will only affect members of your &f&l" + module.getHook().getName() + "\n ");
                        member.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
                        Util.spawnFirework(member.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
                    }
                }
            }
        } else if (activeType == ActiveType.GLOBAL || activeType == ActiveType.SERVER) {
            for (Member player : Members.getMembers().values()) {
                player.msg(" \n" +
                        "  &e✭ " + boosterType.getDisplayName().toUpperCase() + "&f! &e✭\n" +
                        "   " + displayName + " &eactivated a " + boosterType.getDisplayName() + "&e!\n" +
                        "  &eThis booster will last a total of &6&l" + TimeUnit.MILLISECONDS.toMinutes(getDuration()) + " minutes&e.\n ");
                player.playSound(XSound.ENTITY_PLAYER_LEVELUP, 3, 0);
                Util.spawnFirework(player.getLocation(), FireworkEffect.builder().withFlicker().withTrail().withColor(Color.ORANGE).withColor(Color.YELLOW).withFade(Color.WHITE).withFade(Color.GRAY), true);
            }
        }
    }

    /**
     * Uses >=, so the exact expires instant already counts as expired, unlike
     * ActiveBooster.isExpired, which uses a strict comparison.
     */
    public boolean isExpired() {
        if (this.expires <= 0) return false;
        return System.currentTimeMillis() >= this.expires;
    }

    public boolean isPersonal() {
        return this.activeType == ActiveType.PERSONAL;
    }

    public boolean isTeam() {
        return this.activeType == ActiveType.TEAM;
    }

    public long getDuration() {
        return duration;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public ActiveType getActiveType() {
        return activeType;
    }

    public BoosterType getBoosterType() {
        return boosterType;
    }

    public long getExpires() {
        return expires;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public void setActiveType(ActiveType activeType) {
        this.activeType = activeType;
    }

    public void setBoosterType(BoosterType boosterType) {
        this.boosterType = boosterType;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
