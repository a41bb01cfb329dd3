/*
 * Keeps one tab-list entry per player in step with NametagEdit's prefix, suffix and sort priority
 * and with Essentials' vanish state. The first-load, nametag-update, world-change, vanish-toggle
 * and delayed-join handlers each build a CustomTabEntry from a vanish flag, a display name made by
 * getNameTag and a sort priority. They hand it to module.update, keyed by the server id and the
 * player's UUID, and every one except the world-change handler also mirrors it to the polar hook
 * when one exists. On quit the entry is removed from both under the same key.
 */
package net.syneren.common.modules.modules.tablist.listener;

import com.earth2me.essentials.User;
import com.nametagedit.plugin.NametagEdit;
import com.nametagedit.plugin.api.data.INametag;
import com.nametagedit.plugin.api.data.Nametag;
import com.nametagedit.plugin.api.events.NametagFirstLoadedEvent;
import com.nametagedit.plugin.api.events.NametagUpdateEvent;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.tablist.CustomTabEntry;
import net.syneren.common.modules.modules.tablist.TabPolarHook;
import net.syneren.common.modules.modules.tablist.TablistModule;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;
import net.ess3.api.events.VanishStatusChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.jetbrains.annotations.NotNull;

public class NametagEditListener implements Listener {

    /**
     * Holds the tab entries, the icon settings and the optional polar hook that every handler here
     * reads or writes.
     */
    private final TablistModule module;

    public NametagEditListener(TablistModule module) {
        this.module = module;
    }

    /**
     * Falls back to 999 when no server identifier is set; every update and remove passes this id,
     * so the entries of one server share a key.
     */
    public int getId(){
        return Core.getServerIdentifier() == null ? 999 : Core.getServerIdentifier().getId();
    }

    @EventHandler
    public void onFirst(NametagFirstLoadedEvent event) {
        // Passes silentJoin as true so the first load can show silent-join players as vanished
        // even before Essentials reports them vanished.
        updateNameTag(event.getPlayer(), event.getFormattedPrefix(), event.getFormattedSuffix(), event.getNametag(), true);
    }

    @EventHandler
    public void onChange(NametagUpdateEvent event) {
        // Later updates pass false, so only the user's actual vanish state counts.
        updateNameTag(event.getPlayer(), event.getFormattedPrefix(), event.getFormattedSuffix(), event.getNametag(), false);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event){
        // Prefix and suffix come from the API's Nametag, while the sort priority comes from the
        // handler's INametag further down.
        Nametag nametag = NametagEdit.getApi().getNametag(event.getPlayer());
        User user1 = EssAPI.getUser(event.getPlayer());
        boolean vanish = user1.isVanished();

        NametagEdit nametagEdit = (NametagEdit) Bukkit.getPluginManager().getPlugin("NametagEdit");
        if (nametagEdit == null){
            return;
        }
        INametag nameTag = nametagEdit.getHandler().getAvailableNameTag(event.getPlayer());
        if (nameTag == null){
            return;
        }
        String prefix = nametag.getPrefix();
        String suffix = nametag.getSuffix();
        int position = nameTag.getSortPriority();


        String fixedName = getNameTag(event.getPlayer(), prefix, suffix);

        CustomTabEntry entry = new CustomTabEntry(vanish, fixedName, position);
        UUID uuid = event.getPlayer().getUniqueId();
        module.update(getId(), uuid, entry, true);
    }

    /**
     * Updates nothing if the player is offline or has no Essentials user.
     */
    public void updateNameTag(Player player, String format_prefix, String format_suffix, INametag nameTag, boolean silentJoin) {
        //player is not online for some reason
        if (!player.isOnline()) return;
        UUID uuid = player.getUniqueId();
        User user = EssAPI.getEss().getUser(player);
        if (user == null)
            return;

        // For example, with silentJoin true, silent join/quit allowed and the permission
        // essentials.silentjoin.vanish, vanish becomes true even when isVanished() is false; the
        // condition as written always needs that vanish permission.
        boolean vanish = user.isVanished();
        //Essentials silent join: players joining with silent-join vanish permission are shown as vanished
        if (silentJoin
                && EssAPI.getEss().getSettings().allowSilentJoinQuit()
                && (user.isAuthorized("essentials.silentjoin")
                || user.isAuthorized("essentials.silentjoin.vanish"))
                && user.isAuthorized("essentials.silentjoin.vanish")
        ) vanish = true;

        String fixedName = getNameTag(player, format_prefix, format_suffix);

        CustomTabEntry entry = new CustomTabEntry(vanish, fixedName, nameTag.getSortPriority());
        
        // The module is updated first, and the same entry object is then mirrored to the polar
        // hook.
        this.module.update(getId(), uuid, entry, true);

        TabPolarHook polarHook = this.module.getPolarHook();
        if (polarHook != null) {
            polarHook.update(uuid, entry);
        }
    }

    @EventHandler
    public void onChangeVanish(VanishStatusChangeEvent event) {
        // Ignores events whose affected user is null or offline.
        if (event.getAffected() == null) return;
        if (!event.getAffected().getBase().isOnline()) return;

        Player player = event.getAffected().getBase();
        UUID uuid = player.getUniqueId();
        // Takes the vanish flag from the event rather than asking the user again.
        boolean vanish = event.getValue();

        NametagEdit nametagEdit = (NametagEdit) Bukkit.getPluginManager().getPlugin("NametagEdit");
        if (nametagEdit == null){
            return;
        }
        INametag nameTag = nametagEdit.getHandler().getAvailableNameTag(player);
        if (nameTag == null){
            return;
        }

        Nametag nametag = NametagEdit.getApi().getNametag(player);

        String prefix = nametag.getPrefix();
        String suffix = nametag.getSuffix();
        int position = nameTag.getSortPriority();
        String fixedName = getNameTag(player, prefix, suffix);

        CustomTabEntry entry = new CustomTabEntry(vanish, fixedName, position);
        this.module.update(getId(),uuid, entry, true);
        TabPolarHook polarHook = this.module.getPolarHook();
        if (polarHook != null) {
            polarHook.update(uuid, entry);
        }
    }

    @NotNull
    public String getNameTag(Player player, String prefix, String suffix){
        // The default icon has placeholders replaced but is not colored here; a world icon is
        // colored but gets no placeholder replacement.
        String icon = module.getIcon();
        if (icon != null)
            icon = CommonPlaceholders.replacePlaceholder(icon, player);

        //a world-specific icon overrides the default icon
        String value = module.getWorldIcons().getOrDefault(player.getWorld().getName(), null);
        if (value != null)
            icon = Util.color(value);

        // Coloring the whole joined string lets color codes in the prefix carry on into the name;
        // e.g. prefix "[A] ", name "Steve" and suffix "" give "[A] Steve".
        String nameTag = Util.color(prefix + player.getName() + suffix);

        // A null or empty icon adds no leading space; the icon "X" would turn the example above
        // into "X [A] Steve".
        if (icon != null && !icon.isEmpty()){
            nameTag = icon + " " + nameTag;
        }

        return nameTag;
    }

    /**
     * MONITOR runs after the other handlers of this event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        //check the status 10 ticks after the join
        Bukkit.getScheduler().runTaskLater(Core.getPlugin(), () -> {
            // The event's player is captured, so a player who has left by then is skipped, as the
            // quit already removed the entry.
            if (!event.getPlayer().isOnline()) return;
            Nametag nametag = NametagEdit.getApi().getNametag(event.getPlayer());
            User user = EssAPI.getUser(event.getPlayer());
            boolean vanish = user.isVanished();

            NametagEdit nametagEdit = (NametagEdit) Bukkit.getPluginManager().getPlugin("NametagEdit");
            if (nametagEdit == null) {
                return;
            }
            INametag nameTag = nametagEdit.getHandler().getAvailableNameTag(event.getPlayer());
            if (nameTag == null){
                return;
            }
            String prefix = nametag.getPrefix();
            String suffix = nametag.getSuffix();
            int position = nameTag.getSortPriority();


            String fixedName = getNameTag(event.getPlayer(), prefix, suffix);

            CustomTabEntry entry = new CustomTabEntry(vanish, fixedName, position);
            UUID uuid = event.getPlayer().getUniqueId();
            // Uses the same id and UUID key as the first-load update, so the delayed entry
            // replaces any entry written earlier.
            module.update(getId(), uuid, entry, true);

            TabPolarHook polarHook = module.getPolarHook();
            if (polarHook != null) {
                polarHook.update(uuid, entry);
            }

        }, 10);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        //Remove tab entry
        this.module.remove(getId(), uuid, true);
        TabPolarHook polarHook = this.module.getPolarHook();
        if (polarHook != null){
            polarHook.remove(uuid);
        }
    }


}
