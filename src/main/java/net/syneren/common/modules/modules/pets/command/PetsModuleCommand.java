/*
 * Builds the admin pets command tree in the constructor. It registers the reload handler, ten
 * admin subcommands from the admin package, and four inline subcommands. The inline ones spawn a
 * test bat, print registry and zoo keeper counts, list pet types and the caller's inventory pets,
 * and create one walking pet per mob type. All subcommands share the PetsModule passed in and the
 * static registry from PetsModule.getRegistry(). Registration happens only here, so a subcommand
 * must be added to this constructor to be reachable.
 */
package net.syneren.common.modules.modules.pets.command;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminConvertJson;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminEdit;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminEditAbility;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGive;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveExp;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveInventory;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveItem;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveSkin;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveUniqueInventoryItem;
import net.syneren.common.modules.modules.pets.command.admin.PetsAdminGiveUniqueItem;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.entity.bat.OwnableBat;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.type.PetWalking;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Color;
import org.bukkit.Material;

public class PetsModuleCommand extends ModuleCommand {

    public PetsModuleCommand(PetsModule module) {
        super("adminpets", module);
        addAliases("adminpet");
        registerReloadCommand();
        registerCommand(new PetsAdminGive(this, module));
        registerCommand(new PetsAdminEdit(this, module));
        registerCommand(new PetsAdminGiveItem(this, module));
        registerCommand(new PetsAdminEditAbility(this, module));
        registerCommand(new PetsAdminGiveExp(this, module));
        registerCommand(new PetsAdminGiveInventory(this, module));
        registerCommand(new PetsAdminGiveUniqueItem(this, module));
        registerCommand(new PetsAdminConvertJson(this, module));
        registerCommand(new PetsAdminGiveUniqueInventoryItem(this, module));
        registerCommand(new PetsAdminGiveSkin(this, module));

        registerCommand(new SubCommand("fakebat", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Both casts assume the sender is an in-game Member and that the module's spawner
                // returns an OwnableBat. The bat is spawned at the sender's location, and its
                // Bukkit entity type is echoed back.
                OwnableBat bat = (OwnableBat) module.getEntityPetSpawn().spawnEntity(((Member) sender).getLocation(), module);
                sender.msg(bat.getAsBat().getType().name());
            }
        });

        registerCommand(new SubCommand("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("Loaded pet types: " + PetsModule.getRegistry().getAllPets().size());
                sender.msg("Loaded owned pets: " + PetsModule.getRegistry().getOwnedPets().size());
                // File.list returns null when the owned pets path is not a readable directory, so
                // requireNonNull turns that case into a NullPointerException instead of a count.
                sender.msg("Owned pets files: " + Objects.requireNonNull(PetsModule.getRegistry().getOwnedPath().toFile().list()).length);
                for (Pet allPet : PetsModule.getRegistry().getAllPets()) {
                    // Only pet types whose wantsToEat is true are printed, together with their
                    // food.
                    if (allPet.wantsToEat()) sender.msg(allPet.getType() + " eats " + allPet.getFood());
                }
                // Zoo keeper figures are printed only when the settings enable them, so
                // getZooKeeper is not called otherwise.
                if (module.getSettings().isUsingZooKeeper()) {
                    sender.msg("&e&lZoo Keeper:");
                    sender.msg("Next Zookeeper: " + module.getZooKeeper().getNextZooKeeper());
                    sender.msg("Last Zookeeper: " + module.getZooKeeper().getLastZooKeeper());
                    sender.msg("Loaded items: " + module.getZooKeeper().getAvailableItems().size());
                    sender.msg("Active items: " + module.getZooKeeper().getActiveItems().size());
                }
            }
        });

        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender s, String label, String[] args) {
                // The sender is resolved by name, and if no PetMember matches, the command ends
                // without output.
                PetMember petMember = Members.getMember(s.getName(), PetMember.class);
                if (petMember == null) return;
                petMember.msg("&e&lRegistered pet types:");
                for (Pet p : PetsModule.getRegistry().getAllPets()) {
                    petMember.msg(" &f" + p.getId());
                }
                petMember.msg(" ");
                petMember.msg("&e&lIn your inventory:");
                for (OwnedPet inInv : petMember.getPetsInInventory()) {
                    petMember.msg(" &f" + inInv.getPet().getId() + " with tier " + inInv.getData().getPetTier().name());
                }
            }
        });
        registerCommand(new SubCommand("registermobs", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Builds and saves one PetWalking for each entry in MobType.CACHE, each with a
                // MOB_DAMAGE ability for every tier except MYSTERY.
                for (MobType mobType : MobType.CACHE) {
                    PetWalking pet = new PetWalking();
                    // A fresh map for each mob type keeps the created pets from sharing one
                    // ability map.
                    Map<PetAbilityType, Map<PetTier, PetAbility>> abilities = Maps.newHashMap();
                    abilities.put(PetAbilityType.MOB_DAMAGE, Maps.newHashMap());
                    for (PetTier petTier : PetTier.CACHE) {
                        if (petTier == PetTier.MYSTERY) continue;
                        // The first ability value grows by 10 per tier ordinal: ordinal 0 gives 50
                        // and ordinal 3 gives 80. The other arguments stay at 2.0 and 0L for every
                        // tier.
                        abilities.get(PetAbilityType.MOB_DAMAGE).put(petTier, new PetAbility(PetAbilityType.MOB_DAMAGE, 50 + (petTier.ordinal() * 10), 2.0, 0L));
                    }
                    pet.setType(mobType.getName().replace(" ", ""));
                    // Spaces are removed from the mob name to form the type, and the id is its
                    // lowercase form. A name such as "Cave Spider" yields type CaveSpider and id
                    // cavespider.
                    pet.setId(mobType.getName().replace(" ", "").toLowerCase());
                    // The head copy has its lore replaced by an empty list.
                    pet.setHead(new ItemBuilder(mobType.getHead()).setLore(new ArrayList<>()).toItemStack());
                    pet.setEgg(mobType.getEgg());
                    // Chestplate, leggings and boots all start as white leather, which the closing
                    // message asks the admin to recolour.
                    pet.setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.WHITE).toItemStack());
                    pet.setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.WHITE).toItemStack());
                    pet.setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.WHITE).toItemStack());
                    pet.setAbilities(abilities);
                    PetsModule.getRegistry().savePet(pet);
                }
                // The reported number is the cache length, not a count of successful saves.
                sender.msg("&b&l(!)&b Created " + MobType.CACHE.length + " mob pets. Don't forget to change armor color.");
            }
        });
    }

}
