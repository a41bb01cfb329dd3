/*
 * Builds a paged six-row menu of the pets in one member's pet inventory and turns clicks on them
 * into pet actions. getItems walks that inventory and renders each entry in one of three ways: an
 * egg that is hatching, an egg that is not, or a hatched pet whose lore lists its abilities. The
 * click handlers withdraw a pet, start hatching, toggle selection, or spawn and despawn the pet.
 * They fire Bukkit events where shown and then reopen the current page so the rebuilt items show
 * the new state. afterOpening adds a rename button that flags the member with "renamingPet".
 */
package net.syneren.common.modules.modules.pets.gui;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.ActivePetImpl;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.events.PetDespawnEvent;
import net.syneren.common.modules.modules.pets.events.PetSpawnEvent;
import net.syneren.common.modules.modules.pets.events.PetWithdrawEvent;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class PetsGui extends PageBuilder<PetMember> {

    private final PetsModule module;
    private final String name;
    private final PetMember petMember;

    public PetsGui(PetsModule module, String name, PetMember petMember) {
        super(0);
        this.module = module;
        this.name = name;
        this.petMember = petMember;
        setup();
    }

    @Override
    public String getMenuName() {
        return this.name;
    }

    @Override
    public int getFixedSize() {
        return 6;
    }

    @Override
    public List<PageItem<PetMember>> getItems() {
        List<PageItem<PetMember>> pets = Lists.newArrayList();
        Iterator<OwnedPet> iterator = this.petMember.getPetsInInventory().iterator();

        // Ids already rendered on this pass, so a pet listed twice in the inventory appears only
        // once and the first copy wins.
        List<UUID> showing = Lists.newArrayList();

        while (iterator.hasNext()) {
            OwnedPet pet = iterator.next();

            if(showing.contains(pet.getId()))
                continue;

            // Entries with no pet definition or no type are skipped before their id is recorded,
            // so a later entry with the same id and a valid definition can still be shown.
            if(pet.getPet() == null || pet.getPet().getType() == null)
                continue;

            showing.add(pet.getId());

            // Unhatched eggs are split by whether hatching has begun: a hatching egg gets
            // countdown lore and no click action, and an idle egg gets the hatch duration and
            // withdraw/hatch actions.
            if (!pet.getData().isHatched()) {
                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                        .append("{pet_tier}", pet.getData().getPetTier().getColor() + pet.getData().getPetTier().getName());

                if (pet.getData().isHatching()) {
                    // The formatter gets the absolute end time, start plus the tier's hatch time:
                    // a start of 1,000,000 ms and a hatch time of 600,000 ms passes 1,600,000 ms.
                    placeholderBuilder.append("{hatch_time_left}", DurationFormatter.LONG.formatDateDiffMillis(pet.getData().getStartedHatching() + pet.getData().getPetTier().getHatchTime()));
                    // Clones the pet's egg item so the name and lore applied here stay off the
                    // stored original.
                    ItemBuilder itemBuilder = new ItemBuilder(pet.getPet().getEgg().clone());
                    itemBuilder.setName(pet.getData().getPetTier().getColor() + pet.getData().getPetTier().getName() + " " + pet.getPet().getType() + " Egg");
                    pets.add(new PageItem<>(itemBuilder.setLore(this.module.getSettings().getEggHatchingLore(), placeholderBuilder).toItemStack()));
                } else {
                    placeholderBuilder.append("{hatch_time}", DurationFormatter.LONG.formatMillis(pet.getData().getPetTier().getHatchTime()));
                    ItemBuilder itemBuilder = new ItemBuilder(pet.getPet().getEgg().clone());
                    itemBuilder.setName(pet.getData().getPetTier().getColor() + pet.getData().getPetTier().getName() + " " + pet.getPet().getType() + " Egg");
                    pets.add(new PageItem<>(itemBuilder.setLore(this.module.getSettings().getEggNotHatchingLore(), placeholderBuilder).toItemStack(), (member, type) -> {
                        if (type.isShiftClick()) {
                            PetWithdrawEvent e = new PetWithdrawEvent(this.petMember, pet);
                            Bukkit.getServer().getPluginManager().callEvent(e);
                            // A cancelled withdraw returns before any state changes, so the egg
                            // stays in the inventory.
                            if (e.isCancelled())
                                return;
                            pet.setOwnerInventory(null);
                            // removeIf drops every entry carrying this id, including duplicates
                            // that were hidden from the menu.
                            this.petMember.getPetMemberData().getPetsInInventory().removeIf(p -> p.getId().equals(pet.getId()));
                            this.openMenu(this.petMember, this.currentPage);
                        } else {
                            // Starting a hatch marks the data, registers the egg in the registry's
                            // hatching set, binds it to this member's inventory and saves it, in
                            // that order.
                            pet.getData().startHatching();
                            PetsModule.getRegistry().getHatchingEggs().add(pet);
                            pet.setOwnerInventory(this.petMember.getUniqueId());
                            PetsModule.getRegistry().saveOwnedPet(pet);
                            this.openMenu(this.petMember, this.currentPage);
                            this.petMember.playSound(Sounds.ORB_PICKUP);
                            this.petMember.msg("&a&l(!)&a You started hatching this egg. Take good care of your future pet!");
                        }
                    }));
                }
            } else {
                // Module placeholders for the hatched pet are applied to the whole lore at the
                // setLore call below, after the ability lines have been spliced in.
                PlaceholderBuilder placeholderBuilder = this.module.getPetPlaceHolder(pet);
                ItemBuilder itemBuilder = new ItemBuilder(pet.getPet().getHead().clone());
                itemBuilder.setName(pet.getData().getPetTier().getColor() + pet.getPet().getType() + " Pet");

                List<String> itemLore = Lists.newArrayList();

                for (String l : this.module.getSettings().getPetLore()) {
                    // A lore line equal to "{pet_abilities}" (ignoring case) is replaced by a
                    // block of lines for each ability, and every other line is copied unchanged.
                    if (l.equalsIgnoreCase("{pet_abilities}")) {
                        for (PetAbility ability : pet.getData().getAbilities(pet.getPet()).values()) {
                            // Hides abilities that need a higher tier id than the pet's tier: a
                            // tier-2 pet skips an ability needing tier 3. An ability with no
                            // needed tier is always shown.
                            if (ability.getNeededTier() != null && ability.getNeededTier().getId() > pet.getData().getPetTier().getId())
                                continue;

                            PlaceholderBuilder pb = new PlaceholderBuilder();
                            pb.append("{chance}", ability.getChance());
                            pb.append("{multiplier}", ability.getMultiplier());
                            pb.append("{ability_name}", ability.getAbilityType().getName(pet.getPet()));


                            // Each extra-data entry becomes its own placeholder: key "kills" fills
                            // {extra_kills} in the ability description.
                            for (Map.Entry<String, String> entry : pet.getData().getExtraData().entrySet()) {
                                pb.append("{extra_" + entry.getKey() + "}", entry.getValue());
                            }

                            double boostedChance = pet.getData().getExtraLevelChance(ability.getAbilityType());

                            List<String> lore = new ArrayList<>(Arrays.asList(ability.getAbilityType().getDescription(pet.getPet())));
                            // The extra-chance line from pet level is added only when the boosted
                            // chance is above zero.
                            if(boostedChance > 0) {
                                lore.add(Util.color(ability.getAbilityType().getColor() + "+" + Util.format(boostedChance) + "%&7 extra chance from pet level."));
                            }

                            itemLore.addAll(Util.placeholders(lore, pb.getPlaceholders()));
                        }
                    } else {
                        itemLore.add(l);
                    }
                }

                itemBuilder.setLore(itemLore, placeholderBuilder);

                // Both flags are computed when the item is built and captured by the click
                // handler, so a click acts on the state shown at render time.
                final boolean active = this.petMember.getActivePet() != null && this.petMember.getActivePet().getPetId().equals(pet.getId());
                final boolean activeSelect = this.petMember.getSelectedPet() != null && this.petMember.getSelectedPet().getId().equals(pet.getId());
                // Appends the select or unselect hint first, then the activate or deactivate hint,
                // each chosen by the flags above.
                pets.add(new PageItem<>(itemBuilder.addLoreLines(activeSelect ? this.module.getSettings().getPetUnselect() : this.module.getSettings().getPetSelect())
                        .addLoreLines(active ? this.module.getSettings().getPetDeactivate() : this.module.getSettings().getPetActivate()).toItemStack(), (m, type) -> {
                    if (type.isShiftClick()) { //withdraw
                        // Pets that are still hatching cannot be withdrawn, and the click does not
                        // reopen the page.
                        if (pet.getData().isHatching()) return;
                        // Despawning and deselecting happen before the withdraw event fires, so
                        // they stay in effect even if the event is cancelled.
                        if (this.petMember.getActivePet() != null && this.petMember.getActivePet().getPetId().equals(pet.getId())) {
                            this.petMember.getActivePet().remove();
                            this.petMember.setActivePet(null);
                        }
                        if (this.petMember.getSelectedPet() != null && this.petMember.getSelectedPet().getId().equals(pet.getId())) {
                            this.petMember.setSelectedPet(null);
                        }
                        PetWithdrawEvent e = new PetWithdrawEvent(this.petMember, pet);
                        Bukkit.getServer().getPluginManager().callEvent(e);
                        if (!e.isCancelled()) {
                            pet.setOwnerInventory(null);
                            this.petMember.getPetMemberData().getPetsInInventory().removeIf(p -> p.getId().equals(pet.getId()));
                            PetsModule.getRegistry().saveOwnedPet(pet);
                        }
                        // Reopens whether or not the withdraw went through, so the page always
                        // reflects the outcome.
                        this.openMenu(this.petMember, this.currentPage);
                    } else if (type.isRightClick()) {
                        // Right click toggles selection: clicking the selected pet clears it, and
                        // any other pet replaces the current selection.
                        if(this.petMember.getSelectedPet() != null && this.petMember.getSelectedPet().equals(pet)) {
                            this.petMember.msg("&c&l(!)&c This pet is no longer selected. The abilities will not be active.");
                            this.petMember.playSound(Sounds.CLICK);
                            this.petMember.setSelectedPet(null);
                        } else {
                            this.petMember.setSelectedPet(pet);
                            this.petMember.msg("&a&l(!)&a You selected your " + pet.getPet().getType() + " as your selected pet. This pet their abilities will now have a chance to activate.");
                            this.petMember.playSound(Sounds.ORB_PICKUP);
                        }
                        this.openMenu(this.petMember, this.currentPage);
                    } else {
                        // active is the value captured at render time, so the despawn path runs
                        // only if this pet was the active one when the page was drawn.
                        if (active) { //despawn
                            // The event receives whatever pet is active now, which may be null if
                            // it changed since render, hence the null check before removal.
                            Bukkit.getServer().getPluginManager().callEvent(new PetDespawnEvent(this.petMember.getActivePet()));
                            if (this.petMember.getActivePet() != null) {
                                // The pet leaves the registry's active set as well as the world
                                // before the member's reference is cleared.
                                PetsModule.getRegistry().getActivePets().remove(this.petMember.getActivePet());
                                this.petMember.getActivePet().remove();
                                this.petMember.setActivePet(null);
                            }
                            this.petMember.playSound(Sounds.CLICK);
                            this.openMenu(this.petMember, this.currentPage);
                        } else { // spawn
                            // When spawning is disabled, the handler sends a message pointing the
                            // member to right-click selection and returns without reopening the
                            // page.
                            if (module.getSettings().isDisableSpawning()) {
                                this.petMember.msgPrefix("&c", "You can currently not summon your pet. You can still activate your pet ability by right clicking.");
                                return;
                            }

                            // Any currently active pet is removed before the spawn event fires, so
                            // a cancelled spawn leaves the member with no pet out.
                            if (this.petMember.getActivePet() != null) {
                                this.petMember.getActivePet().remove();
                                this.petMember.setActivePet(null);
                            }
                            PetSpawnEvent event = new PetSpawnEvent(pet);
                            Bukkit.getServer().getPluginManager().callEvent(event);

                            if (event.isCancelled()) {
                                this.petMember.msg("&c&l(!)&c You can not spawn your pet right now.");
                                return;
                            }

                            // The new active pet gets its owner before it spawns at the member's
                            // location, and only then is it stored as the member's active pet.
                            ActivePet activePet = new ActivePetImpl(pet);
                            activePet.setOwner(this.petMember);
                            activePet.spawn(this.petMember, this.petMember.getLocation());
                            this.petMember.setActivePet(activePet);
                            this.petMember.playSound(Sounds.ORB_PICKUP);
                            this.openMenu(this.petMember, this.currentPage);
                        }
                    }
                }));
            }
        }


        return pets;
    }

    @Override
    public ItemStack getEmptyItem() {
        ConfigItem noPets = this.module.getSettings().getNoPets();
        return ItemBuilder.of(noPets).toItemStack();
    }

    @Override
    public PageItem<PetMember> getBackItem() {
        // Opens the all-pets menu at page 0 for this member.
        return new PageItem<>(ItemBuilder.of(this.module.getSettings().getViewAll()), (m, type) -> {
            new PetsAllGui(this.module).apply().openMenu(this.petMember, 0);
            m.playSound(Sounds.CLICK);
        });
    }

    @Override
    public void afterOpening(int page) {
        // Places the rename button at the slot from its config item, so config decides where it
        // sits. It works only while a pet is following the member.
        getMenu().addMenuClick(ItemBuilder.of(this.module.getSettings().getRenameActive()).toItemStack(), clickType -> {
            if(this.petMember.getActivePet() == null) {
                petMember.msgPrefix("&c", "You must have a pet following you in order to name it.");
                return;
            }
            // Closes the menu so the member can type in chat, then sets the "renamingPet" object
            // to true on the member.
            petMember.closeInventory();
            petMember.msgPrefix("&a", "Type the name for your pet in the chat.");
            petMember.setObject("renamingPet", true);
        }, module.getSettings().getRenameActive().getSlot());
    }

    @Override
    public boolean reinitializeOnOpen() {
        return true;
    }
}
