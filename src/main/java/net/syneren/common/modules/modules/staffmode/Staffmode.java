/*
 * Tracks staff members who are in spectate mode and switches them in and out of it. add grants the
 * staffmode group through a console command, sets spectator game mode and vanish, and records the
 * entry. remove reverses each of these steps and teleports the member back to the saved location.
 * The teleport, cross-world teleport and allowed-command options come from the remote config and
 * are read by the listener. Disabling the module restores every tracked member.
 */
package net.syneren.common.modules.modules.staffmode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.plugin.HooksAPI;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class Staffmode extends Module {
    /**
     * Entries are matched to players by name, ignoring case, in getPlayer. add does not check for
     * an existing entry, so callers consult getPlayer first.
     */
    private final List<SpectatePlayer> players = new ArrayList<>();
    private boolean allowTp;
    private boolean allowWorldTp;
    private List<String> allowedCommands = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new StaffmodeConfig(this);
    }

    @Override
    public void onEnable() {
        registerListener(new StaffmodeListener(this));
        registerCommand(new StaffmodeCommand(this));
        registerCommand(new AdminStaffmode(this));

        loadConfig();
        log("enabled.");
    }

    @Override
    public void loadConfig() {
        getRemoteConfig(cfg -> {
            // Without a "staffmode-options" section the current values stay. At startup those are
            // both teleport flags false and an empty command list.
            if (!cfg.contains("staffmode-options")) return;
            // When the section exists but a key is missing, same-world teleporting defaults to
            // allowed and cross-world teleporting to denied.
            setAllowTp(cfg.getBoolean("staffmode-options.allow-tp", true));
            setAllowWorldTp(cfg.getBoolean("staffmode-options.allow-world-tp", false));
            setAllowedCommands(cfg.getStringList("staffmode-options.allowed-commands"));

            log("Successfully loaded " + getAllowedCommands().size() + " commands from the remote config.");
        });
    }

    @Override
    public void onDisable() {
        // Removes through the iterator because changing the list directly while looping would
        // throw ConcurrentModificationException. That is also why remove is called with false
        // here.
        Iterator<SpectatePlayer> players = getPlayers().iterator();
        while (players.hasNext()) {
            SpectatePlayer sp = players.next();
            remove(sp, false);
            players.remove();
        }
    }

    public SpectatePlayer getPlayer(Player p) {
        // A linear search by name, ignoring case; it returns null when the player is not in staff
        // mode.
        return getPlayers().stream().filter(sp -> sp.getMember().getName().equalsIgnoreCase(p.getName())).findFirst().orElse(null);
    }

    public void remove(Player p) {
        SpectatePlayer sp = getPlayer(p);
        if (sp == null) return;

        remove(sp, true);
    }

    /**
     * The flag decides whether the entry is also dropped from the list; onDisable passes false
     * because its iterator does the removal.
     */
    private void remove(SpectatePlayer sp, boolean remove) {
        // Issues a console command that removes the staffmode parent group from the member.
        Util.console("/lp user " + sp.getMember().getName() + " parent remove staffmode");
        Member member = sp.getMember();
        // Sends the member back to where they entered staff mode, then sets survival mode whatever
        // mode they had before.
        member.teleport(sp.getLocation());
        member.setGameMode(GameMode.SURVIVAL);
        // Vanish is only changed when HooksAPI reports the Ess hook.
        if (HooksAPI.isEssHooked())
            EssAPI.getUser(member).setVanished(false);
        if (remove)
            getPlayers().remove(sp);
    }

    public void add(SpectatePlayer sp) {
        Util.console("/lp user " + sp.getMember().getName() + " parent add staffmode");
        Member member = sp.getMember();
        member.setGameMode(GameMode.SPECTATOR);
        if (HooksAPI.isEssHooked())
            EssAPI.getUser(member).setVanished(true);
        getPlayers().add(sp);
    }

    /**
     * Called on join. A player who still has group.staffmode loses the group through a console
     * command even though no entry tracks them. Ops are skipped, since an op can report the
     * permission without being in the group.
     */
    public void forceRemove(Player player) {
        if (player.hasPermission("group.staffmode") && !player.isOp()) {
            Util.console("/lp user " + player.getName() + " parent remove staffmode");
        }
    }

    public List<SpectatePlayer> getPlayers() {
        return players;
    }

    public boolean isAllowTp() {
        return allowTp;
    }

    public boolean isAllowWorldTp() {
        return allowWorldTp;
    }

    public void setAllowTp(boolean allowTp) {
        this.allowTp = allowTp;
    }

    public void setAllowWorldTp(boolean allowWorldTp) {
        this.allowWorldTp = allowWorldTp;
    }

    public List<String> getAllowedCommands() {
        return allowedCommands;
    }

    public void setAllowedCommands(List<String> allowedCommands) {
        this.allowedCommands = allowedCommands;
    }
}
