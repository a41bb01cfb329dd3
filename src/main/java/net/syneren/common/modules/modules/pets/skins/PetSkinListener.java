/*
 * Lets a player put a skin on their own spawned pet by right-clicking it while holding a skin
 * item. The clicked entity's metadata must carry PET_ENTITY, and the PET_OWNER name must match the
 * clicker. On a match against a loaded skin, one item is taken from the hand, the member is told,
 * and the pet's skin is updated.
 */
package net.syneren.common.modules.modules.pets.skins;

import com.cryptomorin.xseries.XSound;

import lombok.Data;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.metadata.PetMetadata;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

@Data
public class PetSkinListener implements Listener {

    private final PetsModule module;

    @EventHandler
    public void onClickStand(PlayerInteractAtEntityEvent e) {

        // Guards the metadata lookup that follows.
        if (e.getRightClicked() == null) {
            return;
        }

        // Entities without any metadata map cannot be pets, so the click is ignored.
        MetadataMap metadata = Metadata.getForEntity(e.getRightClicked()).orElse(null);

        if (metadata == null) {
            return;
        }

        // Only players with a PetMember record go on.
        PetMember petMember = Members.getMember(e.getPlayer(), PetMember.class);

        if (petMember == null) {
            return;
        }

        ItemStack itemInHand;

        // An empty hand or air can't be a skin item, so nothing further is checked.
        if (petMember.getItemInHand() == null || petMember.getItemInHand().getType() == Material.AIR) {
            return;
        } else {
            itemInHand = petMember.getItemInHand();
        }

        // Check if they clicked an active pet
        metadata.get(PetMetadata.PET_ENTITY).ifPresent(pet -> {

            // The click is cancelled as soon as the entity is a pet, even if the player isn't the
            // owner or holds no skin, so pet clicks never reach normal entity interaction.
            e.setCancelled(true);

            metadata.get(PetMetadata.PET_OWNER).ifPresent(petOwner -> {
                // Ownership is decided by comparing the stored owner name with the player's name,
                // ignoring case.
                if (!petOwner.equalsIgnoreCase(e.getPlayer().getName())) {
                    return; // Only the owner can equip a skin on the pet
                }

                // A null skin registry means skins were never loaded.
                if (PetsModule.getSkins() == null) {
                    return; // There are no loaded skins so don't let them equip them
                }

                // The first skin whose isSkin accepts the held item is used; the returns below end
                // the scan.
                for (PetSkin skin : PetsModule.getSkins().getSkins()) {
                    if (skin.isSkin(itemInHand)) {

                        // A pet holds one skin at a time; the item is not consumed when one is
                        // already set.
                        if (pet.getData().getPetSkin() != null) {
                            petMember.sendMessage("&cYour pet already has a skin, un-equip is first.");
                            return;
                        }

                        if (itemInHand.getAmount() == 0) {
                            petMember.setItemInHand(null);
                        } else {

                            // Takes one from the held stack, which is written back to the hand
                            // further down.
                            itemInHand.setAmount(itemInHand.getAmount() - 1);
                        }

                        petMember.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 2);

                        petMember.sendMessage("&aYour pet has equiped the " + skin.getName() + " &askin!");
                        // Writes the reduced stack back so the player's hand reflects the consumed
                        // item.
                        petMember.setItemInHand(itemInHand);
                        pet.updateSkin(skin);
                        e.setCancelled(true);
                        return;
                    }
                }
            });
        });
    }
}
