/*
 * Holds the duel arenas and pending invites, and persists the arenas to the module config. Arenas
 * come from the constructor and from load, which appends to that list rather than replacing it;
 * save writes each arena back under arenas.<key>. A repeating task polls the arenas' running duels
 * and detaches a duel when a player is missing, offline or in a world whose name lacks "duel".
 * Lookups scan the lists in order and return the first match.
 */
package net.syneren.common.modules.modules.duels.duel;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

public class DuelsManager {
    /**
     * An arena counts as busy while its getDuel is non-null; getEmptyArena and getDuel rely on
     * that.
     */
    private final List<DuelArena> arenas = new ArrayList<>();
    private final List<DuelInvite> invites = new ArrayList<>();

    public DuelsManager(List<DuelArena> arenas) {
        this.arenas.addAll(arenas);

        // Scheduled with 100 as both the initial delay and the period.
        Core.getScheduler().runTaskTimer(() -> {
            for (DuelArena arena : this.arenas) {
                Duel duel = arena.getDuel();

                if (duel != null) {
                    DuelsMember player1 = duel.getPlayer1().getMember();
                    DuelsMember player2 = duel.getPlayer2().getMember();

                    // A missing or offline player frees the arena without calling end; the world
                    // checks below also call end, passing the player found outside a duel world.
                    if (player1 == null || !player1.isOnline() || player2 == null || !player2.isOnline()) {
                        arena.setDuel(null);
                        return;
                    }

                    if (!player1.getWorld().getName().contains("duel")) {
                        arena.setDuel(null);
                        duel.end(player1);
                        return;
                    }

                    if (!player2.getWorld().getName().contains("duel")) {
                        arena.setDuel(null);
                        duel.end(player2);
                        return;
                    }
                }
            }
        }, 100, 100);
    }

    /**
     * Only subsections of arenas become arenas, each keyed by its section name; plain values under
     * arenas are skipped.
     */
    public void load(DuelsModule module) {
        if (module.getConfig().contains("arenas") && module.getConfig().isConfigurationSection("arenas")) {
            ConfigurationSection arenaSection = module.getConfig().getConfigurationSection("arenas");
            for (String key : arenaSection.getKeys(false)) {
                if (arenaSection.isConfigurationSection(key)) {
                    ConfigurationSection arena = arenaSection.getConfigurationSection(key);
                    this.arenas.add(DuelArena.deserialize(key, arena));
                }
            }
        }
    }

    public void save(DuelsModule module) {
        for (DuelArena arena : this.arenas) {
            // Dropping the old section before recreating it keeps keys the arena no longer writes
            // from surviving in the saved file.
            if (module.getConfig().contains("arenas." + arena.getKey())) {
                module.getConfig().set("arenas." + arena.getKey(), null);
            }

            ConfigurationSection section = module.getConfig().createSection("arenas." + arena.getKey());
            arena.serialize(section);
        }

        module.getConfig().saveConfig();
    }

    @Nullable
    public DuelArena getEmptyArena() {
        for (DuelArena arena : this.arenas) {
            if (arena.getDuel() == null) {
                return arena;
            }
        }

        return null;
    }

    /**
     * Collects the invites this member received; getOpenInvites below does the same for invites
     * the member sent. Both return new lists, not views.
     */
    public List<DuelInvite> getRequestedInvites(DuelsMember member) {
        List<DuelInvite> invites = new ArrayList<>();

        for (DuelInvite invite : this.invites) {
            if (invite.getInvited().equals(member)) {
                invites.add(invite);
            }
        }

        return invites;
    }

    public List<DuelInvite> getOpenInvites(DuelsMember member) {
        List<DuelInvite> invites = new ArrayList<>();

        for (DuelInvite invite : this.invites) {
            if (invite.getInviter().equals(member)) {
                invites.add(invite);
            }
        }

        return invites;
    }

    public void clearInvites(DuelsMember member) {
        // Removes every invite in which the member takes either role.
        this.invites.removeIf(duelInvite -> duelInvite.getInviter().equals(member) || duelInvite.getInvited().equals(member));
    }

    @Nullable
    public Duel getDuel(DuelsMember member) {
        for (DuelArena arena : this.arenas) {
            if (arena.getDuel() != null) {
                if (arena.getDuel().getPlayer1().getMember().equals(member) || arena.getDuel().getPlayer2().getMember().equals(member)) {
                    return arena.getDuel();
                }
            }
        }

        return null;
    }

    /**
     * Returns the live list, so changes made by callers affect the manager directly; the same
     * holds for getInvites.
     */
    public List<DuelArena> getArenas() {
        return this.arenas;
    }

    public List<DuelInvite> getInvites() {
        return this.invites;
    }
}
