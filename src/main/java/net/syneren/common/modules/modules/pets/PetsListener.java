/*
 * Keeps pet entities tied to their owners across the player's session, and stops them from
 * fighting. Chat, interact, teleport, join and quit events look up the player's PetMember and then
 * act on its active pet or on the shared registry reached through PetsModule.getRegistry(). Pet
 * entities are recognised by the PET_ENTITY metadata key, which carries the ActivePet itself, and
 * by PET_OWNER, which carries the owner's name. Chunk loads and teleports into the configured
 * spawn world clear leftover pet stands. Several handlers skip their work when both the
 * isUsingPolar and isSlaveServer settings are set.
 */
package net.syneren.common.modules.modules.pets;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.events.PetWithdrawEvent;
import net.syneren.common.modules.modules.pets.gui.PetGui;
import net.syneren.common.modules.modules.pets.item.PetItemType;
import net.syneren.common.modules.modules.pets.metadata.PetMetadata;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PetsListener implements Listener {

    private final PetsModule module;
    /**
     * Time in epoch milliseconds before which onSpawnTeleport will not sweep the spawn world
     * again; it starts at zero so the first qualifying teleport always sweeps.
     */
    private long nextSpawnCheck = 0L;

    /**
     * Runs at LOWEST priority so the message is cancelled before later chat handlers see it. The
     * "renamingPet" object on the member is the flag that this chat line is a pet name.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onRename(AsyncPlayerChatEvent e) {
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (petMember == null) return;
        if (petMember.getActivePet() == null) return;
        if (petMember.getObject("renamingPet") == null) return;
        e.setCancelled(true);
        // The flag is cleared before the length check, so a rejected name ends the rename; a
        // 17-character message is refused and the next chat line is ordinary chat.
        petMember.removeObject("renamingPet");
        if (e.getMessage().length() > 16) {
            petMember.msg("&c", "Your pet name can not be longer than 16 characters.");
            return;
        }
        // The name is stored in the pet's data and also applied to the live entity, so it shows at
        // once and persists with the data.
        petMember.getActivePet().getData().setName(e.getMessage());
        petMember.msg("&c", "Your pet is now named " + e.getMessage());
        petMember.getActivePet().getEntity().setCustomNameVisible(true);
        petMember.getActivePet().getEntity().setCustomName(e.getMessage());
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        // CUSTOM damage is let through, so pets can still be damaged by code that deals damage
        // with that cause.
        if (e.getCause() == EntityDamageEvent.DamageCause.CUSTOM) return;
        MetadataMap map = Metadata.getForEntity(e.getEntity()).orElse(null);
        if (map == null) return;
        // Damage to a pet entity is cancelled; the check below cancels damage dealt by a pet
        // entity.
        map.get(PetMetadata.PET_ENTITY).ifPresent(pet -> {
            e.setCancelled(true);
        });

        MetadataMap mapOther = Metadata.getForEntity(e.getDamager()).orElse(null);
        if (mapOther == null) return;
        mapOther.get(PetMetadata.PET_ENTITY).ifPresent(pet -> {
            e.setCancelled(true);
        });
    }

    @EventHandler
    public void onChangeWorld(PlayerTeleportEvent e) {
        // Teleports within the same world, compared by name ignoring case, keep the pet where it
        // is.
        if (e.getTo().getWorld().getName().equalsIgnoreCase(e.getFrom().getWorld().getName())) return;
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (petMember == null) return;
        if (petMember.getActivePet() == null) return;
        // The pet is held in a local before remove() so the same ActivePet can be re-attached and
        // respawned.
        ActivePet activePet = petMember.getActivePet();
        petMember.getActivePet().remove();
        // After 20 ticks, about one second at the normal tick rate, the member is given the pet
        // again, it is spawned at the player's new location and its owner is registered again.
        Core.getScheduler().runTaskLater(() -> {
            petMember.setActivePet(activePet);
            activePet.setOwner(petMember);
            activePet.spawn(petMember, petMember.getLocation());
            PetsModule.getRegistry().registerPetOwner(activePet.getPetId(), petMember);
        }, 20L);
    }

    @EventHandler
    public void onRightClickPetItem(PlayerInteractEvent e) {
        if (module.getSettings().isUsingPolar() && module.getSettings().isSlaveServer()) {
            return;
        }
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (petMember == null) return;
        ItemStack itemStack = e.getPlayer().getItemInHand();
        if (itemStack == null) return;
        // Any exception while reading or redeeming the item is caught and dropped, so a bad item
        // gives no message.
        try {
            // A null UUID means the held item is not a pet item, and the event is left alone.
            UUID uuid = PetsModule.getRegistry().getUuidFromPetItem(itemStack);
            if (uuid == null) return;
            OwnedPet ownedPet = PetsModule.getRegistry().getOwnedPet(uuid);
            // The click is cancelled once the item is known to be a pet item, even if fromEgg
            // later fails.
            e.setCancelled(true);
            if (ownedPet != null) {
                givePetToInv(petMember, itemStack, uuid);
            } else {
                // Pets not yet in the registry are built from the egg item; the item is consumed
                // only if that succeeds.
                ownedPet = module.fromEgg(uuid, itemStack);
                if (ownedPet != null) {
                    givePetToInv(petMember, itemStack, uuid);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Takes one item from the held stack, or clears the hand when only one is held, then records
     * the player as the pet's owner and resends the inventory.
     */
    private void givePetToInv(PetMember petMember, ItemStack itemStack, UUID uuid) {
        if (itemStack.getAmount() > 1) {
            itemStack.setAmount(itemStack.getAmount() - 1);
        } else {
            petMember.setItemInHand(new ItemStack(Material.AIR));
        }
        PetsModule.getRegistry().registerPetOwner(uuid, petMember);
        petMember.msg("&a&l(!)&a Added to your Pets Inventory! You can view all your pets and eggs in &l/pets&a.");
        petMember.updateInventory();
    }

    @EventHandler
    public void onPetWithdraw(PetWithdrawEvent e) {
        if (module.getSettings().isUsingPolar() && module.getSettings().isSlaveServer()) {
            return;
        }
        // Hatched pets come back as a pet item with the pet placeholder; unhatched ones come back
        // as an egg item, with the final flag set to true.
        if (e.getPet().getData().isHatched()) {
            Util.giveItemStack(e.getPetMember(), module.makeItem(e.getPet(), e.getPetMember(), module.getPetPlaceHolder(e.getPet()), false));
        } else {
            Util.giveItemStack(e.getPetMember(), module.makeItem(e.getPet(), e.getPetMember(), module.getEggPlaceholder(e.getPet()), true));
        }
        e.getPetMember().playSound(Sounds.VILLAGER_NO);
    }

    @EventHandler
    public void onTarget(EntityTargetEvent e) {
        // Pet entities never pick targets, so they do not chase or attack anything.
        MetadataMap map = Metadata.getForEntity(e.getEntity()).orElse(null);
        if (map == null) return;
        map.get(PetMetadata.PET_ENTITY).ifPresent(pet -> {
            e.setCancelled(true);
        });
    }

    @EventHandler
    public void onClickStand(PlayerInteractAtEntityEvent e) {
        if (e.getRightClicked() == null) return;
        MetadataMap map = Metadata.getForEntity(e.getRightClicked()).orElse(null);
        if (map == null) return;
        PetMember member = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (member == null) return;
        // Every click on a pet entity is cancelled, including clicks by players who do not own it.
        map.get(PetMetadata.PET_ENTITY).ifPresent(pet -> {
            e.setCancelled(true);
            map.get(PetMetadata.PET_OWNER).ifPresent(owner -> {
                // Ownership is checked by matching the stored owner name against the player's
                // name, ignoring case.
                if (owner.equalsIgnoreCase(e.getPlayer().getName())) {
                    if (member.getItemInHand() != null) {
                        // A held pet item type is applied to the pet; one item is taken only when
                        // onGivePet returns true, and the click ends there either way.
                        PetItemType petItemType = PetItemType.fromItemStack(e.getPlayer().getItemInHand());
                        if (petItemType != null) {
                            boolean b = petItemType.getItem().onGivePet(member, pet);
                            if (b) {
                                member.setItemInHand(Item.removeItem(member.getItemInHand(), 1));
                            }
                            return;
                        }
                    }
                    // An empty hand opens the pet menu; the food checks below still run
                    // afterwards.
                    if (member.getItemInHand() == null || member.getItemInHand().getType() == Material.AIR) {
                        new PetGui(module, member, pet).openMenu(member);
                    }

                    // Food handling applies only when the pet wants to eat and has a configured
                    // food item.
                    if (pet.getPet().wantsToEat() && pet.getPet().getFood() != null) {
                        if (e.getPlayer().getItemInHand() == null ||
                                !pet.getPet().getFood().isSimilar(e.getPlayer().getItemInHand())) {
                            // The hunger reminder is shown only when the pet can be fed again,
                            // with a stronger message once it is exhausted.
                            if(pet.canFeedAgain()) {
                                if(pet.getData().isExhausted()) {
                                    member.msg("&c&l(!)&c Your pet is exhausted from his hunger. It requires to eat in order to work again. Your pet likes to eat: " + ItemNames.lookupWithAmount(pet.getPet().getFood()) + "&a.");
                                } else {
                                    member.msg("&a&l(!)&a Your pet is hungry, give it some food. Your pet likes to eat: " + ItemNames.lookupWithAmount(pet.getPet().getFood()) + "&a.");
                                }
                            }
                            return;
                        }
                        if (pet.getPet().getFood().isSimilar(e.getPlayer().getItemInHand())) {
                            if(pet.canFeedAgain()) {
                                // The held stack must hold at least the food item's amount; with
                                // food amount 3 and 2 held, feeding is refused. On success exactly
                                // that amount is removed from the hand.
                                if(e.getPlayer().getItemInHand().getAmount() < pet.getPet().getFood().getAmount()) {
                                    member.msg("&c&l(!)&c Your pet likes this food but he wants atleast " + pet.getPet().getFood().getAmount() + " at once.");
                                    return;
                                }
                                pet.eat();
                                member.msg("&a&l(!) &a&lYummy! &aYour pet enjoyed that a lot. You can feed him again in 6 hours.");
                                member.msg("&7When your pet goes without food for 12 hours it will be exhausted and it will no longer use his abilities.");
                                ParticleEffect.HEART.display(1, 1, 1, 0, 6, pet.getEntity().getEyeLocation());
                                member.setItemInHand(Item.removeItem(e.getPlayer().getItemInHand(), pet.getPet().getFood().getAmount()));
                                member.playSound(e.getPlayer().getLocation(), Sound.BURP, 1, 0);
                            }
                        }
                    }

                }

            });
        });
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent e) {
        // Any entity whose UUID is still listed in the active pets data is removed as the chunk
        // loads, so leftover pet entities from before do not stay in the world.
        for (Entity et : e.getChunk().getEntities()) {
            if (module.getActivePetsData().getEntities().contains(et.getUniqueId())) {
                et.remove();
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (petMember == null) return;
        if (petMember.getActivePet() == null) return;
        // The pet entity is removed on quit; the ActivePet stays on the member, which onJoin uses
        // to spawn it again.
        petMember.getActivePet().remove();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        PetMember petMember = Members.getMember((Entity) e.getPlayer(), PetMember.class);
        if (petMember == null) return;
        boolean shouldCheck = true;
        if (module.getSettings().isUsingPolar() && module.getSettings().isSlaveServer()) {
            shouldCheck = false;
        }
        if (shouldCheck) {
            // Runs off the main thread: each owned pet whose owner inventory is this player's UUID
            // is added to the member's pet inventory, and the contains check stops duplicates.
            Core.getScheduler().runTaskAsynchronously(() -> {
                for (OwnedPet pet : PetsModule.getRegistry().getOwnedPets()) {
                    if (pet.getOwnerInventory() == null) continue;
                    if (pet.getOwnerInventory().equals(petMember.getUniqueId())) {
                        if (!petMember.getPetsInInventory().contains(pet)) {
                            petMember.getPetsInInventory().add(pet);
                        }
                    }
                }
            });
            // The pet is spawned again 100 ticks after join, one block above the player. The check
            // is repeated inside the task because the active pet may have been cleared during the
            // delay.
            if (petMember.getActivePet() != null) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (petMember.getActivePet() != null) {
                            petMember.getActivePet().spawn(petMember, petMember.getLocation().clone().add(0, 1, 0));
                        }
                    }
                }.runTaskLater(Core.getPlugin(), 100L);
            }
        }
    }

    @EventHandler
    public void onSpawnLoad(ChunkLoadEvent e) {
        // Runs only for chunks of the configured spawn world; if that world is not loaded, nothing
        // is done.
        World world = Bukkit.getWorld(module.getSettings().getSpawnWorld());
        if (world == null) return;
        if (!e.getChunk().getWorld().getName().equalsIgnoreCase(world.getName())) return;
        removeStuckPets(e.getChunk());
    }

    @EventHandler
    public void onSpawnTeleport(PlayerTeleportEvent e) {
        World world = Bukkit.getWorld(module.getSettings().getSpawnWorld());
        if (world == null) return;
        if (e.getTo().getWorld().getName().equalsIgnoreCase(world.getName())) {
            // Sweeps every loaded spawn chunk at most once per 15 minutes; a sweep at time T sets
            // the next allowed one to T plus 900000 milliseconds.
            if (System.currentTimeMillis() >= nextSpawnCheck) {
                for (Chunk c : world.getLoadedChunks()) {
                    removeStuckPets(c);
                }
                nextSpawnCheck = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
            }
        }
    }

    // Removes small, base-plate-less armor stands that are not tied to an active pet.
    private void removeStuckPets(Chunk c) {
        for (Entity et : c.getEntities()) {
            if (et instanceof ArmorStand) {
                ArmorStand a = (ArmorStand) et;
                MetadataMap map = Metadata.getForEntity(et).orElse(null);
                if (map == null) {
                    if (a.isSmall() && !a.hasBasePlate()) {
                        et.remove();
                    }
                } else {
                    ActivePet p = map.get(PetMetadata.PET_ENTITY).orElse(null);
                    if (p == null) {
                        if(a.isSmall() && !a.hasBasePlate()) {
                            et.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * The module supplies the settings, active pets data and item builders that the handlers read.
     */
    public PetsListener(PetsModule module) {
        this.module = module;
    }
}
