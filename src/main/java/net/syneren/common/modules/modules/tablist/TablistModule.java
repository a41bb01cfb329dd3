/*
 * Wires the tablist feature together as a server module. On enable it creates the TablistManager,
 * loads the config, registers the admin command and listeners, and sends every member a tablist
 * one tick later. It then either hooks into Polar with a periodic sync or schedules periodic local
 * refreshes. It also holds the custom tab entries, keeping the local map, the all-server map and
 * the per-server UUID sets consistent in update, updateAll and remove before each throttled tab
 * refresh.
 */
package net.syneren.common.modules.modules.tablist;

import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.ServerModule;
import net.syneren.common.modules.modules.tablist.listener.NametagEditListener;
import net.syneren.common.modules.modules.tablist.listener.PlayerListener;
import net.syneren.common.utils.Util;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
public class TablistModule extends ServerModule {

  /**
   * Static, so packet tasks from every TablistManager share this one cached pool.
   */
  public static ExecutorService executorService = Executors.newCachedThreadPool(
          new ThreadFactoryBuilder().setNameFormat("Tablist Thread").build());

  private TablistManager manager;
  @Nullable
  private TabPolarHook polarHook;
  private boolean customHeader;
  private String icon;
  private String server;
  private Map<String, String> worldIcons = new HashMap<>();

  /**
   * Entries created on this server; only calls with local set to true change it.
   */
  private final Map<UUID, CustomTabEntry> localTabEntries = new ConcurrentHashMap<>();
  /**
   * Entries from every server, this one included, keyed by UUID; a later write for the same UUID
   * replaces the earlier one.
   */
  private final Map<UUID, CustomTabEntry> allTabEntries = new ConcurrentHashMap<>();
  /**
   * Maps each server id to the UUIDs it has announced, so that a new UPDATE_ALL snapshot can drop
   * that server's old entries first.
   */
  private final Map<Integer, Set<UUID>> perServerEntryIdentifiers = new ConcurrentHashMap<>();

  private String[] header = new String[]{""};
  private String[] footer = new String[]{""};

  @Override
  public ModuleConfig setupConfig() {
    return new TablistModuleConfig(this);
  }

  @Override
  public void onEnable() {
    try {
      // The manager starts without a generator, so only the header and footer are sent until
      // setGenerator is called. If construction throws, the stack trace is printed and enabling
      // continues with manager null.
      this.manager = new TablistManager(this, null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    loadConfig();

    Core.getInstance().registerCommand(new AdminTablistCommand(this));

    // Runs once, one tick after enabling, and logs a per-player failure without stopping the loop.
    registerTask(new BukkitRunnable() {

      @Override
      public void run() {
        Collection<? extends Member> onlinePlayers = Members.getMemberList(Member.class);
        for (Member member : onlinePlayers) {
          try {
            manager.sendTablist(member);
          } catch (Exception ex) {
            getLogger().log(Level.SEVERE, "Cannot create tablist for player.", ex);
          }
        }
      }
    }.runTaskLater(Core.getPlugin(), 1));

    registerListener(new PlayerListener(manager));
    registerListener(new NametagEditListener(this));

    // Polar sync is used when Polar exists and use-polar is true, with true as the fallback when
    // the key is absent. Otherwise periodic refresh runs only if update-tab.enabled is set.
    if (Core.getPolar() != null && getConfig().getBoolean("use-polar", true)) {
      polarHook = new TabPolarHook(this);

      registerTask(Core.getScheduler().runTaskTimer(() -> {
        polarHook.sendLocalToAll();
        // The delay and period are 300 ticks, which is 15 seconds at 20 ticks per second; the
        // other branch turns an interval of 30 seconds into 600 ticks.
        updateTab();
      }, 6 * 50, 6 * 50));

      log("Hooked into Polar");

    } else if (getConfig().getBoolean("update-tab.enabled")) {
      int secondsDelay = getConfig().getInt("update-tab.interval", 30);
      registerTask(
          Core.getScheduler().runTaskTimer(this::updateTab, 20L * secondsDelay, 20L * secondsDelay));
    }
  }

  @Override
  public void loadConfig() {
    String icon = getConfig().getString("icon");
    this.icon = icon == null ? null : Util.color(icon);

    if (getConfig().contains("icons")) {
      // Each key under icons is stored with its raw string; unlike icon and server, these values
      // are not color-translated.
      for (String icons : getConfig().getConfigurationSection("icons").getKeys(false)) {
        this.worldIcons.put(icons, getConfig().getString("icons." + icons));
      }
    }

    String server = getConfig().getString("server");
    this.server = server == null ? null : Util.color(server);

    this.customHeader = getConfig().getBoolean("custom-header", false);

    handleHeaderAndFooter(getConfig());
    // The local header and footer are applied first. When the remote config callback runs and has
    // a tablist section, its lines replace them.
    getRemoteConfig(cfg -> {
      if (!cfg.contains("tablist")) {
        return;
      }

      this.handleHeaderAndFooter(cfg);
      log("Successfully loaded header and footer from remote config");
    });

    updateTab();
  }

  private void handleHeaderAndFooter(ConfigurationSection cfg) {
    // With custom headers enabled, an empty list logs an error and keeps the current lines, which
    // start as a single empty string.
    if (this.customHeader) {
      List<String> header = cfg.getStringList("tablist.header");
      List<String> footer = cfg.getStringList("tablist.footer");

      if (header.isEmpty()) {
        error("Custom header is empty.");
      } else {
        this.setHeader(header.toArray(new String[0]));
      }

      if (footer.isEmpty()) {
        error("Custom footer is empty.");
      } else {
        this.setFooter(footer.toArray(new String[0]));
      }
    }
  }

  @Override
  public void onDisable() {
    Collection<? extends Member> onlinePlayers = Members.getMemberList(Member.class);

    for (Member player : onlinePlayers) {
      try {
        manager.removeTablist(player);
      } catch (Exception ex) {
        getLogger().log(Level.SEVERE, "Cannot remove tablist for player.", ex);
      }
    }
  }

  private void updateTab() {
    // Goes through TablistManager.updateAll, so calls within two seconds of the last full refresh
    // have no effect.
    manager.updateAll();
  }

  /**
   * Adds the UUID to the announcing server's set and replaces the shared entry. If another server
   * announced the same UUID, both servers' sets now contain it.
   */
  public void update(int id, UUID uuid, CustomTabEntry entry, boolean local) {
    Set<UUID> uuids = perServerEntryIdentifiers.computeIfAbsent(id,
        k -> Sets.newConcurrentHashSet());
    uuids.add(uuid);

    allTabEntries.put(uuid, entry);

    if (local) {
      localTabEntries.put(uuid, entry);
    }

    updateTab();
  }

  /**
   * For example, if server 3 previously announced {A, B} and now sends {B, C}, A and B are
   * removed, B and C are added, and its set becomes {B, C}.
   */
  public void updateAll(int id, Map<UUID, CustomTabEntry> entries) {
    Set<UUID> uuids = Sets.newConcurrentHashSet(entries.keySet());

    Set<UUID> existingUUIDs = perServerEntryIdentifiers.get(id);

    // Drop everything previously announced by this server before applying the new snapshot
    if (existingUUIDs != null) {
      for (UUID existingUUID : new ArrayList<>(existingUUIDs)) {
        allTabEntries.keySet().removeIf(uuid -> uuid.equals(existingUUID));
      }
      existingUUIDs.clear();
    }

    perServerEntryIdentifiers.put(id, uuids);

    allTabEntries.putAll(entries);
    updateTab();
  }

  public void remove(int id, UUID uuid, boolean local) {
    // The shared entry is removed whichever server sent the removal, even if the UUID was
    // announced by a different one.
    allTabEntries.remove(uuid);

    Set<UUID> uuids = perServerEntryIdentifiers.get(id);
    if (uuids != null) {
      uuids.remove(uuid);
    }

    if (local) {
      localTabEntries.remove(uuid);
    }

    updateTab();
  }

  private Logger getLogger() {
    return Core.getPlugin().getLogger();
  }
}
