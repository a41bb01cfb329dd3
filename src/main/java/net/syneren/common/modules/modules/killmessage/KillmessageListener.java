/*
 * Turns each player death that has a killing player into one announcement and sends it out. A
 * death passes a killer check, a member lookup for the victim and a cooldown on the victim, then
 * its text comes from a fixed two-colour default or from the killer's chosen message (or the
 * configured default one) with placeholders filled. The result goes to the module's polar hook
 * when one exists, then either to every online player when the module forces it or only to members
 * whose kill-message setting is on. Default colours are picked per server type in the constructor.
 */
package net.syneren.common.modules.modules.killmessage;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.syneren.common.utils.item.ItemNames;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class KillmessageListener implements Listener {

    /**
     * Key under which the victim's last announced death is stamped.
     */
    private static final String COOLDOWN = "killmessageCooldown";

    /**
     * Assigned only for the two server types handled in the constructor.
     */
    @Nullable
    private String primary = null;
    @Nullable
    private String secondary = null;

    private final KillmessageModule module;

    public KillmessageListener(KillmessageModule module) {
        this.module = module;

        if (Core.getType() == ServerType.JARTEX) {
            primary = Util.color("&6");
            secondary = Util.color("&e");
        } else if (Core.getType() == ServerType.PIKA) {
            primary = Util.color("&c");
            secondary = Util.color("&e");
        }
    }

    @EventHandler
    public void onKill(PlayerDeathEvent event) {
        Player killer = event.getEntity().getKiller();
        if (killer == null)
            return;

        Member member = Members.getMember(event.getEntity());
        if (member == null)
            return;

        ItemStack item = killer.getItemInHand();
        if (item == null)
            return;

        // The cooldown belongs to the victim, not the killer, and the stamp is updated only after
        // the 10_000 check passes, so a blocked death neither announces nor restarts the window.
        if (member.getLastTicked(COOLDOWN) <= 10_000) {
            return;
        }
        member.setLastTicked(COOLDOWN);

        // May be null; each builder then leaves out the item text and tooltip.
        String name = ItemNames.lookup(item);

        FancyMessage fancy;

        // feature is disabled
        if (!this.module.getKillmessageHandler().isEnabled()) {
            fancy = defaultMessage(member, killer, name, item);
        } else {
            // A killer without kill-message data gets the built-in text.
            KillmessageMember killmessageMember = Members.getMember(killer, KillmessageMember.class);
            if (killmessageMember == null) {
                fancy = defaultMessage(member, killer, name, item);
            } else {
                KillMessage selected = killmessageMember.getSelectedKillMessage();
                // A bow in hand counts as SHOT and anything else as PLAYER, judged at the moment
                // of death.
                KillType killType = KillType.PLAYER;
                if (killer.getItemInHand() != null && killer.getItemInHand().getType() == Material.BOW) {
                    killType = KillType.SHOT;
                }
                // Fallback order is the killer's selection, then the handler's default message,
                // then the built-in text.
                if (selected == null) {
                    if (this.module.getKillmessageHandler().getDefaultKillMessage() == null) {
                        fancy = defaultMessage(member, killer, name, item);
                    } else {
                        String message = this.module.getKillmessageHandler().getDefaultKillMessage().getRandomMessage(killType);
                        fancy = fromKillMessage(message, member, killmessageMember, name, item);
                    }
                } else {
                    String message = selected.getRandomMessage(killType);
                    fancy = fromKillMessage(message, member, killmessageMember, name, item);
                }
            }
        }

        KillmessagePolarHook polarHook = this.module.getPolarHook();
        if (polarHook != null) {
            this.module.debug(() -> "Sending kill message to polar:");
            this.module.debug(fancy::toJSONString);
            polarHook.send(fancy);
        }

        // Forced mode reaches all online players and returns before the per-member setting is
        // checked.
        if (this.module.isForceKillMessage()) {
            fancy.send(Bukkit.getOnlinePlayers());
            return;
        }

        // Serialised once and reused for every recipient.
        String jsonMessage = fancy.toJSONString();
        for (SettingMember members : Members.getMemberList(SettingMember.class)) {
            if (members.getSetting(this.module.getKillMessageSetting())) {
                fancy.send(members, jsonMessage);
            }
        }
    }

    /**
     * Fills {player}, {primary}, {secondary} and {killer} from the victim and the killer's chosen
     * colours; only when an item name exists does {killer} gain the item text and the message gain
     * an item tooltip.
     */
    private FancyMessage fromKillMessage(String killMessage, Member member, KillmessageMember killer, String name, ItemStack item) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{player}", member.getName());
        placeholderBuilder.add("{primary}", killer.getPrimaryColor().getColor());
        placeholderBuilder.add("{secondary}", killer.getSecondaryColor().getColor());

        if (name != null) {
            // inner placeholder
            String killerPlaceholder = Util.placeholder(this.module.getSettings().getKillerItem(), placeholderBuilder.getPlaceholders());
            // The killer-item template is filled with the same placeholders first, then
            // {killer_item} is swapped for the name, e.g. killer "Bob", template " with
            // {killer_item}" and name "Stone Sword" give {killer} = "Bob with Stone Sword".
            placeholderBuilder.add("{killer}", killer.getName() + killerPlaceholder.replace("{killer_item}", name));

            FancyMessage fancy = new FancyMessage(Util.placeholder(killMessage, placeholderBuilder.getPlaceholders()));
            fancy.itemTooltip(item);
            return fancy;
        }

        placeholderBuilder.add("{killer}", killer.getName());

        return new FancyMessage(Util.placeholder(killMessage, placeholderBuilder.getPlaceholders()));
    }

    /**
     * Builds the first three parts of defaultMessage as an Adventure component, with no item part.
     */
    private TextComponent newDefaultMessage(Member member, Player killer, String name, ItemStack item) {
        TextComponent textComponent;
        textComponent = Component.text(Util.color(primary + member.getName() + " "))
                .append(Component.text(Util.color(secondary + "got killed by ")))
                .append(Component.text(Util.color(primary + killer.getName() + " ")));
        return textComponent;
    }

    /**
     * Victim and killer appear in the primary colour and the joining words in the secondary; "with
     * <item>" plus its hover tooltip is added only when an item name was found.
     */
    private FancyMessage defaultMessage(Member member, Player killer, String name, ItemStack item) {
        FancyMessage msg = new FancyMessage("");

        msg.then(primary + member.getName() + " ");
        msg.then(secondary + "got killed by ");
        msg.then(primary + killer.getName() + " ");

        if (name != null) {
            msg.then(secondary + "with ");
            msg.then(primary + name)
                    .itemTooltip(item);
        }
        return msg;
    }

}
