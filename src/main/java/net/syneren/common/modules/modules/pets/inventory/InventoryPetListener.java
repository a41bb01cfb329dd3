/*
 * Listens for two player actions on inventory pet items, which are items carrying an owned pet's
 * UUID in NBT. Dropping a cursor item onto such an item in the player inventory hands that item to
 * the pet. Right-clicking with one held runs the pet's abilities and grants experience when they
 * succeed. Both handlers resolve the pet through InventoryPetsManager, and any exception inside
 * the lookup-and-act block is swallowed so it cannot escape the event.
 */
package net.syneren.common.modules.modules.pets.inventory;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.events.inventory.InventoryPetPreAbilityActivateEvent;
import net.syneren.common.modules.modules.pets.inventory.item.InventoryPetItemType;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class InventoryPetListener implements Listener {

    private final PetsModule module;

    public InventoryPetListener(PetsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onDragItem(InventoryClickEvent e) {
        // Only clicks by players with a PetMember record are handled, and only inside their own
        // player inventory.
        PetMember petMember = Members.getMember(e.getWhoClicked(), PetMember.class);

        if (petMember == null)
            return;

        if (e.getClickedInventory() == null) return;
        if (e.getClickedInventory().getType() != InventoryType.PLAYER) return;

        ItemStack itemStack = e.getCursor();
        ItemStack petClicked = e.getCurrentItem();

        if (itemStack == null || petClicked == null)
            return;

        try
        {
            UUID uuid = module.getInventoryPetsManager().getUuidFromPetItem(petClicked);

            if (uuid == null) return;

            OwnedInventoryPet pet = module.getInventoryPetsManager().getOwnedPet(uuid);

            if (pet == null) return;

            InventoryPetItemType fromItem = InventoryPetItemType.fromItemStack(itemStack);

            if (fromItem == null) return;

            // The click is cancelled only once both the target pet and the cursor item type are
            // known, so ordinary inventory clicks behave as usual.
            e.setCancelled(true);

            fromItem.getItem().onGivePet(petMember, pet, e.getSlot());

            // One feed uses up a single item from the cursor stack; the rest stays on the cursor.
            petMember.setItemOnCursor(Item.removeItem(itemStack));
        }
        catch (Exception e1) {}
    }

    @EventHandler
    public void onRightClickPetItem(PlayerInteractEvent e) {
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);

        if (petMember == null)
            return;

        // getUuidFromPetItem throws on a malformed NBT UUID, which the surrounding try absorbs.
        ItemStack itemStack = e.getPlayer().getItemInHand();

        if (itemStack == null)
            return;

        try
        {
            UUID uuid = module.getInventoryPetsManager().getUuidFromPetItem(itemStack);

            if (uuid == null) return;

            OwnedInventoryPet pet = module.getInventoryPetsManager().getOwnedPet(uuid);

            // Once the held item is known to be a pet item, the interaction is cancelled even if
            // no owned pet matches that UUID.
            e.setCancelled(true);

            if (pet == null) return;

            InventoryPetPreAbilityActivateEvent preActivateEvent = new InventoryPetPreAbilityActivateEvent(pet, petMember);

            // Other listeners can cancel this pre-activation event to stop the abilities and the
            // experience gain.
            Bukkit.getPluginManager().callEvent(preActivateEvent);

            if (preActivateEvent.isCancelled()) return;

            if (pet.activateAbility(petMember)) {

                // Base experience per activation is 35, raised by a permission-based percentage
                // and rounded up. With 20 the bonus is ceil(7.0) = 7, giving 42. With 50 it is
                // ceil(17.5) = 18, giving 53.
                int exp = 35;

                int amountFromPermissionBaseMin = petMember.getAmountFromPermissionBaseMax("grizzly.pets.extra.exp", 50);

                if (amountFromPermissionBaseMin > 0) {

                    exp += NumberConversions.ceil((exp * amountFromPermissionBaseMin / 100.0));
                }

                pet.addExperience(petMember, exp);
                // The held item is rebuilt so its name and lore show the new level and experience.
                // The pet's own file is saved asynchronously by addExperience.
                petMember.setItemInHand(pet.toItem());
            }
        }
        catch (Exception e1) {}
    }
}
