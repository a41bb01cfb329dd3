package net.syneren.common.modules.modules.pets.ability;

import com.cryptomorin.xseries.XMaterial;

import java.util.Random;

import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.events.customenchants.MemberRevealEnchantRateEvents;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropLootEvent;
import net.syneren.common.modules.modules.miningblock.events.MiningblockBreakEvent;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.modules.modules.souls.events.SoulsCollectEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;
import net.jartex.crates.events.PlayerPreCrateRewardEvent;
import net.jartex.crates.events.PlayerPreRerollEvent;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.NumberConversions;

/**
 * Applies each selected pet ability to the game events it affects. Every handler follows the same
 * order: find the pet member, check that a pet is selected and has the ability, check the
 * cooldown, roll the chance, apply the effect, mark the cooldown and send the boost message.
 */
public class PetsAbilitiesListener implements Listener {


    /**
     * The handler only reads the sell price, so the money given is based on the price at the point
     * this handler runs.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onItemSell(MemberSellItemEvent e) {
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has money multiplier ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.MONEY_MULTIPLIER))
            return;
        // pet has money multiplier ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.MONEY_MULTIPLIER);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.MONEY_MULTIPLIER);
        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, multiply sellprice and send message to player

        // get current sell price
        double sellPrice = e.getTotalSellPrice();
        // calc sell price with multiplier
        double newPrice = sellPrice * multiplier;
        // calc extra given money
        double extra = newPrice - sellPrice;

        // give money to member
        member.addMoney(extra, result -> {
            // The cooldown and the message are applied only when addMoney reports success.
            if(result) {

                // mark ability as cooldown
                member.usedPetAbility(PetAbilityType.MONEY_MULTIPLIER);
                TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.MONEY_MULTIPLIER.getColor()+"&lPet Boost! "
                        + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7boosted your sell with &a$"+Util.format(extra)+"&7.")));
                text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                                " &fEarned Money: &a$"+ Util.format(extra)+"\n"+
                                " &fEarned Pet Experience: &b"+PetAbilityType.MONEY_MULTIPLIER.getExpPoints())).create()));
                text.setColor(ChatColor.GRAY);
                member.sendMessage(text);

            }
        });




    }

    @EventHandler
    public void onReceiveCrateReward(PlayerPreCrateRewardEvent e) {
        // A reward already cancelled by another listener gets no pet boost.
        if(e.isCancelled()) return;
        PetMember member = Members.getMember(e.getPlayer(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has fortune rewards ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.FORTUNE_REWARDS))
            return;
        // pet has fortune rewards ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.FORTUNE_REWARDS);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.FORTUNE_REWARDS);
        // chance check
        if(!Chance.chance(chance))
            return;
        // set 2 rewards
        e.setRewards(2);
        member.usedPetAbility(PetAbilityType.FORTUNE_REWARDS);
        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.FORTUNE_REWARDS.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you an extra crate reward&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fExtra Rewards: &a1"+"\n"+
                        " &fEarned Pet Experience: &5"+PetAbilityType.FORTUNE_REWARDS.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);


    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onMiningBlock(MiningblockBreakEvent e) {
        // A cancelled mining block break gets no pet effects.
        if(e.isCancelled()) return;
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // fortune effect
        // check if pet has fortune ability
        if(member.getSelectedPet().hasAbility(PetAbilityType.FORTUNE)) {
            // pet has fortune ability
            // Get pet ability
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.FORTUNE);

            // check if the ability can activate on cooldown
            if (member.getSelectedPet().canAbilityActivate(member, petAbility)) {

                // ability can activate
                // get multiplier power
                double multiplier = petAbility.getMultiplier();
                // Calculate chance (base + level chance as extra)
                double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.FORTUNE);
                // chance check
                if (Chance.chance(chance)) {
                    // procced, give extra drops and send message to player

                    // set extra items by multiplier
                    e.setExtra((int)(1*multiplier));

                    TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.FORTUNE.getColor()+"&lPet Boost! "
                            + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you extra block drops&7.")));
                    text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                                    " &fExtra Drops: &5x"+multiplier+"\n"+
                                    " &fEarned Pet Experience: &5"+PetAbilityType.FORTUNE.getExpPoints())).create()));
                    text.setColor(ChatColor.GRAY);
                    member.sendMessage(text);

                    // The cooldown is marked only after the chance succeeds. A failed roll leaves
                    // the ability ready for the next block.
                    member.usedPetAbility(PetAbilityType.FORTUNE);
                }
            }

        }
        // check if pet has gold digger
        if(member.getSelectedPet().hasAbility(PetAbilityType.GOLD_DIGGER)) {
            // pet has gold digger ability
            // Get pet ability
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.GOLD_DIGGER);

            // check if the ability can activate on cooldown
            if (!member.getSelectedPet().canAbilityActivate(member, petAbility))
                return;

            // ability can activate
            // get multiplier power
            double multiplier = petAbility.getMultiplier();
            // Calculate chance (base + level chance as extra)
            double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.GOLD_DIGGER);
            // chance check
            if (!Chance.chance(chance))
                return;
            // procced, give a gold block and send message to player

            member.getInventory().addItem(new ItemStack(Material.GOLD_BLOCK));
            // The gold block goes straight to the member's inventory.
            member.usedPetAbility(PetAbilityType.GOLD_DIGGER);

            TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.FORTUNE.getColor()+"&lPet Boost! "
                    + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you a gold block&7.")));
            text.setColor(ChatColor.GRAY);
            member.sendMessage(text);

        }


    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onReroll(PlayerPreRerollEvent e) {
        PetMember member = Members.getMember(e.getPlayer(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has fortune reroll ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.FORTUNE_REROLL))
            return;
        // pet has fortune reroll ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.FORTUNE_REROLL);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.FORTUNE_REROLL);
        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, allow a reroll and send message to player
        e.setReroll(true);
        member.usedPetAbility(PetAbilityType.FORTUNE_REROLL);

        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.FORTUNE_REROLL.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you a crate re-roll.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fRe-rolls: &a1"+"\n"+
                        " &fEarned Pet Experience: &5"+PetAbilityType.FORTUNE.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);





    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        // A cancelled break gets no pet effects.
        if(e.isCancelled()) return;
        PetMember member = Members.getMember(e.getPlayer(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;

        /*
        Light Switch Ability
         */

        if(e.getBlock().getType().name().contains("_ORE")) {
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.LIGHT_SWITCH);

            // check if the ability can activate on cooldown
            if (member.getSelectedPet().canAbilityActivate(member, petAbility)) {
                // The cooldown is marked only when the effect is actually given.
                if(!member.hasPotionEffect(PotionEffectType.NIGHT_VISION)) {

                    // 20 × 300 = 6000 ticks, five minutes, at amplifier 1 (Night Vision II). It is
                    // applied only when no night vision is active, so the cooldown is not used up
                    // while the effect is still running.
                    member.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 20 * 300, 1));
                    member.usedPetAbility(PetAbilityType.LIGHT_SWITCH);
                }
            }
        }

        // check if pet has fortune ability and valid block
        if(member.getSelectedPet().hasAbility(PetAbilityType.FORTUNE) && e.getBlock().getType().name().contains("_ORE")) {
            // pet has fortune ability
            // Get pet ability
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.FORTUNE);

            // check if the ability can activate on cooldown
            if (!member.getSelectedPet().canAbilityActivate(member, petAbility))
                return;

            // ability can activate
            // get multiplier power
            double multiplier = petAbility.getMultiplier();
            // Calculate chance (base + level chance as extra)
            double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.FORTUNE);
            // chance check
            if (!Chance.chance(chance))
                return;
            // procced, multiply drops and send message to player

            // multiply all drops
            dropExtra(e.getBlock(), multiplier);
            member.usedPetAbility(PetAbilityType.FORTUNE);

            TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.FORTUNE.getColor()+"&lPet Boost! "
                    + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you extra block drops&7.")));
            text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                            " &fExtra Drops: &5x"+multiplier+"\n"+
                            " &fEarned Pet Experience: &5"+PetAbilityType.FORTUNE.getExpPoints())).create()));
            text.setColor(ChatColor.GRAY);
            member.sendMessage(text);

        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSoulsCollect(SoulsCollectEvent e) {
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has souls multiplier ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.SOULS_MULTIPLIER))
            return;
        // pet has souls multiplier ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.SOULS_MULTIPLIER);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.SOULS_MULTIPLIER);
        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, give extra souls and send message to player

        e.getMember().addSouls((long) ((e.getAmount()) * (multiplier - 1)));

        member.usedPetAbility(PetAbilityType.SOULS_MULTIPLIER);

        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.SOULS_MULTIPLIER.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7multiplied your souls by &cx"+multiplier+"&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fExtra Souls: &cx"+multiplier+"\n"+
                        " &fEarned Pet Experience: &c"+PetAbilityType.SOULS_MULTIPLIER.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);



    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onLogBreak(BlockBreakEvent e) {
        // A cancelled break gets no pet effects.
        if(e.isCancelled()) return;
        PetMember member = Members.getMember(e.getPlayer(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if valid block
        if(!e.getBlock().getType().name().contains("LOG"))
            return;


        // *************
        // Wood chopper
        // *************
        if(member.getSelectedPet().hasAbility(PetAbilityType.WOOD_CHOPPER)) {
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.WOOD_CHOPPER);

            // check if the ability can activate on cooldown
            if (member.getSelectedPet().canAbilityActivate(member, petAbility)) {

                // ability can activate
                // get multiplier power
                double multiplier = petAbility.getMultiplier();
                // Calculate chance (base + level chance as extra)
                double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.WOOD_CHOPPER);
                // chance check
                if (Chance.chance(chance)) {

                    dropExtra(e.getBlock(), multiplier);
                    member.usedPetAbility(PetAbilityType.WOOD_CHOPPER);

                    TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.WOOD_CHOPPER.getColor()+"&lPet Boost! "
                            + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you extra log drops&7.")));
                    text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                                    " &fExtra Drops: &6x"+multiplier+"\n"+
                                    " &fEarned Pet Experience: &6"+PetAbilityType.WOOD_CHOPPER.getExpPoints())).create()));
                    text.setColor(ChatColor.GRAY);
                    member.sendMessage(text);
                }
            }
        }

        // *************
        // Chainsaw
        // *************
        if(member.getSelectedPet().hasAbility(PetAbilityType.CHAINSAW)) {
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.CHAINSAW);

            // check if the ability can activate on cooldown
            if (!member.getSelectedPet().canAbilityActivate(member, petAbility))
                return;

            // ability can activate
            // get multiplier power
            double multiplier = petAbility.getMultiplier();

            // The effect lasts 50 ticks (2.5 seconds) and is reapplied on each log broken while
            // the ability is off cooldown. The amplifier is the floor of the multiplier minus one,
            // so a multiplier of 2.0 gives Haste II.
            e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING,50,NumberConversions.floor(multiplier) - 1));
            // This ability has no chance roll, so every log break while off cooldown applies the
            // effect and restarts the cooldown.
            member.usedPetAbility(PetAbilityType.CHAINSAW);

        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEnchantOpen(MemberRevealEnchantRateEvents e) {
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has enchanting boost ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.ENCHANTING_BOOST))
            return;
        // pet has enchanting boost ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.ENCHANTING_BOOST);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.ENCHANTING_BOOST);
        // chance check
        if(!Chance.chance(chance))
            return;

        // mark ability as cooldown
        member.usedPetAbility(PetAbilityType.ENCHANTING_BOOST);
        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.ENCHANTING_BOOST.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7boosted your enchantment book rates.")));
        // The multiplier is added to the success rate as a flat amount, then truncated. For
        // example, 40 + 7.5 gives 47.
        e.setSuccess((int) (e.getSuccess() + multiplier));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fExtra Success: &5"+multiplier+"%\n"+
                        " &fEarned Pet Experience: &5"+PetAbilityType.ENCHANTING_BOOST.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // The low-health check for SPEEDY_GETAWAY runs on this hit first, so it reads the damage
        // before any MOB_DAMAGE multiplier below changes it.
        onDamage(e);
        if(!(e.getDamager() instanceof Player))
            return;

        PetMember member = Members.getMember(e.getDamager(),PetMember.class);
        if(member == null)
            return;
        if(member.getSelectedPet() == null)
            return;
        if(!member.getSelectedPet().hasAbility(PetAbilityType.MOB_DAMAGE) && !member.getSelectedPet().hasAbility(PetAbilityType.GLOBAL_MOB_DAMAGE))
            return;
        // GLOBAL_MOB_DAMAGE takes precedence and applies to any mob. Plain MOB_DAMAGE applies only
        // when the damaged mob matches the pet.
        boolean isGlobal = true;
        if(!member.getSelectedPet().hasAbility(PetAbilityType.GLOBAL_MOB_DAMAGE)) {
            isGlobal = false;
            MobType type = MobType.getByEntityType(e.getEntityType());
            // Invalid mob type
            if(type == null) return;

            // Check if the damaged entity is the same mob as the current pet
            if(!member.getSelectedPet().getPet().getId().equalsIgnoreCase(type.getName().replace(" ","").toLowerCase())) return;
        }
        // The cooldown, chance and proc data below all use whichever of the two types was chosen,
        // so the two types keep separate proc counters.
        PetAbilityType t = isGlobal ? PetAbilityType.GLOBAL_MOB_DAMAGE : PetAbilityType.MOB_DAMAGE;
        PetAbility petAbility = member.getSelectedPet().getAbility(t);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance + accumulated proc chance)
        double chance = petAbility.getChance()
                + member.getSelectedPet().getData().getExtraLevelChance(t);
        chance += member.getSelectedPet().getData().getExtraProcChance(t.name());
        // Both the level bonus and the stored proc chance are added in before the roll. The summed
        // chance is passed to addProcChance before the roll is made, so the stored value is
        // updated whether or not this hit procs. It is cleared only by resetProcData after a
        // success.
        member.getSelectedPet().getData().addProcChance(t.name(),chance);

        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, multiply damage
        member.getSelectedPet().getData().resetProcData(t.name());

        // mark ability as cooldown
        member.usedPetAbility(t);
        // Multiply damage
        e.setDamage(e.getDamage() * multiplier);

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamage(EntityDamageEvent event) {

        if (event.getEntity() instanceof Player) {

            // only activate when the hit leaves the player alive with at most 25% health
            double playerMissingPercent = (((Player) event.getEntity()).getHealth() - event.getDamage()) / ((Player) event.getEntity()).getMaxHealth();
            // This is the fraction of max health left after the hit, not the fraction missing. For
            // example, health 8, damage 4 and max 20 give 0.2, which activates. Damage of 8 or
            // more gives 0 or less, which is skipped, and anything above 0.25 is skipped too.
            if(playerMissingPercent > 0  &&  playerMissingPercent <= 0.25) {

            } else {
                return;
            }
            PetMember member = Members.getMember(event.getEntity(),PetMember.class);
            if(member == null)
                return;
            if(member.getSelectedPet() == null)
                return;
            if(!member.getSelectedPet().hasAbility(PetAbilityType.SPEEDY_GETAWAY))
                return;

            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.SPEEDY_GETAWAY);

            // Pet has ability cooldown
            if(!member.getSelectedPet().canAbilityActivate(member, petAbility))
                return;

            double multiplier = petAbility.getMultiplier();

            ((Player) event.getEntity()).addPotionEffect(new PotionEffect(PotionEffectType.SPEED,200,NumberConversions.floor(multiplier)-1));
            TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.SPEEDY_GETAWAY.getColor()+"&lPet Boost! "
                        + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7activated &fSpeedy Getaway&7.")));

            text.setColor(ChatColor.GRAY);
            member.sendMessage(text);
            // This ability has no chance roll. It fires whenever the health window matches and the
            // cooldown allows it.
            member.usedPetAbility(PetAbilityType.SPEEDY_GETAWAY);
        }

    }

    @EventHandler
    public void onNetherMobDeath(StackedEntityDeathEvent e) {

        // Kills with no killer have no pet owner to credit, so they are skipped.
        if(e.getKiller() == null) return;
        // Check if the entity type killed is a nether mob
        EntityType type = e.getEntityType();
        // Only ghasts, blazes, magma cubes and pig zombies trigger this ability.
        if(type != EntityType.GHAST && type != EntityType.BLAZE && type != EntityType.MAGMA_CUBE && type != EntityType.PIG_ZOMBIE)
            return;
        // Get member
        PetMember member = Members.getMember(e.getKiller(),PetMember.class);
        if(member == null)
            return;
        if(member.getSelectedPet() == null)
            return;
        if(!member.getSelectedPet().hasAbility(PetAbilityType.FLAMING_SWORD) && !member.getSelectedPet().hasAbility(PetAbilityType.FLAMING_SWORD))
            return;
        PetAbilityType t = PetAbilityType.FLAMING_SWORD;
        // This ability uses only the base chance, with no level bonus or stored proc chance.
        PetAbility petAbility = member.getSelectedPet().getAbility(t);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // base chance only
        double chance = petAbility.getChance();

        // Loop every drop
        for(ItemStack drop : e.getDrops()) {
            // The chance is rolled separately for each drop, but the cooldown below is marked once
            // per kill.
            if (!Chance.chance(chance))
                continue;
            drop.setAmount(drop.getAmount() * (int) multiplier + 1);
        }

        // mark ability as cooldown
        member.usedPetAbility(t);


    }

    @EventHandler
    public void onPlayerDoubleDamage(EntityDamageByEntityEvent e) {
        // Only player-versus-player hits count. The attacked member is needed so its name can
        // appear in the message.
        if(!(e.getEntity() instanceof Player))
            return;
        if(!(e.getDamager() instanceof Player))
            return;

        Member victim = Members.getMember(e.getEntity());
        PetMember member = Members.getMember(e.getDamager(),PetMember.class);
        if(victim == null || member == null) return;

        if(member.getSelectedPet() == null)
            return;
        // check if pet has increase damage ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.INCREASE_DAMAGE))
            return;
        // pet has increase damage ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.INCREASE_DAMAGE);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance + accumulated proc chance)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.INCREASE_DAMAGE);

        // This works the same way as the mob damage ability. The stored proc chance is added, then
        // updated before the roll, and reset only after a success.
        chance += member.getSelectedPet().getData().getExtraProcChance(PetAbilityType.INCREASE_DAMAGE.name());
        member.getSelectedPet().getData().addProcChance(PetAbilityType.INCREASE_DAMAGE.name(),chance);

        // chance check
        if(!Chance.chance(chance))
            return;

        // procced, multiply damage and send message to player
        member.getSelectedPet().getData().resetProcData(PetAbilityType.INCREASE_DAMAGE.name());


        member.usedPetAbility(PetAbilityType.INCREASE_DAMAGE);
        // make the damage of the event bigger
        e.setDamage(e.getFinalDamage() * multiplier);

        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.INCREASE_DAMAGE.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7increased the damage upon &3"+victim.getName()+"&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fDamage dealt: &3"+ Util.format(e.getDamage() * multiplier)+"\n"+
                        " &fEarned Pet Experience: &b"+PetAbilityType.INCREASE_DAMAGE.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onNetherwartBreak(BlockBreakEvent e) {

        // Check if the block broken is netherwart
        if(e.getBlock().getType() != XMaterial.NETHER_WART.parseMaterial())
            return;

        PetMember member = Members.getMember(e.getPlayer(),PetMember.class);
        if(member == null)
            return;
        if(member.getSelectedPet() == null)
            return;
        if(!member.getSelectedPet().hasAbility(PetAbilityType.NETHER_WART_FORTUNE))
            return;
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.NETHER_WART_FORTUNE);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;


        // ability can activate
        // base chance only
        double chance = petAbility.getChance();

        // Only the base chance is used here. No level bonus is added.
        if(!Chance.chance(chance))
            return;

        int amount = 1;
        if(new Random().nextBoolean())
            amount = 1;
        else if(new Random().nextBoolean())
            amount = 2;

        Material type = Material.DIAMOND_BLOCK;

        if(new Random().nextBoolean()) {
            type = Material.DIAMOND_BLOCK;
        } else {
            type = Material.EMERALD_BLOCK;
        }

        // The items are dropped at the broken block's location, not given to the player's
        // inventory.
        e.getBlock().getLocation().getWorld().dropItemNaturally(e.getBlock().getLocation(), new ItemBuilder(type,amount).toItemStack());
        // The cooldown is marked after the drop, whichever item was chosen.
        member.usedPetAbility(PetAbilityType.NETHER_WART_FORTUNE);
        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.NETHER_WART_FORTUNE.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7dropped some valuables with this nether wart.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fEarned Pet Experience: &b"+PetAbilityType.NETHER_WART_FORTUNE.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent e) {
        // Only player-versus-player hits count. The attacker is the one who takes the deflected
        // damage.
        if(!(e.getEntity() instanceof Player))
            return;
        if(!(e.getDamager() instanceof Player))
            return;

        Member damager = Members.getMember(e.getDamager());
        PetMember member = Members.getMember(e.getEntity(),PetMember.class);
        if(damager == null || member == null) return;

        if(member.getSelectedPet() == null)
            return;
        // check if pet has deflect damage ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.DEFLECT_DAMAGE))
            return;
        // pet has deflect damage ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.DEFLECT_DAMAGE);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance + accumulated proc chance)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.DEFLECT_DAMAGE);

        // This works the same way as the mob damage ability. The stored proc chance is added, then
        // updated before the roll, and reset only after a success.
        chance += member.getSelectedPet().getData().getExtraProcChance(PetAbilityType.DEFLECT_DAMAGE.name());
        member.getSelectedPet().getData().addProcChance(PetAbilityType.DEFLECT_DAMAGE.name(),chance);

        // chance check
        if(!Chance.chance(chance))
            return;

        // procced, deflect damage and send message to player
        member.getSelectedPet().getData().resetProcData(PetAbilityType.DEFLECT_DAMAGE.name());


        member.usedPetAbility(PetAbilityType.DEFLECT_DAMAGE);
        // deal the multiplied damage back to the attacker
        damager.damage(e.getDamage() * multiplier);

        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.DEFLECT_DAMAGE.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7deflected the taken damage upon &3"+damager.getName()+"&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fDeflected Damage: &3"+ Util.format(e.getDamage() * multiplier)+"\n"+
                        " &fEarned Pet Experience: &b"+PetAbilityType.DEFLECT_DAMAGE.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }

    @EventHandler
    public void onPlayerDamageAbsorb(EntityDamageByEntityEvent e) {
        // Only player-versus-player hits count. The ability triggers when the pet's owner is the
        // one being hit.
        if(!(e.getEntity() instanceof Player))
            return;
        if(!(e.getDamager() instanceof Player))
            return;

        Member damager = Members.getMember(e.getDamager());
        PetMember member = Members.getMember(e.getEntity(),PetMember.class);
        if(damager == null || member == null) return;

        if(member.getSelectedPet() == null)
            return;
        // check if pet has absorption ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.ABSORPTION))
            return;
        // pet has absorption ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.ABSORPTION);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.ABSORPTION);


        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, give absorption and send message to player
        member.getSelectedPet().getData().resetProcData(PetAbilityType.ABSORPTION.name());


        // The cooldown is marked before the effect is applied, so the same cooldown covers the
        // whole absorption duration.
        member.usedPetAbility(PetAbilityType.ABSORPTION);
        // The effect lasts 20 × 60 = 1200 ticks, one minute. The cast truncates before the
        // subtraction, so a multiplier of 2.9 gives amplifier 1, which is Absorption II.
        member.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION,20*60,(int) multiplier - 1));

        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.ABSORPTION.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you &eabsorption&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fEarned Pet Experience: &b"+PetAbilityType.ABSORPTION.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }


    /**
     * The handler gives the extra experience itself and does not change the event's amount.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCollectExp(MemberCollectExperienceEvent e) {
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null || member.getSelectedPet() == null)
            return;
        // check if the member actually has a pet selected
        if(member.getSelectedPet() == null)
            return;
        // check if pet has exp multiplier ability
        if(!member.getSelectedPet().hasAbility(PetAbilityType.EXP_MULTIPLIER))
            return;
        // pet has exp multiplier ability
        // Get pet ability
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.EXP_MULTIPLIER);

        // check if the ability can activate on cooldown
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility))
            return;

        // ability can activate
        // get multiplier power
        double multiplier = petAbility.getMultiplier();
        // Calculate chance (base + level chance as extra)
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.EXP_MULTIPLIER);
        // chance check
        if(!Chance.chance(chance))
            return;
        // procced, give extra exp and send message to player

        // get collected exp
        int exp = e.getExp();
        // calc exp with multiplier
        double newExp = exp * multiplier;
        // calc extra given exp
        double extra = newExp - exp;


        // Only the surplus experience is given, truncated to an int. For example, 10 exp × 1.5
        // gives 15, so 5 extra.
        member.giveExperience((int)extra);
        member.usedPetAbility(PetAbilityType.EXP_MULTIPLIER);
        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.EXP_MULTIPLIER.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7boosted your exp earned with &b"+Util.format(extra)+"&7.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fEarned Experience: &b"+ Util.format(extra)+"\n"+
                        " &fEarned Pet Experience: &b"+PetAbilityType.EXP_MULTIPLIER.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);

    }

    @EventHandler
    public void onPreCropBreak(PreCropBreakEvent e) {
            // The stage is checked before the ability, so unripe crops never use the cooldown or
            // roll the chance.
            PetMember member = Members.getMember(e.getMember(),PetMember.class);
            if(member == null) return;
            if(member.getSelectedPet() == null) return;
            // Only ripe crops can be quick harvested by the pet.
            if(e.getCustomCrop().getCurrentState() != CropState.RIPE) return;
            if(!member.getSelectedPet().hasAbility(PetAbilityType.CROPS_REPLANT)) return;
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.CROPS_REPLANT);
            if(!member.getSelectedPet().canAbilityActivate(member,petAbility)) return;
            double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.CROPS_REPLANT);
            if(!Chance.chance(chance)) return;
            member.usedPetAbility(PetAbilityType.CROPS_REPLANT);
            // Quick harvest is switched on through the event, so the crop module performs the
            // replant.
            e.setQuickHarvest(true);
            TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.CROPS_REPLANT.getColor()
                    +"&lPet Boost! &7Your "+member.getSelectedPet().getPet().getType()+" Pet &7instantly replanted your crop.")));
            text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                            " &fEarned Pet Experience: &2"+ PetAbilityType.CROPS_REPLANT.getExpPoints())).create()));
            text.setColor(ChatColor.GRAY);
            member.sendMessage(text);

    }

    @EventHandler
    public void onPreCropLoot(PreCropLootEvent e) {
        PetMember member = Members.getMember(e.getMember(),PetMember.class);
        if(member == null) return;
        if(member.getSelectedPet() == null) return;
        // Only ripe crops get boosted loot.
        if(e.getCrop().getCurrentState() != CropState.RIPE) return;
        if(!member.getSelectedPet().hasAbility(PetAbilityType.CROPS_LOOT)) return;
        PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.CROPS_LOOT);
        if(!member.getSelectedPet().canAbilityActivate(member,petAbility)) return;
        double multiplier = petAbility.getMultiplier();
        double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.CROPS_LOOT);
        if(!Chance.chance(chance)) return;
        member.usedPetAbility(PetAbilityType.CROPS_LOOT);
        // Both extra amounts are scaled and truncated. For example, 3 extra seeds × 1.5 gives 4.
        e.setExtraSeedsAmount((int)(e.getExtraSeedsAmount() * multiplier));
        e.setExtraLootAmount((int)(e.getExtraLootAmount() * multiplier));
        TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.CROPS_LOOT.getColor()+"&lPet Boost! "
                + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7instantly replanted your crop.")));
        text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                        " &fEarned Pet Experience: &2"+PetAbilityType.CROPS_LOOT.getExpPoints())).create()));
        text.setColor(ChatColor.GRAY);
        member.sendMessage(text);
    }

        @EventHandler
        public void onGreedyFarmer(PreCropLootEvent e) {
            // Unlike CROPS_LOOT, this handler does not check the crop's state.
            PetMember member = Members.getMember(e.getMember(),PetMember.class);
            if(member == null) return;
            if(member.getSelectedPet() == null) return;
            if(!member.getSelectedPet().hasAbility(PetAbilityType.GREEDY_FARMER)) return;
            PetAbility petAbility = member.getSelectedPet().getAbility(PetAbilityType.GREEDY_FARMER);
            if(!member.getSelectedPet().canAbilityActivate(member,petAbility)) return;
            double multiplier = petAbility.getMultiplier();
            double chance = petAbility.getChance() + member.getSelectedPet().getData().getExtraLevelChance(PetAbilityType.GREEDY_FARMER);
            if(!Chance.chance(chance)) return;
            member.usedPetAbility(PetAbilityType.GREEDY_FARMER);
            // The emerald block is given directly to the member, not dropped at the crop.
            member.giveItem(new ItemStack(Material.EMERALD_BLOCK));
            // This scales the same extra amounts as CROPS_LOOT. If both abilities proc on one
            // event, the two multipliers stack.
            e.setExtraSeedsAmount((int)(e.getExtraSeedsAmount() * multiplier));
            e.setExtraLootAmount((int)(e.getExtraLootAmount() * multiplier));
            TextComponent text = new TextComponent(TextComponent.fromLegacyText(Util.color(PetAbilityType.GREEDY_FARMER.getColor()+"&lPet Boost! "
                    + "&7Your " + member.getSelectedPet().getPet().getType() + " Pet &7gave you an emerald block.")));
            text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(Util.color("&ePet Boost Summary:"+"\n"+
                            " &fEarned Pet Experience: &a"+PetAbilityType.GREEDY_FARMER.getExpPoints())).create()));
            text.setColor(ChatColor.GRAY);
            member.sendMessage(text);
        }

    /**
     * Drops what the multiplier adds to the block's own drops, which the break still gives. The
     * amount is truncated to an int, so 3 items × 1.5 becomes 4, not 4.5: one extra item.
     */
    private void dropExtra(Block block, double multiplier) {
        for(ItemStack item : block.getDrops()) {
            int extraAmount = (int)(item.getAmount() * multiplier) - item.getAmount();
            if(extraAmount <= 0) continue;
            item.setAmount(extraAmount);
            block.getWorld().dropItemNaturally(block.getLocation(), item);
        }
    }
}
