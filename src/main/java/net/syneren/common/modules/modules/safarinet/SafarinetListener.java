/*
 * Handles the net's two player actions. Right-clicking a living mob with an empty net removes the
 * mob and stores its details in the item's NBT. Right-clicking a block with a filled net respawns
 * the mob one block above and spends a use. Both paths share one 500 ms cooldown key per member,
 * check the net is unstacked, and ask SafarinetModule.canUseHere for permission. Both then rebuild
 * the held item through SafarinetModule.getItem. Any exception in a handler is swallowed, so a
 * failure leaves the event cancelled and the item as it was.
 */
package net.syneren.common.modules.modules.safarinet;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.mob.EntityCategory;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.mob.MobType_1_16;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.plugin.WGAPI;
import net.syneren.common.utils.time.Time;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Colorable;

public class SafarinetListener implements Listener {

    private final SafarinetModule module;

    /**
     * Cancels any interaction while the other hand holds a net, identified by the "safarinet" NBT
     * key, so that hand can't use the item normally.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onUseSafariNetLeft(PlayerInteractEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;

        ItemStack hand = member.getItemInLeftHand();
        if(hand == null) return;

        try {
            SafeNBT nbt = SafeNBT.get(hand);
            if (nbt == null || !nbt.hasKey("safarinet")) {
                return;
            }

            e.setCancelled(true);
        } catch (Exception ignored) {
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onUseSafariNet(PlayerInteractEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;

        ItemStack hand = member.getItemInHand();
        if(hand == null) return;

        try {
            SafeNBT nbt = SafeNBT.get(hand);
            if (nbt == null || !nbt.hasKey("safarinet")) {
                return;
            }
            // The event is cancelled before the checks below, so the snowball's own use is blocked
            // even when the release is refused.
            e.setCancelled(true);
            if (e.getAction() != Action.RIGHT_CLICK_BLOCK || e.getClickedBlock() == null) {
                return;
            }

            // The remaining time is measured against the expiry stored under "SafariNet". That key
            // is shared with onClickMob, so a capture and a release within 500 ms of each other
            // block one another.
            long cooldown = Time.calculateRemaining(member.getLastTickedNew("SafariNet"));
            if (cooldown > 0) {
                return;
            }
            member.setLastTicked("SafariNet", System.currentTimeMillis() + 500L);

            if (!module.canUseHere(member, e.getClickedBlock().getLocation())) {
                module.getSettings().sendMessage(e.getPlayer(), "cant-use");
                return;
            }

            // A release is refused whenever the player stands inside any WorldGuard region. The
            // capture path has no such check.
            if (WGAPI.getRegion(e.getPlayer().getLocation()) != null) {
                module.getSettings().sendMessage(e.getPlayer(), "disallowed");
                return;
            }

            // The net must be held alone, because the hand is replaced with a single rebuilt item
            // afterwards.
            if (hand.getAmount() != 1) {
                module.getSettings().sendMessage(member, "unstack");
                return;
            }

            // A missing "mob" key or the string "null" marks an empty net.
            // SafarinetModule.getItem(uses, amount) writes that string.
            if (!nbt.hasKey("mob") || nbt.getString("mob").equalsIgnoreCase("null")) {
                module.getSettings().sendMessage(member, "empty");
                return;
            }
            // The use count is read before the spawn, so the replacement net below can be built
            // with one use fewer.
            int uses = nbt.getInt("safarinet");

            module.getSettings().sendMessage(member, "used");
            XSound.ENTITY_CHICKEN_EGG.play(member);

            // The mob appears one block above the clicked block.
            Location location = e.getClickedBlock().getLocation().clone().add(0, 1, 0);
            EntityCategory mobType = getMob(nbt);

            if (mobType != null) {
                // useSafarinet returns true only when the stored count was 1. For example, 1 use
                // breaks the net, while 3 uses leaves an empty net with 2.
                if (useSafarinet(member, nbt, mobType, location)) {
                    module.getSettings().sendMessage(member, "used-fully");
                    // The stack was checked to be exactly one, so removing one takes the net out
                    // of the hand.
                    member.setItemInHand(Item.removeItem(hand, 1));
                    // Progress toward the SAFARI_CAPTURE requirement is added only in this
                    // final-use branch.
                    PlayerLevelMember playerLevelMember = Members.getMember((Entity)e.getPlayer(), PlayerLevelMember.class);
                    if (member != null)
                        for (LevelEntity entity : playerLevelMember.getActiveLevelEntities()) {
                            if (entity.hasActiveRequirement(RequirementTypeImpl.SAFARI_CAPTURE))
                                entity.addRequirementProgress(RequirementTypeImpl.SAFARI_CAPTURE, member);
                        }
                } else {
                    // The replacement is always an empty net, because the released mob's data is
                    // not carried over.
                    member.setItemInHand(module.getItem(uses - 1));
                }
            } else {
                // If the stored mob name matches neither enum, nothing spawns, but a use is still
                // spent and the net is emptied.
                member.setItemInHand(module.getItem(uses - 1));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs at HIGHEST priority and returns early on events that were already cancelled, so other
     * handlers can block a capture.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClickMob(PlayerInteractEntityEvent e) {
        if (e.isCancelled()) return;

        // Only the main-hand item is checked for a capture.
        ItemStack itemStack = e.getPlayer().getItemInHand();
        Member member = Members.getMember(e.getPlayer());

        if(itemStack == null) return;
        if(member == null) return;

        try {
            SafeNBT nbt = SafeNBT.get(itemStack);
            if (nbt == null || !nbt.hasKey("safarinet")) return;
            e.setCancelled(true);

            long cooldown = Time.calculateRemaining(member.getLastTickedNew("SafariNet"));
            if (cooldown > 0) {
                return;
            }
            member.setLastTicked("SafariNet", System.currentTimeMillis() + 500L);

            if (!module.canUseHere(member, e.getRightClicked().getLocation())) {
                module.getSettings().sendMessage(e.getPlayer(), "cant-use");
                return;
            }

            if (itemStack.getAmount() != 1) {
                module.getSettings().sendMessage(member, "unstack");
                return;
            }
            // Capturing needs an empty net, with no "mob" key or the string "null", because one
            // net holds one mob.
            if (nbt.hasKey("mob") && !nbt.getString("mob").equalsIgnoreCase("null")) {
                module.getSettings().sendMessage(member, "not-empty");
                return;
            }
            int uses = nbt.getInt("safarinet");
            // Players and non-living entities are skipped without a message.
            if (e.getRightClicked() instanceof Player) {
                return;
            }
            if (!(e.getRightClicked() instanceof LivingEntity)) {
                return;
            }

            // The entity's type name must be a constant of MobType or MobType_1_16, otherwise the
            // mob can't be captured.
            EntityCategory mobType = getMob(e.getRightClicked().getType());
            if (mobType == null || (!(e.getRightClicked() instanceof LivingEntity))) {
                module.getSettings().sendMessage(member, "invalid");
                return;
            }

            // The wither, the wither skull and the ender dragon are refused even when their type
            // resolves.
            if (mobType.getEntityType() == EntityType.WITHER ||
                    mobType.getEntityType() == EntityType.WITHER_SKULL ||
                    mobType.getEntityType() == EntityType.ENDER_DRAGON) {
                module.getSettings().sendMessage(member, "invalid");
                return;
            }

            // The entity is removed first, but its reference is still passed to getItem below,
            // which copies its name, age, owner, colour and profession into the NBT.
            e.getRightClicked().remove();

            XSound.ENTITY_CHICKEN_EGG.play(member);

            // A capture keeps the same use count; only releases spend uses.
            member.setItemInHand(module.getItem(uses, mobType, (LivingEntity) e.getRightClicked()));

        } catch (Exception ignored) {
        }
    }

    /**
     * Tries MobType and then MobType_1_16 by the enum constant name, and returns null when neither
     * has it.
     */
    private EntityCategory getMob(EntityType type) {
        try {
            return MobType.valueOf(type.name());
        } catch (IllegalArgumentException ignored) {
            try {
                return MobType_1_16.valueOf(type.name());
            } catch (IllegalArgumentException ignored2) {
                return null;
            }
        }
    }

    /**
     * Makes the same two-enum lookup with the stored "mob" string. getItem writes the EntityType
     * name there, so capture and release resolve the same constant.
     */
    private EntityCategory getMob(SafeNBT nbt) {
        try {
            return MobType.valueOf(nbt.getString("mob"));
        } catch (IllegalArgumentException ignored) {
            try {
                return MobType_1_16.valueOf(nbt.getString("mob"));
            } catch (IllegalArgumentException ignored2) {
                return null;
            }
        }
    }

    // Spawns the stored mob and returns true when this was the net's last use
    private boolean useSafarinet(Member member, SafeNBT nbt, EntityCategory category, Location location) {
        int uses = nbt.getInt("safarinet");
        // Spawns an instance of the entity class for the stored type at the given location.
        Entity spawn = location.getWorld().spawn(location, category.getEntityType().getEntityClass());
        if (spawn instanceof LivingEntity) {
            if (nbt.hasKey("name")) {
                // A stored custom name is always shown above the mob.
                spawn.setCustomNameVisible(true);
                spawn.setCustomName(nbt.getString("name"));
            }

            if (nbt.hasKey("baby") && spawn instanceof Ageable) {
                // The "baby" value is "true" or "false", as written by SafarinetModule.getItem.
                // Any other text parses as false and gives an adult.
                boolean baby = Boolean.parseBoolean(nbt.getString("baby"));

                if (baby) {
                    ((Ageable) spawn).setBaby();
                } else {
                    ((Ageable) spawn).setAdult();
                }
            }
            // The stored value is the former owner's name, but only its presence is used: the
            // releasing member becomes the owner.
            if (nbt.hasKey("tamed") && spawn instanceof Tameable) {
                ((Tameable) spawn).setTamed(true);
                ((Tameable) spawn).setOwner(member);
            }
            if (nbt.hasKey("villager") && spawn instanceof Villager) {
                ((Villager) spawn).setProfession(Villager.Profession.valueOf(nbt.getString("villager").toUpperCase()));
            }
            if (nbt.hasKey("color") && spawn instanceof Colorable) {
                ((Colorable) spawn).setColor(DyeColor.valueOf(nbt.getString("color")));
            }
        }
        return uses == 1;
    }

    public SafarinetListener(SafarinetModule module) {
        this.module = module;
    }
}
