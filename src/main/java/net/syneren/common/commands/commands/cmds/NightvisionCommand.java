/*
 * Toggles night vision on the member running the command: an existing effect is removed, otherwise
 * one is added at amplifier 0 with the longest duration an int allows. The command also answers to
 * the aliases nv and nightv.
 */
package net.syneren.common.commands.commands.cmds;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class NightvisionCommand extends Command {

    public NightvisionCommand() {
        super("nightvision");
        setAliases(Arrays.asList("nv", "nightv"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (member.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {
            member.removePotionEffect(PotionEffectType.NIGHT_VISION);
            member.msg("{prefix}Nightvision has been disabled!");
            return;
        }
        member.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0));
        member.msg("{prefix}Nightvision has been enabled!");
    }

}
