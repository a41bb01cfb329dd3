/*
 * Opens the playtime rewards menu under several command names. Each reward's icon goes into the
 * next empty slot, in the order the rewards were loaded. A click is refused with a sound unless
 * the reward is claimable and next in the sequence. Otherwise the reward is claimed, the menu
 * closes and the claim is broadcast. Icons are built when the menu opens, so their state text
 * stays the same until it is opened again.
 */
package net.syneren.common.modules.modules.playtimereward;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.SynerenMenu;

public class PlaytimeRewardCommand extends Command<PlaytimeMember> {

    private final PlaytimeModule module;

    public PlaytimeRewardCommand(PlaytimeModule module) {
        super("playtimerewards");
        this.module = module;
        addAliases("playtimereward");
        addAliases("onlinetimereward");
        addAliases("onlinetimerewards");
    }

    @Override
    public void onPlayerCommand(PlaytimeMember member, String label, String[] args) {
        PlaytimeModuleSettings settings = module.getSettings(PlaytimeModuleSettings.class);
        SynerenMenu<Member> menu = settings.getMenu(member, "menu");
        for (PlaytimeReward reward : settings.getRewards()) {
            menu.addMenuClick(reward.getIcon(member, module), clickType -> {
                if (!reward.canClaim(member)) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }
                // Enforces the claim order: with one reward claimed, only the reward with index 2
                // passes.
                if (member.getPlaytimeMemberData().getNextIndex() != reward.getIndex()) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }
                reward.claim(member);
                member.closeInventory();
                Util.broadcast("&b&lPlaytime Rewards &6▏ &f" + member.getName() + " &7just claimed " + reward.getName() + "&7 rewards. Earn free rewards by playing using &d/playtimerewards&7.");
            }, menu.firstEmpty(menu.slots));
        }
        menu.openMenu(member);
    }
}
