/*
 * Holds two level-gated potion abilities, each announced through a cancellable
 * SkillAbilityActivateEvent before it takes effect. Drinking a potion may lengthen its custom
 * effects, with both the chance and the added time scaling with level. Brewing near a member at
 * level 50 or higher may raise the amplifier of every custom effect on the finished bottles. Both
 * handlers stop early when any gate fails: wrong item, no member, low level, failed roll, or a
 * cancelled activation event.
 */
package net.syneren.common.modules.modules.skills.skills.alchemist;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class AlchemistAbility extends AbstractSkillAbility {

    public AlchemistAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    /**
     * On consuming a potion, its custom effects are extended with a chance of
     * min(95, level * 0.33) percent.
     *
     * @param e event
     */
    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        // Only potion items pass; the material comes from XMaterial so the check matches across
        // server versions.
        if (e.getItem().getType() !=  XMaterial.POTION.parseMaterial()) {
            return;
        }

        final SkillMember member = getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        // The chance is capped at 95; for example, level 60 gives 19.8 and level 100 gives 33.
        final double chance = Math.min(95, (0.33 * getLevel(member)));

        if (!Chance.chance(chance)) {
            return;
        }

        int extraSeconds = 30;
        // Below level 25 the bonus stays at 30 seconds. From 25 up, each full 5 levels above 25
        // adds another 30; level 60 gives floor(35/5)=7 steps, so 30 + 210 = 240 seconds.
        if (getLevel(member) >= 25) {
            final int levelReally = Math.max(0, (getLevel(member) - 25));

            final int extraIncrease = (int) Math.floor(levelReally / 5d) * 30;

            extraSeconds = extraSeconds + extraIncrease;
        }


        // Without PotionMeta there are no custom effects to read, so the method returns before the
        // activation event fires.
        if (!(e.getItem().getItemMeta() instanceof PotionMeta)) {
            return;
        }

        // Other listeners may cancel this event to block the ability, so it must be fired before
        // any effect is changed.
        final SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getPlayer(), this);

        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        final PotionMeta meta = ((PotionMeta) e.getItem().getItemMeta());

        final List<PotionEffect> effects = new ArrayList<>();

        for (PotionEffect customEffect : meta.getCustomEffects()) {
            // Only custom effects are copied, and each keeps its type and amplifier while its
            // duration in ticks grows by extraSeconds times 20.
            effects.add(new PotionEffect(customEffect.getType(), customEffect.getDuration() + (20 * extraSeconds), customEffect.getAmplifier()));
        }

        // The one-tick delay applies the longer effects after this consume event has been handled,
        // rather than inside it.
        Core.getScheduler().runTaskLater(() -> member.addPotionEffects(effects), 1L);


        member.playSound(XSound.ENTITY_PLAYER_BURP);
        member.msg("&a&lAbility Activated! &aYour potion effect got extended by "
                + "&f" + extraSeconds + " seconds&a.");
    }

    @EventHandler
    public void onPotionBrew(BrewEvent e) {

        /*
        Potion level scaling for level 50 and up
         */

        SkillMember player = null;
        // Scans a 2-block box around the brewing stand for the first player who resolves to a
        // SkillMember; the check at the top of the loop stops it once one is found.
        for (Entity nearbyEntity : e.getBlock().getWorld().getNearbyEntities(e.getBlock().getLocation(), 2, 2, 2)) {
            if (player != null) {
                break;
            }

            if (nearbyEntity instanceof Player) {
                // If the lookup returns null, the scan goes on to the next nearby entity.
                player = Members.getMember(nearbyEntity, SkillMember.class);
            }
        }

        if (player == null) {
            return;
        }

        // Brewing upgrades are only available from level 50 upward.
        if (getLevel(player) < 50) {
            return;
        }

        final SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(player, this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        final int levelReally = Math.min(1, (getLevel(player) - 50));

        double chance = (((int) Math.floor(levelReally / 50d)) * 0.05) + 0.5;

        if (chance <= 0) return;

        if (!Chance.chance(chance)) {
            return;
        }

        // Slots 0 to 2 of a brewer inventory are the three bottle slots, so the ingredient slot is
        // never touched.
        for (int i = 0; i < 3; i++) {
            final ItemStack itemStack = e.getContents().getItem(i);
            // check if item is potion
            if (itemStack == null) {
                continue;
            }

            if (!(itemStack.getItemMeta() instanceof PotionMeta)) {
                continue;
            }

            final PotionMeta potionMeta = ((PotionMeta) itemStack.getItemMeta());
            final List<PotionEffect> customEffects = new ArrayList<>();

            for (PotionEffect customEffect : potionMeta.getCustomEffects()) {
                // Each custom effect keeps its type and duration while its amplifier goes up by
                // one.
                customEffects.add(new PotionEffect(customEffect.getType(), customEffect.getDuration(), customEffect.getAmplifier() + 1));
            }

            // the list returned by getCustomEffects() cannot be modified
            potionMeta.clearCustomEffects();
            for (PotionEffect customEffect : customEffects) {
                // Passing true overwrites any existing effect of the same type, so each rebuilt
                // effect replaces the old one.
                potionMeta.addCustomEffect(customEffect, true);
            }

            if (!customEffects.isEmpty()) {
                // The main effect follows the first upgraded custom effect, which keeps the
                // potion's shown type in line with its effects.
                potionMeta.setMainEffect(customEffects.get(0).getType());
            }

            // The edited meta is put on a clone, and the clone is written back into the slot, so
            // the stand's contents hold the upgraded item.
            final ItemStack newCloned = itemStack.clone();
            newCloned.setItemMeta(potionMeta);

            e.getContents().setItem(i, newCloned);
        }

        // This message is sent once per successful roll, whatever the three slots held.
        player.msg("&a&lAbility Activated! &aThe potions you were brewing got increased by &f1 Level&a.");

    }

}
