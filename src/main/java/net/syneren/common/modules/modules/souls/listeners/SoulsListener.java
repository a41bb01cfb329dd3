/*
 * Adds souls-booster bonuses when souls are collected, and gives a chance of one soul on each
 * dungeon entity death. The dungeon path looks up SoulsModule from the module manager on each
 * event and does nothing while the module is missing or disabled.
 */
package net.syneren.common.modules.modules.souls.listeners;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.modules.modules.souls.events.SoulsCollectEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SoulsListener implements Listener {
    @EventHandler
    public void onSoulsCollect(SoulsCollectEvent e) {
        BoosterMember member = Members.getMember(e.getMember(), BoosterMember.class);

        if (member == null) {
            return;
        }

        double multiplier = member.getMultiplier(BoosterType.SOULS);

        if (multiplier < 1) { // multiplier is lower than 1
            return;
        }

        // The bonus is the whole collected amount times the multiplier, rounded and cast through
        // int: collecting 1 soul at 1.5x gives Math.round(1.5) = 2 extra souls, and at 1.0x gives
        // 1 extra.
        long extraSouls = (int) Math.round((e.getAmount() * multiplier));

        // Only positive bonuses are added and announced, so a zero amount yields no message.
        if (extraSouls > 0) {
            e.getMember().addSouls(extraSouls);
            member.sendHoverMessage("&a&l+ " + Util.format(extraSouls) + " Souls &7(" + multiplier + "x souls booster)", BoosterType.SOULS);
        }
    }

    @EventHandler
    public void onPlayerDamageEntity(DungeonEntityDeathEvent e) {
        if (e.getKiller() == null) return;

        SoulsMember soulsMember = Members.getMember(e.getKiller(), SoulsMember.class);

        if (soulsMember == null) {
            return;
        }

        SoulsModule soulsModule = Core.getModuleManager().get(SoulsModule.class);

        if (soulsModule == null || !soulsModule.isEnabled()) {
            return;
        }

        // Fixed 25.0 roll through Chance.chance, not read from the configuration; unlike mob kills
        // there is no cooldown and no pre-collect event.
        if (!Chance.chance(25.0)) {
            return;
        }

        soulsMember.addSouls(1L, true);
        soulsMember.msg(soulsModule.getConfig().getString("messages.soul-received").replace("{amount}", Util.format(1L)));
        soulsMember.playSound(soulsModule.getConfig().getString("sounds.soul-received"), 5.0F, 1.0F);
    }
}
