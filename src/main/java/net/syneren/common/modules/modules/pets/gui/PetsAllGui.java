/*
 * Paged catalogue of every pet in the module registry, shown to a PetMember. getItems makes one
 * head item per pet, and clicking it builds a fresh four-row sub-menu. For each enabled tier other
 * than MYSTERY, that sub-menu shows a head preview and an egg preview, with lore from the module
 * settings. Closing the sub-menu reopens the catalogue on the page it was showing, and the barrier
 * back item plays a click and sends /pets through the member's chat.
 */
package net.syneren.common.modules.modules.pets.gui;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class PetsAllGui extends PageBuilder<PetMember> {

    private final PetsModule module;

    public PetsAllGui(final PetsModule module) {
        super(0);
        this.module = module;
        setup();
    }

    @Override
    public String getMenuName() {
        return "All Pets";
    }

    @Override
    public List<PageItem<PetMember>> getItems() {

        final List<PageItem<PetMember>> items = Lists.newArrayList();

        for (final Pet pet : PetsModule.getRegistry().getAllPets()) {
            items.add(new PageItem<>(
                    new ItemBuilder(pet.getHead().clone())
                            .setName("&e&l" + pet.getType() + " Pet")
                            .addLoreLines(
                                    "&7A cute little pet that will",
                                    "&7help you get even stronger.",
                                    "",
                                    Core.getType() == ServerType.JARTEX ? "&a&lClick here &ato view all tiers" : "&a► Click to view all tiers"
                            ),
                    new MenuClickMember<PetMember>() {

                        @Override
                        public void onItemClickMember(final PetMember member, final ClickType type) {

                            // Built on each click, so it reflects the tiers' current enabled flags
                            // and hatch times.
                            final SynerenMenu<Member> subMenu = new SynerenMenu<>(pet.getType() + " Pet", 4);
                            subMenu.setCloseHandler(inventoryCloseEvent -> {
                                // currentPage is read when the sub-menu closes, returning the
                                // member to the page they clicked from.
                                openMenu(member, currentPage);
                            });

                            // Heads use the first four slots (10, 12, 14, 16) and eggs the last
                            // four (19, 21, 23, 25), paired by index, so the second shown tier
                            // gets head 12 and egg 21. Only four tiers other than MYSTERY exist,
                            // so index stays below 4 and index + 4 stays below 8.
                            final int[] slots = new int[]{ 10, 12, 14, 16, 19, 21, 23, 25 };

                            if (!PetTier.EPIC.isEnabled()) {

                            }

                            int index = 0;
                            // index grows only for shown tiers, so disabled tiers shift later ones
                            // left and leave the rightmost pairs empty.
                            for (final PetTier tier : PetTier.CACHE) {

                                if (tier == PetTier.MYSTERY || !tier.isEnabled())
                                    continue;

                                final int head = slots[index];
                                final int egg = slots[index + 4];

                                final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder().append("{pet_tier}", tier.getColor() + tier.getName())
                                        .append("{hatch_time}", DurationFormatter.LONG.formatMillis(tier.getHatchTime()));

                                // Uses the item name of the pet's food, or a red Nothing when it
                                // has none.
                                placeholderBuilder.append("{pet_food}", pet.getFood() != null ? ItemNames.lookup(pet.getFood()) : "&cNothing");

                                final List<String> petLore = new ArrayList<>();
                                for (final String lore : module.getSettings().getPreviewLorePet()) {

                                    // The marker line is replaced by each ability's description
                                    // lines, with {chance}, {ability_name}, {multiplier} and
                                    // {extra_<key>} filled in; all other lines are copied as they
                                    // are.
                                    if (lore.equalsIgnoreCase("{pet_abilities}")) {
                                        for (final PetAbility ability : pet.getAllAbilities(tier)) {

                                            // Same tier filter as the single-pet menu, but checked
                                            // against the previewed tier, so higher tiers list
                                            // more abilities when some need a tier.
                                            if (ability.getNeededTier() != null && ability.getNeededTier().getId() > tier.getId())
                                                continue;

                                            final PlaceholderBuilder placeholders = new PlaceholderBuilder().append("{chance}", ability.getChance())
                                                    .append("{ability_name}", ability.getAbilityType().getName(pet))
                                                    .append("{multiplier}", ability.getMultiplier());

                                            for (final Map.Entry<String, String> entry : pet.getExtraData().entrySet()) {
                                                placeholders.append("{extra_" + entry.getKey() + "}", entry.getValue());
                                            }

                                            petLore.addAll(Util.placeholders(Arrays.asList(ability.getAbilityType().getDescription(pet)), placeholders.getPlaceholders()));

                                        }
                                        // Skips the add below so the marker itself never appears
                                        // in the lore.
                                        continue;
                                    }
                                    petLore.add(lore);
                                }

                                // The tier, hatch time and food placeholders are applied to the
                                // finished lore here, after the ability placeholders.
                                subMenu.setItem(head, new ItemBuilder(pet.getHead().clone())
                                                .setName(tier.getColor() + "&l" + tier.getName() + tier.getColor() + " " + pet.getType() + " Pet")
                                                .setLore(petLore, placeholderBuilder)
                                );
                                // The egg uses the separate egg preview lore with the same
                                // placeholders.
                                subMenu.setItem(egg, new ItemBuilder(pet.getEgg().clone())
                                                .setName(tier.getColor() + "&l" + tier.getName() + tier.getColor() + " " + pet.getType() + " Egg")
                                                .setLore(module.getSettings().getPreviewLoreEgg(), placeholderBuilder)
                                );

                                index++;
                            }

                            member.openInventory(subMenu);
                            member.playSound(Sounds.CLICK);
                        }
                    }
            ));
        }
        return items;
    }

    @Override
    public ItemStack getEmptyItem() {
        return new ItemStack(Material.AIR);
    }

    @Override
    public PageItem<PetMember> getBackItem() {
        return new PageItem<>(
                new ItemBuilder(Material.BARRIER)
                        .setName("&c⬅ &lGo Back")
                        .toItemStack(), (m, type) -> {
                    m.playSound(Sounds.CLICK);
                    // Sends /pets through the member's chat, so whatever handles that command
                    // decides what opens next.
                    m.chat("/pets");
                });
    }

    @Override
    public boolean reinitializeOnOpen() {
        return true;
    }
}
