/*
 * Moves a pet held as an item into a player's account across servers. On a slave server, a
 * right-click with a pet item records the stack in requesting and sends a PET_DEPOSIT request.
 * handleRequest binds the stored pet to the user, saves it, and answers with the pet's JSON or a
 * failure. handleResponse then removes one item, registers the pet and saves the member's pet
 * data. While a deposit is pending, clicking or dropping that exact stack is cancelled.
 */
package net.syneren.common.polar.pets;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PetDepositAction extends PolarPetAction {
    /**
     * Pending deposits keyed by player UUID, at most one per player because of the containsKey
     * check. handleResponse removes the entry once the member is found.
     */
    private final Map<UUID, ItemStack> requesting;

    public PetDepositAction() {
        this.requesting = Maps.newHashMap();
    }

    @Override
    public String getType() {
        return "PET_DEPOSIT";
    }

    @Override
    public void onSlaveServerEnable() {
        // These listeners are registered only when onSlaveServerEnable runs.
        registerListener(new Listener() {
            @EventHandler
            public void onRightClickPetItem(PlayerInteractEvent e) {
                PetMember petMember = Members.getMember(e.getPlayer(), PetMember.class);
                if(petMember == null)
                    return;

                ItemStack itemStack = e.getPlayer().getItemInHand();
                if (itemStack == null) {
                    return;
                }
                // Any exception during the lookup or the send is swallowed silently.
                try {
                    UUID uuid = PetsModule.getRegistry().getUuidFromPetItem(itemStack);

                    // A null UUID means the held item is not a pet item, and the interaction is
                    // left alone.
                    if(uuid == null) return;
                    // Normal use of the pet item is stopped even when the deposit is refused just
                    // below.
                    e.setCancelled(true);

                    // A second pet must wait until the first response clears this player's entry.
                    if(requesting.containsKey(petMember.getUniqueId())) {
                        petMember.msg("&c&l(!)&c Please wait for your other pet to be added.");
                        return;
                    }

                    // The random id is echoed back by handleRequest, and "pet" carries the item's
                    // pet UUID as a string.
                    JsonObject object = JsonBuilder.object()
                            .add("id", UUID.randomUUID())
                            .add("type", getType())
                            .add("pet", uuid.toString())
                            .build();

                    // The stack is stored before sending, so the click and drop guards are already
                    // active while the reply is awaited.
                    requesting.put(petMember.getUniqueId(), itemStack);
                    sendRequestMessage(PolarPetAction.PETS_CHANNEL, e.getPlayer().getUniqueId(), object);
                } catch (Exception ignored) { }
            }

            @EventHandler
            public void onPlayerClick(InventoryClickEvent e) {
                if(e.getCurrentItem() == null)
                    return;

                ItemStack itemStack = requesting.get(e.getWhoClicked().getUniqueId());
                if(itemStack == null)
                    return;

                // ItemStack.equals compares amount as well as type and meta, so only the exact
                // pending stack is locked.
                if(itemStack.equals(e.getCurrentItem())) {
                    e.setCancelled(true);
                }
            }

            @EventHandler
            public void onPlayerDropItem(PlayerDropItemEvent e) {
                ItemStack itemStack = requesting.get(e.getPlayer().getUniqueId());
                if(itemStack == null)
                    return;

                if(itemStack.equals(e.getItemDrop().getItemStack())) {
                    e.setCancelled(true);
                }
            }
        });
    }


    @Override
    public void handleRequest(MessageUserDataRequest message, JsonObject data) {
        // A missing or JSON-null pet field ends handling with no response sent.
        JsonElement element = data.get("pet");
        if(element == null || element.isJsonNull())
            return;

        UUID uuid = UUID.fromString(element.getAsString());

        OwnedPet pet = PetsModule.getRegistry().getOwnedPet(uuid);
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object()
                .add("type", getType())
                .add("id", data.get("id").getAsString());

        if(pet != null) {
            // Setting the owner inventory to the requesting user ties the pet to that account
            // before it is saved.
            pet.setOwnerInventory(message.getUser());

            PetsModule.getRegistry().saveOwnedPet(pet);

            builder.add("success", true);
            builder.add("pet", pet.toJson());
        } else {
            // An unknown pet UUID yields success=false, which the requester shows as the
            // "master-only" settings message.
            builder.add("success", false);
        }

        sendResponseMessage(PolarPetAction.PETS_CHANNEL, message.getUser(), builder.build());
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        PetMember member = Members.getMember(message.getUser(), PetMember.class);
        if(member == null)
            return;

        PetsModule module = Core.getModuleManager().get(PetsModule.class);
        boolean success = data.get("success").getAsBoolean();
        if(!success) {
            module.getSettings().sendMessage(member, "master-only");
        } else {
            // The stored stack is checked against the current inventory, because the player may no
            // longer hold it by the time the reply arrives.
            ItemStack petItem = requesting.get(member.getUniqueId());
            if(!member.getInventory().contains(petItem)) {
                member.msg("&c&l(!)&c Your pet item was no longer in your inventory when we tried adding it to your account, " +
                        "the pet has not been added.");
                requesting.remove(message.getUser());
                return;
            }
            try {
                OwnedPet newPet = OwnedPet.fromJson(data.get("pet").getAsJsonObject());
                // A null parse result is handled like a refused deposit.
                if(newPet != null) {
                    // Takes one pet from a stack. A single item is removed from the inventory
                    // wherever it now is.
                    if (petItem.getAmount() > 1) {
                        petItem.setAmount(petItem.getAmount() - 1);
                    } else {
                        member.getInventory().remove(petItem);
                    }
                    // The parsed pet joins this server's registry and is linked to the member as
                    // owner.
                    PetsModule.getRegistry().addOwnedPet(newPet);
                    PetsModule.getRegistry().registerPetOwner(member, newPet);
                    member.msg("&a&l(!)&a Added to your Pets Inventory! You can view all your pets and eggs in &l/pets&a.");
                    member.updateInventory();

                    // Pet data is saved under the global user id, so the save is skipped when
                    // there is no GlobalMember view.
                    GlobalMember globalMember = Members.getMember(member, GlobalMember.class);
                    if(globalMember != null) {
                        member.savePetData(globalMember.getUserId());
                    }
                } else {
                    module.getSettings().sendMessage(member, "master-only");
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Clears the pending entry after failure, success, or a caught exception, which releases
        // the click and drop guards.
        requesting.remove(message.getUser());
    }

}
