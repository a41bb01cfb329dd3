/*
 * Turns configured items into tiered chunk busters and starts them after the owner confirms.
 * getChunkBuster builds the item for a tier, and getBusterItem finds the tier of a held stack by
 * rebuilding every tier and comparing. outlineChunks checks that every chunk around a location
 * belongs to the player's faction. openConfirmMenu opens a yes/no menu. "Yes" takes the item,
 * records the buster in activeChunkBusters under the player's UUID and runs a one-second countdown
 * before busting starts. All of this reads the shared ChunkBusterSettings, which onEnable creates
 * and loadConfig reloads.
 */
package net.syneren.common.modules.modules.chunkbuster;

import com.google.common.collect.Maps;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.chunkbuster.events.ChunkBusterPlacedEvent;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ChunkBusterModule extends CommonModule {

    /**
     * Static, so it is one flag for the whole server. It is set to true only after onEnable has
     * registered everything and loaded settings, and set back to false on disable.
     */
    public static boolean ENABLED = false;
    /**
     * Running busters keyed by owner UUID, so there is one entry per player and a later buster
     * from the same player overwrites it; the completion callback in openConfirmMenu removes the
     * entry.
     */
    private final Map<UUID, ActiveChunkBuster> activeChunkBusters = Maps.newHashMap();
    private ChunkBusterSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new ChunkBusterConfig(this);
    }

    @Override
    public void onEnable() {
        // Created before the listener and command are registered and loaded after, so those
        // objects get a settings instance that is filled in before onEnable returns.
        settings = new ChunkBusterSettings(this);

        registerListener(new ChunkBusterListener(this));
        registerCommand(new ChunkBusterCommand(this));

        getSettings().load();

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        // Reloads settings after the base config is reloaded, so the values come from the new
        // file.
        getSettings().load();
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    /**
     * Placeholders replace only {tier}, so tier 3 shows "3" wherever the configured name or lore
     * has {tier}; a null name or lore keeps whatever ItemBuilder.of copied.
     */
    public ItemStack getChunkBuster(int tier) {

        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{tier}", Integer.toString(tier));

        ItemBuilder itemBuilder = ItemBuilder.of(settings.getBusterItem());
        if (settings.getBusterItem().getName() != null) {
            itemBuilder.setName(Util.placeholder(settings.getBusterItem().getName(), placeholderBuilder.getPlaceholders()));
        }
        if (settings.getBusterItem().getLore() != null) {
            itemBuilder.setLore(Util.placeholders(settings.getBusterItem().getLore(), placeholderBuilder.getPlaceholders()));
        }
        return itemBuilder.toItemStack();

    }

    /**
     * Builds the item for each tier from 1 to getMaxTiers() and returns the first one whose
     * isSimilar match succeeds; isSimilar ignores stack size, so a stack of 5 still matches.
     * Returns null when no tier matches, including stacks built under an earlier name or lore
     * config.
     */
    public ChunkBusterItem getBusterItem(ItemStack itemStack) {
        for (int i = 1; i <= settings.getMaxTiers(); i++) {
            ItemStack potentialBuster = getChunkBuster(i);

            if (potentialBuster.isSimilar(itemStack)) {
                return new ChunkBusterItem(itemStack, i);
            }
        }

        return null;
    }

    /**
     * Returns true only if every chunk from Util.getChunksInRadius, with the tier passed as the
     * radius, is claimed by the player's own faction. It stops at the first foreign or unclaimed
     * chunk and sends "invalid-claims".
     */
    public boolean outlineChunks(Player p, Location l, int tier) {
        FPlayer fp = FPlayers.getInstance().getByPlayer(p);
        Faction fac = fp.getFaction();

        for (Chunk c : Util.getChunksInRadius(l, tier)) {
            if (!Board.getInstance().getFactionAt(new FLocation(c.getWorld().getName(), c.getX(), c.getZ())).equals(fac)) {
                settings.sendMessage(p, "invalid-claims");
                return false;
            }
        }

        return true;
    }

    public void openConfirmMenu(ChunkBusterItem busterItem, Location l, Member m) {
        SynerenMenu<Member> menu = new SynerenMenu<>(settings.getMenuTitle(), settings.getMenuLines());

        // The "yes" button, placed at the slot the config gives for the yes icon.
        menu.addMenuClick(ItemBuilder.of(settings.getYesItem()).toItemStack(), (type) -> {
            UUID uuid = m.getUniqueId();
            ActiveChunkBuster buster = new ActiveChunkBuster(m, busterItem.getTier(), l);

            m.closeInventory();

            // Looks for the exact stack recorded when the menu opened; ItemStack.equals also
            // compares the amount, so a stack that was moved or split in the meantime is not found
            // and the player gets "no-more".
            int slot = -1;
            for (int i = 0; i < m.getInventory().getContents().length; i++) {
                ItemStack items = m.getInventory().getContents()[i];

                if (items != null && items.equals(busterItem.getItemStack())) {
                    slot = i;
                    break;
                }
            }

            if (slot == -1) {
                getSettings().sendMessage(m, "no-more");
                return;
            }

            // The item is taken out of the found slot before the buster is registered and
            // scheduled, so nothing starts unless the item was removed.
            m.getInventory().setItem(slot, Item.removeItem(m.getInventory().getItem(slot)));
            settings.playSound(m, "confirm-action", 2f, 1f);

            getActiveChunkBusters().put(uuid, buster);

            // Counts down once per second, then starts busting
            new BukkitRunnable() {

                // Each run sends the remaining seconds and then decrements. With countdown 5,
                // messages show 5, 4, 3, 2, 1 at seconds 0 to 4 and busting starts on the sixth
                // run at second 5; a value of 0 or less starts on the first run.
                int countdown = settings.getCountdown();

                @Override
                public void run() {
                    if (countdown <= 0) {
                        // The timer is cancelled before the event and busting begin, so this
                        // branch runs only once.
                        this.cancel();
                        new ChunkBusterPlacedEvent(m, l).callEvent();
                        settings.sendMessage(m, "buster-started");
                        // The callback sends "buster-done" only if the player is still online, but
                        // it always removes the map entry.
                        buster.startBusting(ChunkBusterModule.this, () -> {
                            if (m.isOnline()) {
                                settings.sendMessage(m, "buster-done");
                            }                            
                            getActiveChunkBusters().remove(uuid);
                        });
                        return;
                    }

                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
                    placeholderBuilder.add("{timer}", countdown);

                    settings.sendMessage(m, "buster-starting", placeholderBuilder);

                    countdown--;
                }
            }.runTaskTimer(Core.getPlugin(), 0, 20);
        }, settings.getYesItem().getSlot());

        // The "no" button only closes the menu and plays a sound. No item is taken and nothing is
        // registered.
        menu.addMenuClick(ItemBuilder.of(settings.getNoItem()).toItemStack(), (type) -> {
            m.closeInventory();
            settings.playSound(m, "cancel-action", 2f, 1f);
        }, settings.getNoItem().getSlot());

        menu.openMenu(m);
    }

    public Map<UUID, ActiveChunkBuster> getActiveChunkBusters() {
        return activeChunkBusters;
    }

    public ChunkBusterSettings getSettings() {
        return settings;
    }
}
