/*
 * Intercepts typed '/invsee <name>' commands and, after combat, permission and visibility checks,
 * opens a menu that mirrors the target's inventory. An update handler fills the menu by copying
 * the main slots and skipping blocked materials. It adds an armor row when the viewer holds the
 * armor permission, and gives operators a button that runs the Essentials invsee command instead.
 */
package net.syneren.common.specials.items.invsee;

import java.util.HashSet;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.events.MemberCombatCheckEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.ItemStack;

public class InvseeCommand implements Listener {


    private final String permission;
    /**
     * Materials never copied into the menu; it starts empty, the setter swaps in the given set
     * itself, and the getter returns the live set.
     */
    private Set<Material> blockedMaterials = new HashSet<>();
    private String armorPermission;

    public InvseeCommand(String permission) {
        this.permission = permission;
        // The armor permission equals the main permission until setArmorPermission changes it.
        this.armorPermission = permission;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onInvseeCommand(PlayerCommandPreprocessEvent e)
    {
        String message = e.getMessage();
        String[] args = message.split(" ");
        // A bare '/invsee' with no name returns here uncancelled, so it reaches other handlers
        // untouched.
        if(args.length <= 1) return;
        String cmd = args[0];
        if(!cmd.equalsIgnoreCase("/invsee")) return;

        Member member = Members.getMember((Entity) e.getPlayer(), Member.class);
        if(member == null) return;

        // Cancelled before the combat and permission checks, so even a refused request never runs
        // as a normal command; a member in combat gets no message at all.
        e.setCancelled(true);

        MemberCombatCheckEvent event = new MemberCombatCheckEvent(member);
        event.callEvent();
        if(event.isInCombat()) return;

        if(!member.hasPermission(permission))
        {
            member.msg(Lang.NO_PERMISSION);
            return;
        }

        Player player = Bukkit.getPlayer(args[1]);
        if(player == null)
        {
            member.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        Member target = Members.getMember(player, Member.class);

        // Targets the viewer cannot see get the same 'not online' reply as offline players.
        if(target == null || !member.canSee(target)) {
            member.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        SynerenMenu<Member> inventory = new SynerenMenu<>("Inventory", 5);
        inventory.setUpdateHandler(() -> {

            // The last nine slots are kept for the armor row; with a 45-slot menu, target slots 0
            // to 35 are copied to the same index.
            for (int i = 0; i < inventory.getInventory().getSize() - 9; i++) {
                ItemStack item = target.getInventory().getItem(i);
                if(item == null) continue;
                if(!blockedMaterials.isEmpty() && blockedMaterials.contains(item.getType())) continue;
                inventory.setItem(item, i);
            }

            if(member.hasPermission(armorPermission)) {
                inventory.setItem(new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass(), 1, (byte) 7).setName("").toItemStack(), 36);
                inventory.setItem(new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass(), 1, (byte) 7).setName("").toItemStack(), 37);
                // Armor pieces are copied with new ItemStack, and an empty armor slot becomes air.
                // Slots 36, 37, 40, 43 and 44 get grey filler panes around the four pieces.
                inventory.setItem(new ItemStack(target.getInventory().getHelmet() != null ? target.getInventory().getHelmet() : new ItemStack(Material.AIR)), 38);
                inventory.setItem(new ItemStack(target.getInventory().getChestplate() != null ? target.getInventory().getChestplate() : new ItemStack(Material.AIR)), 39);
                inventory.setItem(new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass(), 1, (byte) 7).setName("").toItemStack(), 40);
                inventory.setItem(new ItemStack(target.getInventory().getLeggings() != null ? target.getInventory().getLeggings() : new ItemStack(Material.AIR)), 41);
                inventory.setItem(new ItemStack(target.getInventory().getBoots() != null ? target.getInventory().getBoots() : new ItemStack(Material.AIR)), 42);
                inventory.setItem(new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass(), 1, (byte) 7).setName("").toItemStack(), 43);
                inventory.setItem(new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass(), 1, (byte) 7).setName("").toItemStack(), 44);
            }

            if (member.isOp()) {
                // The operator button goes on slot 44, the same slot as the last filler pane, and
                // clicking it closes the menu and makes the viewer chat the Essentials invsee
                // command for the typed name.
                inventory.addMenuClick(new ItemBuilder(Core.getCompatibilityAPI().getComparator()).setName("&e&lOpen Essentials Invsee").toItemStack(), type -> {
                    member.closeInventory();
                    member.chat("/essentials:invsee " + args[1]);
                }, 44);

            }
        });
        inventory.openMenu(member);
    }

    public String getPermission() {
        return permission;
    }

    public Set<Material> getBlockedMaterials() {
        return blockedMaterials;
    }

    public String getArmorPermission() {
        return armorPermission;
    }

    public void setBlockedMaterials(Set<Material> blockedMaterials) {
        this.blockedMaterials = blockedMaterials;
    }

    public void setArmorPermission(String armorPermission) {
        this.armorPermission = armorPermission;
    }
}
