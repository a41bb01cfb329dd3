/*
 * Applies two timed fragment effects to members. While the anti-potion timer has time left, the
 * listed harmful potion effects are cancelled as they are added. While the damage-reduction timer
 * has time left, incoming damage is halved. Both timers are read by key from the member and are
 * not written in this listener.
 */
package net.syneren.common.modules.modules.fragments;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.soltaro.events.PotionEffectAddEvent;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffectType;

public class FragmentsAbilityListener implements Listener {

    @EventHandler
    public void onPotion(PotionEffectAddEvent e) {
        LivingEntity entity = e.getEntity();
        Member member = Members.getMember(entity);

        // ignore non-member living entities
        if (member == null) {
            return;
        }

        // block negative effects while the anti-potion ability is active
        if (member.getLastTickedTimeLeft("FragmentAntiPotion") > 0 && (
                e.getEffect().getType() == PotionEffectType.SLOW
                        || e.getEffect().getType() == PotionEffectType.SLOW_DIGGING
                        || e.getEffect().getType() == PotionEffectType.HARM
                        || e.getEffect().getType() == PotionEffectType.HUNGER
                        || e.getEffect().getType() == PotionEffectType.WEAKNESS
                        || e.getEffect().getType() == PotionEffectType.WITHER
                        || e.getEffect().getType() == PotionEffectType.POISON
        )) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        Member member = Members.getMember(e.getEntity());

        // ignore non-member entities
        if (member == null) {
            return;
        }

        // Any positive time left halves damage from every cause, e.g. 7.0 becomes 3.5.
        if (member.getLastTickedTimeLeft("FragmentDamageReduction") > 0) {
            e.setDamage(e.getDamage() / 2);
        }
    }
}
