/*
 * Three-row menu for one active pet, titled with the pet's name or, when that is null, its type.
 * All items are placed by an update handler: slot 10 shows the pet head with the configured lore,
 * slot 11 lists the abilities the pet's tier unlocks, and slot 16 shows either a barrier when no
 * skin is set or the current skin. Clicking the skin returns it to the player's inventory. Each
 * click plays a sound through the PetMember, and the skin click calls update() so the handler
 * rebuilds the slots.
 */
package net.syneren.common.modules.modules.pets.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class PetGui extends SynerenMenu<PetMember> {

    public PetGui(final PetsModule module, final PetMember petMember, final ActivePet pet) {
        super("Pet - " + (pet.getData().getName() == null ? pet.getPet().getType() : pet.getData().getName()), 3);

        // Built once per menu and passed to both lore lists on every update run.
        final PlaceholderBuilder placeholderBuilder = module.getPetPlaceHolder(pet);

        setUpdateHandler(() -> {

            //UPDATE PET INFO ITEM

            final ItemBuilder itemBuilder = new ItemBuilder(pet.getPet().getHead().clone());
            itemBuilder.setName(pet.getData().getPetTier().getColor() + "&l" + pet.getPet().getType() + " Pet");

            final List<String> itemLore = Lists.newArrayList();
            // Copies every configured lore line except the {pet_abilities} marker, matched
            // ignoring case, which the abilities item in slot 11 handles instead.
            for (final String l : module.getSettings().getPetLore()) {
                if (!l.equalsIgnoreCase("{pet_abilities}")) {
                    itemLore.add(l);
                }
            }

            itemBuilder.setLore(itemLore, placeholderBuilder);
            addMenuClick(itemBuilder.toItemStack(), clickType -> {
                petMember.playSound(XSound.UI_BUTTON_CLICK, 1f, 2f);
            }, 10);

            //UPDATE PET ABILITIES ITEM

            final ItemBuilder itemBuilder1 = new ItemBuilder(XMaterial.BLAZE_POWDER);
            itemBuilder1.setName("&e&lPet Abilities");

            final List<String> itemLore1 = Lists.newArrayList();
            for (final String l : module.getSettings().getPetLore()) {
                // Only marker lines contribute here: each one adds a blank spacer and then the
                // full ability block, so without a marker the abilities item has no lore, and two
                // markers list the abilities twice.
                if (l.equalsIgnoreCase("{pet_abilities}")) {
                    itemLore1.add("");
                    for (final PetAbility ability : pet.getData().getAbilities(pet.getPet()).values()) {

                        // Hides abilities needing a higher tier than the pet has, e.g. one needing
                        // EPIC (id 3) on a RARE pet (id 2); abilities with no needed tier always
                        // show.
                        if (ability.getNeededTier() != null && ability.getNeededTier().getId() > pet.getData().getPetTier().getId())
                            continue;

                        PlaceholderBuilder pb = new PlaceholderBuilder().append("{chance}", ability.getChance())
                                .append("{multiplier}", ability.getMultiplier())
                                .append("{ability_name}", ability.getAbilityType().getName(pet.getPet()));

                        // Each extra data entry is exposed as {extra_<key>} in the ability
                        // description.
                        for (final Map.Entry<String, String> entry : pet.getData().getExtraData().entrySet()) {
                            pb.append("{extra_" + entry.getKey() + "}", entry.getValue());
                        }

                        final double boostedChance = pet.getData().getExtraLevelChance(ability.getAbilityType());
                        final List<String> lore = new ArrayList<>(Arrays.asList(
                                ability.getAbilityType().getDescription(pet.getPet())
                        ));

                        // The level bonus line is added only for a positive boosted chance.
                        if (boostedChance > 0)
                            lore.add(Util.color(ability.getAbilityType().getColor() + "+" + Util.format(boostedChance) + "%&7 extra chance from pet level."));
                        itemLore1.addAll(Util.placeholders(lore, pb.getPlaceholders()));
                    }
                }
            }

            itemBuilder1.setLore(itemLore1, placeholderBuilder);
            addMenuClick(itemBuilder1.toItemStack(), clickType -> {
                petMember.playSound(XSound.UI_BUTTON_CLICK, 1f, 2f);
            }, 11);

            if (pet.getData().getPetSkin() == null) {

                addMenuClick(new ItemBuilder(XMaterial.BARRIER)
                        .setName("&c&lNo skin active")
                        .addLoreLines("", "&7Your pet has no skin active.", "&7Give it a skin by right clicking it", "&7with a pet skin item."), clickType -> {
                    petMember.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1f, 0f);
                }, 16);
            } else {
                final PetSkin skin = pet.getData().getPetSkin();
                addMenuClick(new ItemBuilder(skin.getHelmet())
                        .setName("&e&l" + skin.getName())
                        .addLoreLines("&7", "&7This skin changes to appearance", "&7of your pet.", "", "&a&lClick &7to remove the skin"), clickType -> {

                    // firstEmpty returns -1 on a full inventory, so the skin stays on the pet
                    // rather than being removed with nowhere to put its item.
                    if (petMember.getInventory().firstEmpty() == -1) {
                        petMember.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1f, 0f);
                        petMember.msgPrefix("&c", "You don't have inventory space.");
                        return;
                    }

                    // The item is taken from the pet's current skin before updateSkin(null) runs.
                    petMember.getInventory().addItem(pet.getData().getPetSkin().getItem());
                    pet.updateSkin(null);
                    petMember.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
                    // Reruns the update handler so slot 16 is rebuilt from the pet's new skin
                    // state.
                    update();
                }, 16);
            }
        }, false);
    }
}
