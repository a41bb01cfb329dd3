/*
 * Enforces duel rules on a Bukkit server by reacting to player and plugin events. Most handlers
 * look up the player's DuelsMember, ask the module's manager for that member's current Duel, and
 * then act. While a duel exists, they cancel commands, use of utility blocks, anvil screens and
 * teleports out of duel worlds. Custom enchants, skills, ender pearls and pets stay allowed only
 * if the duel's settings hold the matching setting object. A lethal hit ends the duel through
 * endDuel instead of killing the player. A shared map of expiry timestamps grants short
 * invulnerability, and a 2000 ms window after a member's last duel end guards drops and health.
 */
package net.syneren.common.modules.modules.duels.listener;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.events.CustomEnchantProcEvent;
import net.syneren.common.events.MemberEarnSkillsExp;
import net.syneren.common.events.MemberFriendlyFireEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.duel.Duel;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.modules.modules.duels.setting.type.DuelCustomEnchantsSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelEnderpearlSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelPetsSetting;
import net.syneren.common.modules.modules.duels.setting.type.DuelSkillsSetting;
import net.syneren.common.modules.modules.pets.events.inventory.InventoryPetPreAbilityActivateEvent;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class DuelsListener implements Listener {

    /**
     * Maps a player's UUID to an epoch-millisecond time until which every damage event on that
     * player is cancelled. It is public and static, so other code fills it and all listener
     * instances share it. Expired entries are removed only when that player next takes damage.
     */
    public static final Map<UUID, Long> invulnerable = new HashMap<>();

    private final DuelsModule module;
    /**
     * Block types whose right-click is cancelled during a duel; filled once in the constructor.
     */
    private final List<Material> disabledMaterials = new ArrayList<>();

    public DuelsListener(DuelsModule module) {
        this.module = module;
        for (XMaterial xMaterial : Arrays.asList(XMaterial.ANVIL,
                XMaterial.CHEST,
                XMaterial.TRAPPED_CHEST,
                XMaterial.ENDER_CHEST,
                XMaterial.BREWING_STAND,
                XMaterial.DROPPER,
                XMaterial.HOPPER,
                XMaterial.DISPENSER,
                XMaterial.FURNACE,
                XMaterial.BLAST_FURNACE,
                XMaterial.SMOKER,
                XMaterial.CRAFTING_TABLE,
                XMaterial.ENCHANTING_TABLE,
                XMaterial.COMPARATOR,
                XMaterial.REPEATER,
                XMaterial.RESPAWN_ANCHOR,
                XMaterial.DAYLIGHT_DETECTOR,
                XMaterial.BARREL,
                XMaterial.LOOM,
                XMaterial.STONECUTTER,
                XMaterial.SMITHING_TABLE,
                XMaterial.GRINDSTONE,
                XMaterial.CARTOGRAPHY_TABLE
        ))
            try {
                // XMaterial can give null for a material the running server version lacks, so such
                // entries are skipped. A thrown exception is printed and the loop goes on with the
                // next material.
                Material material = xMaterial.parseMaterial();
                if (material != null)
                    this.disabledMaterials.add(material);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Detaches the duel from its arena, then calls end with the given loser. A null duel does
     * nothing, and a null arena skips only the detaching step.
     */
    private void endDuel(DuelsMember loser, Duel duel) {
        if (duel != null) {
            DuelArena arena = duel.getArena();
            if (arena != null)
                arena.setDuel(null);
            duel.end(loser);
        }
    }

    /**
     * LOWEST priority runs first among Bukkit handlers, so chat from a member who is betting is
     * cancelled before later handlers see it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChatBet(AsyncPlayerChatEvent e) {
        DuelsMember member = Members.getMember((Entity) e.getPlayer(), DuelsMember.class);
        if (member == null) return;

        if (member.isInBetting())
            e.setCancelled(true);

    }

    /**
     * Blocks every command while betting; onCommand separately blocks commands during a duel on
     * the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommandBet(PlayerCommandPreprocessEvent e) {
        DuelsMember member = Members.getMember((Entity) e.getPlayer(), DuelsMember.class);
        if (member == null) return;

        if (member.isInBetting())
            e.setCancelled(true);

    }

    /**
     * The invulnerability check comes before the member lookup, so it covers any player, even one
     * with no DuelsMember.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();

        if (invulnerable.containsKey(player.getUniqueId())) {
            if (invulnerable.get(player.getUniqueId()) > System.currentTimeMillis()) {
                event.setCancelled(true);
                return;
            } else {
                // Example: a stored expiry of 10,000 checked at 10,500 is no longer in the future,
                // so it is removed and the damage goes through.
                invulnerable.remove(player.getUniqueId());
            }
        }

        DuelsMember member = Members.getMember(player, DuelsMember.class);
        if (member == null) return;

        Duel duel = this.module.getManager().getDuel(member);
        if (duel != null) {
            // While the duel forbids hits, all damage to its participants is cancelled, whatever
            // its source.
            if (!duel.isCanHit()) {
                event.setCancelled(true);
                return;
            }

            // A lethal hit ends the duel instead of killing the player
            if (member.getHealth() - event.getFinalDamage() <= 0) {
                event.setCancelled(true);
                endDuel(member, duel);
            }
        }
    }

    /**
     * If a player still dies while a duel is registered, the dead player loses. Being at LOWEST,
     * this runs before onDeath on the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(PlayerDeathEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getEntity(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null)
            endDuel(member, duel);
    }

    /**
     * Quitting mid-duel makes the quitter the loser.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(PlayerQuitEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null)
            endDuel(member, duel);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Sends a message and cancels every command while the member has a duel.
            member.msgPrefix("&c", "&7You can not use commands while in a duel.");
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void noInteract(PlayerInteractEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Player player = event.getPlayer();
        Duel duel = module.getManager().getDuel(member);

        if (duel != null) {
            // A right-click on a listed block is cancelled and returns early, so the pearl check
            // below is skipped for that click.
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
                Block block = event.getClickedBlock();

                if (this.disabledMaterials.contains(block.getType())) {
                    event.setCancelled(true);
                    return;
                }
            }

            if (event.getItem() != null && event.getItem().getType() == Material.ENDER_PEARL) {
                // A setting acts as a permission: pearls are allowed only when this module's
                // enderpearl setting object is in the duel's settings.
                if (!duel.getSettings().contains(module.getSetting(DuelEnderpearlSetting.class))) {
                    event.setCancelled(true);
                    player.sendMessage(Util.color("&cPearls are disabled in this duel."));
                }
            }
        }
    }

    @EventHandler
    public void openInventory(InventoryOpenEvent event) {
        DuelsMember member = Members.getMember(event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel == null) return;

        // The title match is case-sensitive and backs up the block list for anvil screens opened
        // by other means.
        String title = event.getInventory().getTitle();

        if (title.contains("Anvil"))
            event.setCancelled(true);
    }

    @EventHandler
    public void onEnchantProc(CustomEnchantProcEvent event) {
        DuelsMember member = Members.getMember(event.getMember(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Same pattern as the pearl check: the custom enchant proc is cancelled unless the
            // duel's settings include the custom enchants setting.
            if (!duel.getSettings().contains(module.getSetting(DuelCustomEnchantsSetting.class)))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onAbilityActivate(SkillAbilityActivateEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Skill abilities need the skills setting in the duel's settings.
            if (!duel.getSettings().contains(module.getSetting(DuelSkillsSetting.class)))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onAbilityExp(MemberEarnSkillsExp event) {
        DuelsMember member = Members.getMember(event.getMember(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Skill experience is gated by the same skills setting as abilities.
            if (!duel.getSettings().contains(module.getSetting(DuelSkillsSetting.class)))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPetActivate(InventoryPetPreAbilityActivateEvent event) {
        DuelsMember member = Members.getMember(event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Pet abilities need the pets setting in the duel's settings.
            if (!duel.getSettings().contains(module.getSetting(DuelPetsSetting.class)))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onFriendlyFire(MemberFriendlyFireEvent event) {
        // Scans every arena with a running duel. Friendly fire is allowed only when the attacker
        // and target are that duel's two players, in either order. The event is never set to
        // disallowed.
        for (DuelArena arena : module.getManager().getArenas()) {
            if (arena.getDuel() != null) {
                Duel duel = arena.getDuel();

                // && binds tighter than ||, so each attacker–target pairing is tested as its own
                // alternative.
                if (event.getMember().getUniqueId().equals(duel.getPlayer1().getMember().getUniqueId()) &&
                        event.getTarget().getUniqueId().equals(duel.getPlayer2().getMember().getUniqueId()) ||

                        event.getMember().getUniqueId().equals(duel.getPlayer2().getMember().getUniqueId()) &&
                                event.getTarget().getUniqueId().equals(duel.getPlayer1().getMember().getUniqueId()))
                    event.setAllowed(true);
            }
        }
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        DuelsMember member = Members.getMember((Entity) event.getPlayer(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel == null) {
            // World names are lowercased before matching, so "Duels_1" counts as a duel world.
            // Players without a duel cannot teleport into such worlds.
            if (event.getTo().getWorld().getName().toLowerCase(Locale.ROOT).contains("duel")) {
                event.setCancelled(true);
            }
        } else {
            // A player in a duel cannot teleport to any world whose name lacks "duel".
            if (!event.getTo().getWorld().getName().toLowerCase(Locale.ROOT).contains("duel")) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onLogin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // A player joining inside a duel world makes the console run the two commands in this
        // order with the player's name.
        if (event.getPlayer().getWorld().getName().toLowerCase(Locale.ROOT).contains("duel")) {
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "ctadmin exclude " + player.getName());
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), "spawn " + player.getName());
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        DuelsMember member = Members.getMember((Entity) e.getEntity(), DuelsMember.class);
        if (member == null) return;

        Duel duel = module.getManager().getDuel(member);
        if (duel != null) {
            // Nothing drops when dying during a duel.
            e.getDrops().clear();
            return;
        }

        // Keep items for a short grace period right after a duel ended
        long lastDuelEnd = member.getLastDuelEnd();
        // Example: lastDuelEnd 50,000 and now 51,500 gives 52,000 > 51,500, so drops are cleared.
        // At 52,000 they are kept. A value of 0 or less means no recorded end.
        if (lastDuelEnd > 0 && lastDuelEnd + 2000 > System.currentTimeMillis()) {
            e.getDrops().clear();
        }
    }

    @EventHandler
    public void onDamageDeath(EntityDamageEvent e) {
        DuelsMember member = Members.getMember(e.getEntity(), DuelsMember.class);
        if (member == null) return;

        // Uses raw damage, not final damage, so a hit counts as lethal before armor is applied.
        if (member.getHealth() - e.getDamage() <= 0) {
            long lastDuelEnd = member.getLastDuelEnd();

            // Within 2000 ms of the last duel end, a lethal hit is not cancelled; the member's
            // health is raised to its maximum instead.
            if (lastDuelEnd > 0 && lastDuelEnd + 2000 > System.currentTimeMillis())
                member.setHealth(member.getMaxHealth());
        }
    }

    public DuelsModule getModule() {
        return this.module;
    }

    /**
     * Returns the live list, so changes made through it alter which blocks are disabled.
     */
    public List<Material> getDisabledMaterials() {
        return this.disabledMaterials;
    }

    /**
     * Equality uses only the module and the material list. canEqual lets a subclass refuse
     * equality with its parent so the relation stays symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DuelsListener)) return false;
        final DuelsListener other = (DuelsListener) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$module = this.getModule();
        final Object other$module = other.getModule();
        if (this$module == null ? other$module != null : !this$module.equals(other$module)) return false;
        final Object this$disabledMaterials = this.getDisabledMaterials();
        final Object other$disabledMaterials = other.getDisabledMaterials();
        if (this$disabledMaterials == null ? other$disabledMaterials != null : !this$disabledMaterials.equals(other$disabledMaterials))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DuelsListener;
    }

    @Override
    public int hashCode() {
        // Example: with hashes m and d, the result is (1*59 + m)*59 + d. A null field adds 43
        // instead.
        final int PRIME = 59;
        int result = 1;
        final Object $module = this.getModule();
        result = result * PRIME + ($module == null ? 43 : $module.hashCode());
        final Object $disabledMaterials = this.getDisabledMaterials();
        result = result * PRIME + ($disabledMaterials == null ? 43 : $disabledMaterials.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DuelsListener(module=" + this.getModule() + ", disabledMaterials=" + this.getDisabledMaterials() + ")";
    }
}
