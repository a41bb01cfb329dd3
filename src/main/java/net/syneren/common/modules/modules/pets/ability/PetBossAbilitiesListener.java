/*
 * Adjusts boss and dungeon combat and loot events through the member's selected pet. Each handler
 * resolves the PetMember for the event's player and requires a selected pet that has the handler's
 * ability type and passes canAbilityActivate. It then rolls Chance.chance with the ability's
 * chance plus the level extra chance from the pet's data. On success it scales the event value by
 * the ability's multiplier and records the use with usedPetAbility. Handlers run at HIGHEST
 * priority, after listeners of lower priorities have changed the event.
 */
package net.syneren.common.modules.modules.pets.ability;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDamagePlayerEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonPlayerDamageEntityEvent;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Chance;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PetBossAbilitiesListener implements Listener {

    /**
     * Player hit by a boss: damage is cut by damage times multiplier, so 40 damage with multiplier
     * 0.25 becomes 40 - 10 = 30, and a multiplier of 1 removes all of it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossAttack(BossGiveDamageEvent e) {
        final PetMember member = Members.getMember(e.getDamaged(), PetMember.class);
        if (member == null || member.getSelectedPet() == null) return;
        if (member.getSelectedPet() == null) {
            return;
        }
        if (!member.getSelectedPet().hasAbility(PetAbilityType.BOSS_RESISTANCE_MULTIPLIER)) {
            return;
        }
        final PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.BOSS_RESISTANCE_MULTIPLIER);
        if (!member.getSelectedPet().canAbilityActivate(member, petAbility)) {
            return;
        }
        // Reads the raw multiplier field, not the level-scaled getMultiplier(pet, level), so the
        // pet's multiplier increment has no effect here or in the handlers below.
        double multiplier = petAbility.getMultiplier();

        // Bonus chance from the pet's level data is added to the base chance before the roll.
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.BOSS_RESISTANCE_MULTIPLIER);

        if (!Chance.chance(chance)) {
            return;
        }

        final double value = e.getDamage() * multiplier;
        e.setDamage(e.getDamage() - value);


        // Reached only after a successful roll, so a failed roll or a blocked activation records
        // no use.
        member.usedPetAbility(PetAbilityType.BOSS_RESISTANCE_MULTIPLIER);
    }

    /**
     * Same reduction as for boss hits, applied when a dungeon entity damages the member and keyed
     * on DUNGEON_RESISTANCE_MULTIPLIER.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossAttack(DungeonEntityDamagePlayerEvent e) {
        final PetMember member = Members.getMember(e.getMember(), PetMember.class);
        if (member == null || member.getSelectedPet() == null) return;
        if (member.getSelectedPet() == null) {
            return;
        }
        if (!member.getSelectedPet().hasAbility(PetAbilityType.DUNGEON_RESISTANCE_MULTIPLIER)) {
            return;
        }
        final PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.DUNGEON_RESISTANCE_MULTIPLIER);
        if (!member.getSelectedPet().canAbilityActivate(member, petAbility)) {
            return;
        }
        double multiplier = petAbility.getMultiplier();

        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.DUNGEON_RESISTANCE_MULTIPLIER);

        if (!Chance.chance(chance)) {
            return;
        }

        final double value = e.getDamage() * multiplier;
        e.setDamage(e.getDamage() - value);


        member.usedPetAbility(PetAbilityType.DUNGEON_RESISTANCE_MULTIPLIER);
    }

    /**
     * Member hitting a dungeon entity: damage grows by damage times multiplier, so 40 with
     * multiplier 0.5 becomes 60.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossAttack(DungeonPlayerDamageEntityEvent e) {
        final PetMember member = Members.getMember(e.getDamager(), PetMember.class);
        if (member == null || member.getSelectedPet() == null) return;
        if (member.getSelectedPet() == null) {
            return;
        }
        if (!member.getSelectedPet().hasAbility(PetAbilityType.DUNGEON_DAMAGE_MULTIPLIER)) {
            return;
        }
        final PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.DUNGEON_DAMAGE_MULTIPLIER);
        if (!member.getSelectedPet().canAbilityActivate(member, petAbility)) {
            return;
        }
        double multiplier = petAbility.getMultiplier();

        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.DUNGEON_DAMAGE_MULTIPLIER);

        if (!Chance.chance(chance)) {
            return;
        }

        final double value = e.getDamage() * multiplier;
        e.setDamage(e.getDamage() + value);


        member.usedPetAbility(PetAbilityType.DUNGEON_DAMAGE_MULTIPLIER);
    }

    /**
     * Same increase as the dungeon attack, applied when the member's hit lands on a boss.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossDamage(BossTakeDamageEvent e) {
        final PetMember member = Members.getMember(e.getDamager(), PetMember.class);
        if (member == null || member.getSelectedPet() == null) return;
        if (member.getSelectedPet() == null) {
            return;
        }
        if (!member.getSelectedPet().hasAbility(PetAbilityType.BOSS_DAMAGE_MULTIPLIER)) {
            return;
        }
        final PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.BOSS_DAMAGE_MULTIPLIER);
        if (!member.getSelectedPet().canAbilityActivate(member, petAbility)) {
            return;
        }
        double multiplier = petAbility.getMultiplier();

        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.BOSS_DAMAGE_MULTIPLIER);

        if (!Chance.chance(chance)) {
            return;
        }

        final double value = e.getDamage() * multiplier;
        e.setDamage(e.getDamage() + value);


        member.usedPetAbility(PetAbilityType.BOSS_DAMAGE_MULTIPLIER);
    }

    /**
     * Boss loot for the member: grants pet experience and may raise the event's loot multiplier.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBossLoot(BossGiveLootEvent e) {
        final PetMember member = Members.getMember(e.getPlayer(), PetMember.class);
        if (member == null || member.getSelectedPet() == null) return;
        if (member.getSelectedPet() == null) {
            return;
        }
        if (!member.getSelectedPet().hasAbility(PetAbilityType.BOSS_LOOT_MULTIPLIER)) {
            return;
        }
        final PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.BOSS_LOOT_MULTIPLIER);

        // Experience is granted before the activation check and the roll, so every loot event
        // gives 5 experience to a pet holding this ability whether or not the bonus fires; pets
        // without the ability get none here.
        member.getSelectedPet().getData().addExperience(member, member.getSelectedPet(), 5);

        if (!member.getSelectedPet().canAbilityActivate(member, petAbility)) {
            return;
        }
        double multiplier = petAbility.getMultiplier();

        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.BOSS_LOOT_MULTIPLIER);

        if (!Chance.chance(chance)) {
            return;
        }

        // Without a general Member record for the player, the handler stops before changing the
        // multiplier or recording use.
        final Member dreamMember = Members.getMember(e.getPlayer(), Member.class);
        if (dreamMember == null){
            return;
        }


        // Here the multiplier is a percentage: 25 adds 0.25 to the event's multiplier, cast to
        // float.
        e.setMultiplier(e.getMultiplier() + (float) (multiplier/100));


        member.usedPetAbility(PetAbilityType.BOSS_LOOT_MULTIPLIER);
    }

}
