/*
 * Manages boosters for the plugin. It loads booster definitions, menu dummy items and GUI settings
 * from the config, restores running boosters from a JSON data file, and writes the unexpired ones
 * back on disable and reload. On enable it registers listeners that depend on which plugins are
 * present, picks one group hook for team boosters, and registers placeholders, commands and a
 * repeating asynchronous expiry task. Multipliers and per-member views come from scanning the
 * shared activeBoosters list, filtered by personal owner name, by non-team scope, or by team
 * membership through the hook. Players browse their owned boosters in a main menu and a paged
 * per-type submenu, and both lead to activateBooster, with an optional confirmation menu in
 * between.
 */
package net.syneren.common.modules.modules.boosters;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.boosters.commands.ActiveBoostersCommand;
import net.syneren.common.modules.modules.boosters.commands.AdminBoostersCommand;
import net.syneren.common.modules.modules.boosters.commands.BoostersCommand;
import net.syneren.common.modules.modules.boosters.group.BoosterGroup;
import net.syneren.common.modules.modules.boosters.group.BoosterGroupHook;
import net.syneren.common.modules.modules.boosters.group.hook.SynerenGangsBoosterHook;
import net.syneren.common.modules.modules.boosters.group.hook.SynerenIslandsBoosterHook;
import net.syneren.common.modules.modules.boosters.group.hook.SynerenSlothBoosterHook;
import net.syneren.common.modules.modules.boosters.group.hook.SynerenTeamBoosterHook;
import net.syneren.common.modules.modules.boosters.group.hook.SynerenYetiBoosterHook;
import net.syneren.common.modules.modules.boosters.group.hook.FactionsBoosterHook;
import net.syneren.common.modules.modules.boosters.listeners.ExperienceCollect;
import net.syneren.common.modules.modules.boosters.listeners.ItemSell;
import net.syneren.common.modules.modules.boosters.listeners.Mcmmo;
import net.syneren.common.modules.modules.boosters.listeners.PlayerJoin;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;
import net.syneren.common.modules.modules.boosters.objects.AvailableBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.boosters.tasks.BoostersExpire;
import net.syneren.common.modules.modules.boosters.typeadapter.OwnedBoostersTypeAdapter;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.logging.LoggerType;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.page.Pagination;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;

/**
 * Serves as the boosters module and also as the ItemModule source of AvailableBooster entries,
 * which getItems returns.
 */
public class BoostersManager extends CommonModule implements ItemModule<AvailableBooster> {

  /**
   * Static flag that goes true as the very last step of onEnable and false as the first step of
   * onDisable. Code that checks it sees false during setup and during the final save.
   */
  public static boolean ENABLED = false;

  /**
   * Generic type key for Map<Booster, Integer>. OwnedBoostersTypeAdapter is registered against
   * exactly this type, so only maps declared with this type go through that adapter.
   */
  public static Type OWNED_BOOSTERS_MAP_TYPE = new TypeToken<Map<Booster, Integer>>() {
  }.getType();
  /**
   * Static and assigned in the constructor, so every BoostersManager built replaces the instance
   * all callers share.
   */
  public static Gson GSON;

  /**
   * Replaced with a fresh list on every loadBoosters call. Each entry holds a menu slot and a
   * BoosterType.
   */
  @Getter
  @Setter
  private List<AvailableBooster> availableBoosters;

  /**
   * The running boosters that every lookup and multiplier method scans. loadActiveBoosters
   * replaces this list, saveData persists it, and the BoostersExpire task is given this manager so
   * it can reach the list.
   */
  @Getter
  @Setter
  private List<ActiveBooster> activeBoosters = new ArrayList<>();

  /**
   * Extra menu items read from the gui-items section. They are placed on every main-menu update.
   */
  @Getter
  @Setter
  private List<ConfigItem> dummyItems = new ArrayList<>();

  @Getter
  @Setter
  private String guiName;

  @Getter
  @Setter
  private int guiRows;

  /**
   * Set only when Core.getPolar() returns non-null during onEnable. Otherwise it stays null.
   */
  @Getter
  @Setter
  private BoosterPolarHook polarHook;

  /**
   * Stays null when none of the checked plugins is loaded or when building the hook threw. Team
   * lookups, team lore and team messages go through this hook.
   */
  @Getter
  @Setter
  private BoosterGroupHook hook;

  @Getter
  @Setter
  private ConfigItem boosterSortIcon;

  /**
   * Optional callback that runs at the start of each main-menu update, before the dummy items and
   * booster icons are added.
   */
  @Getter
  @Setter
  private Consumer<Menu<?>> menuOpen;

  public BoostersManager() {
    setName("Boosters");
    // Turning off HTML escaping makes Gson write characters such as & and < literally instead of
    // as unicode escapes, which keeps colour codes readable in saved data.
    GSON = new GsonBuilder().disableHtmlEscaping()
        .registerTypeAdapter(OWNED_BOOSTERS_MAP_TYPE, new OwnedBoostersTypeAdapter()).create();
  }

  @Override
  public ModuleConfig setupConfig() {
    return new BoostersConfig(this);
  }

  @Override
  public void onEnable() {
    // Config and data load first, so the booster lists and GUI settings exist before any listener,
    // command or task can read them.
    loadConfig();
    registerListener(new ExperienceCollect());
    // Each optional listener is registered only when its plugin is present.
    if (Bukkit.getPluginManager().getPlugin("ShopGUIPlus") != null) {
      registerListener(new ItemSell());
      log("Hooked into ShopGUIPlus Listener.");
    }

    if (Bukkit.getPluginManager().getPlugin("mcMMO") != null) {
      registerListener(new Mcmmo());
      log("Hooked into MCMMO Listener.");
    }

    // The first plugin found in this chain decides the hook. On a server running both Factions and
    // SynerenIslands, the Factions hook is used. If a constructor throws, the trace is printed,
    // hook stays null and enabling continues.
    try {
      if (Bukkit.getPluginManager().getPlugin("Factions") != null) {
        hook = new FactionsBoosterHook();
      } else if (Bukkit.getPluginManager().getPlugin("SynerenIslands") != null) {
        hook = new SynerenIslandsBoosterHook();
      } else if (Bukkit.getPluginManager().getPlugin("SynerenGangs") != null) {
        hook = new SynerenGangsBoosterHook();
      } else if (Bukkit.getPluginManager().getPlugin("SynerenTeams") != null) {
        hook = new SynerenTeamBoosterHook();
      } else if (Bukkit.getPluginManager().getPlugin("SlothBukkit") != null) {
        hook = new SynerenSlothBoosterHook();
      } else if (Bukkit.getPluginManager().getPlugin("YetiBukkit") != null) {
        hook = new SynerenYetiBoosterHook();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (hook != null) {
      log("Team Boosters have hooked in to " + hook.getName(), LoggerType.AQUA);
    } else {
      log("Team Boosters can not be used, no hook has been found.", LoggerType.AQUA);
    }

    // openSubMenu reads this setting to decide whether a click activates a booster at once or
    // opens the confirmation menu first.
    Core.getSettingManager().addSetting(new BoosterConfirmationSetting());

    Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholder<BoosterMember>() {
      @Override
      public String getPlaceholder() {
        return "boosters_total";
      }

      @Override
      public String getResult(BoosterMember member) {
        return Util.format(member.getTotalBoosters());
      }
    });

    // Registers one extra placeholder per entry in BoosterType.CACHE, named "boosters_total_" plus
    // the type name. Each resolves to the member's formatted count for that type.
    for (BoosterType boosterType : BoosterType.CACHE) {
      Core.getPlaceholders().registerPlaceholder(new AbstractPlaceholder<BoosterMember>() {
        @Override
        public String getPlaceholder() {
          return "boosters_total_" + boosterType.getName();
        }

        @Override
        public String getResult(BoosterMember member) {
          return Util.format(member.getTotalBoosters(boosterType));
        }
      });
    }

    registerListener(new PlayerJoin());
    registerCommand(new BoostersCommand(), new ActiveBoostersCommand(), new AdminBoostersCommand(this));
    // Starts after 20 ticks and repeats every 20 ticks, about once a second at the normal tick
    // rate. It runs off the main thread while menus and listeners also use activeBoosters.
    new BoostersExpire(this).runTaskTimerAsynchronously(Core.getPlugin(), 20, 20);
    if (Core.getPolar() != null) {
      polarHook = new BoosterPolarHook();
      polarHook.register(this);
    }

    log("enabled");
    // Set only after every registration above has succeeded, so a failure earlier in onEnable
    // leaves the flag false.
    ENABLED = true;
  }

  @Override
  public BoostersStatistics registerStatistic() {
    return new BoostersStatistics();
  }

  @Override
  public void onDisable() {
    ENABLED = false;
    // Start time in nanoseconds, which Logger.ms turns into the elapsed milliseconds for the log
    // line.
    final long now = System.nanoTime();
    int saved = saveData();
    log("Saved " + saved + " active boosters in " + Logger.ms(now) + " ms.");
  }

  @Override
  public void reloadConfig() {
    // Writes running boosters to disk before the reload, so the data file holds the current state
    // when it is read again.
    saveData();
    super.reloadConfig();
  }

  @Override
  public void loadConfig() {
    // Each loader logs the number of entries it kept. The GUI title, row count and sort icon are
    // read afterwards from the gui section.
    log("Loaded " + loadBoosters() + " boosters.");
    log("Loaded " + loadActiveBoosters() + " active boosters.");
    log("Loaded " + loadDummyItems() + " menu dummy items.");
    setGuiName(getConfig().getString("gui.title"));
    setGuiRows(getConfig().getInt("gui.rows"));
    setBoosterSortIcon(new ConfigItem(getConfig().getConfigurationSection("gui"), "sort-item"));
  }

  /**
   * Reads every key under "boosters" from the path "boosters.<key>.". A missing slot surfaces as
   * ConfigItemNotFoundException and logs only its message. An unknown type logs an error and skips
   * the entry. Any other exception logs the key and the stack trace. The return value is the
   * number of entries added.
   */
  private int loadBoosters() {
    setAvailableBoosters(new ArrayList<>());

    Config c = getConfig();
    for (String index : c.getConfigurationSection("boosters").getKeys(false)) {
      try {
        String path = "boosters." + index + ".";
        AvailableBooster booster = new AvailableBooster();
        booster.setSlot(getConfigInt(path, "slot"));

        BoosterType type = BoosterType.getByName(getConfig().getString(path + "type"));
        if (type == null) {
          error("Can not find type of booster " + index);
          continue;
        }

        // The display name is set on the BoosterType object itself, so it applies everywhere that
        // type is shown. If two entries use the same type, the later one in key order wins.
        if (getConfig().contains(path + "displayname")) {
          type.setDisplayName(getConfig().getString(path + "displayname"));
        }

        booster.setType(type);

        getAvailableBoosters().add(booster);
      } catch (ConfigItemNotFoundException e) {
        error(e.getMessage());
      } catch (Exception e) {
        error("Invalid booster was found in boosters.yml (" + index + ")");
        e.printStackTrace();
      }
    }
    return getAvailableBoosters().size();
  }

  /**
   * Returns 0 at once when the gui-items section is missing. Each key becomes a ConfigItem, and a
   * bad entry is logged and skipped without stopping the rest.
   */
  private int loadDummyItems() {
    setDummyItems(new ArrayList<>());

    Config c = getConfig();
    if (!c.contains("gui-items")) {
      return 0;
    }

    for (String index : c.getConfigurationSection("gui-items").getKeys(false)) {
      try {
        ConfigItem item = new ConfigItem(c.getConfigurationSection("gui-items"), index);
        dummyItems.add(item);
      } catch (Exception e) {
        error("Invalid dummy item was found in boosters.yml (" + index + ")");
        e.printStackTrace();
      }
    }

    return dummyItems.size();
  }

  /**
   * Adds up the multipliers of every non-personal active booster of the given type, which includes
   * both server and team boosters, and returns 0.0 when there are none. For example, server
   * boosters of 1.5 and 0.5 plus a personal 2.0 give 2.0.
   */
  public double getBoosterMultiplier(BoosterType type) {
    double multiplier = 0D;
    for (ActiveBooster booster : getActiveBoosters()) {
      if (booster.isPersonal() || booster.getBooster().getBoosterType() != type) {
        continue;
      }

      multiplier += booster.getBooster().getMultiplier();
    }
    return multiplier;
  }

  /**
   * Leaves the calculation to the member's own getMultiplier, not to the activeBoosters scan in
   * this class.
   */
  public double getBoosterMultiplier(BoosterType type, BoosterMember member) {
    return member.getMultiplier(type);
  }

  /**
   * Lists every booster the member can see, of any type. The time left comes from the booster's
   * end time through the concise formatter. With nothing active, the member gets a three-line hint
   * that includes the store address.
   */
  public void sendBoostersFull(BoosterMember member) {
    Collection<ActiveBooster> boo = getActiveBoosters(member, null);
    if (boo.isEmpty()) {
      member.msg("&c&l(!)&c No active boosters.",
              "&7Active a booster using &6/booster&7.",
              "Purchase your own boosters today at &6" + Core.getType().getStore() + "&7.");
      return;
    }

    member.msg("&e&lActive Boosters:");
    for (ActiveBooster booster : boo) {
      TextComponent component = new TextComponent(TextComponent.fromLegacyText(Util.color("&8► &6x"
              + booster.getMultiplier() + " " + booster.getType().getName() + " &7by &6" +
              booster.getOwnerName() + "\n" +

              "&7Time left: &e" + DurationFormatter.CONCISE.formatDateDiffMillis(booster.getUntil()))));

      member.spigot().sendMessage(component);
    }
  }

  /**
   * Sends the message with a hover listing the member's visible boosters of all types. Colour
   * codes are turned into ChatColor text piece by piece while the hover string is built.
   */
  public void sendBoostedHoverMessage(BoosterMember member, String message) {
    TextComponent component = new TextComponent(TextComponent.fromLegacyText(Util.color(message)));
    StringBuilder boosters = new StringBuilder();
    Collection<ActiveBooster> boo = getActiveBoosters(member, null);
    if (boo.isEmpty()) {
      boosters.append(Util.color("&c")).append("No active boosters! ")
              .append(Util.color("&7")).append("Use /boosters.");
    } else {
      for (ActiveBooster booster : boo) {
        boosters.append(Util.color("&6x"))
                .append(booster.getMultiplier())
                .append(" ").append(booster.getType().getName()).append(" ")
                .append(Util.color("&6by "))
                .append(booster.getOwnerName())
                .append(ChatColor.GRAY).append(" ")
                .append(DurationFormatter.CONCISE.formatDateDiffMillis(booster.getUntil()));
      }
    }

    component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(boosters.toString()).create()));
    member.spigot().sendMessage(component);
  }

  /**
   * Each booster visible to the member for this currency adds one line labelled Personal, Team or
   * Server. Any scope that is neither personal nor team, including GLOBAL, shows as Server. The
   * trailing newline is cut, so two boosters give "…Booster\n…Booster". An empty list gives an
   * empty hover. Colour codes are translated once, over the whole string.
   */
  public void sendBoostedHoverMessage(BoosterMember member, String message, BoosterType currency) {
    TextComponent component = new TextComponent(TextComponent.fromLegacyText(Util.color(message)));

    StringBuilder sb = new StringBuilder();
    for (ActiveBooster booster : getActiveBoosters(member, currency)) {
      sb.append("&6x").append(booster.getMultiplier())
              .append(" extra ").append(booster.getType().getName()).append(" &6by ").append(booster.getOwnerName()).append("'s ");

      if (booster.getBooster().isPersonal()) {
        sb.append("Personal");
      } else if (booster.getBooster().isTeam()) {
        sb.append("Team");
      } else {
        sb.append("Server");
      }

      sb.append(" Booster").append("\n");
    }

    if (sb.length() > 0) {
      if (sb.toString().endsWith("\n")) {
        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
      }
    }

    component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Util.color(sb.toString())).create()));
    member.spigot().sendMessage(component);
  }

  /**
   * Returns a new list of active boosters of the given type across every scope and owner.
   */
  public List<ActiveBooster> getActiveBoosters(BoosterType type) {
    List<ActiveBooster> boosters = new ArrayList<>();

    for (ActiveBooster booster : getActiveBoosters()) {
      if (booster.getBooster().getBoosterType() == type) {
        boosters.add(booster);
      }
    }
    return boosters;
  }

  public boolean isBoosterActive(BoosterType booster) {
    return getActiveBooster(booster) != null;
  }

  /**
   * Matches only boosters whose active type is SERVER. PERSONAL, TEAM and GLOBAL ones are passed
   * over. When several match, the first in list order is returned.
   */
  public ActiveBooster getActiveBooster(BoosterType booster) {
    for (ActiveBooster activeBooster : getActiveBoosters()) {
      if (activeBooster.getBooster().getActiveType() == ActiveType.SERVER && booster.equals(activeBooster.getBooster().getBoosterType())) {
        return activeBooster;
      }
    }
    return null;
  }

  /**
   * Returns the first booster whose type and active type both match, or null.
   */
  public ActiveBooster getActiveBooster(BoosterType booster, ActiveType type) {
    for (ActiveBooster activeBooster : getActiveBoosters()) {
      if (booster.equals(activeBooster.getBooster().getBoosterType()) && activeBooster.getBooster().getActiveType() == type) {
        return activeBooster;
      }
    }
    return null;
  }

  public boolean isBoosterActivePersonal(BoosterMember member, BoosterType boosterType) {
    return getActivePersonalBooster(member, boosterType) != null;
  }

  /**
   * Checks the member's visible boosters for a TEAM booster, of the given type when one is passed
   * or of any type when type is null. The booster's group id is resolved through the hook, and the
   * booster counts only when that group exists and the member belongs to it.
   */
  public ActiveBooster getBoosterActiveTeam(BoosterMember member, @Nullable BoosterType type) {
    Collection<ActiveBooster> boo = getActiveBoosters(member, null);
    for (ActiveBooster booster : boo) {
      if (booster.getActiveType() == ActiveType.TEAM) {
        if (type == null || booster.getType() == type) {
          BoosterGroup group = getHook().getGroupFromId().apply(booster.getGroup());
          if (group != null && hook.isPartOfGroup(group, member)) {
            return booster;
          }
        }
      }
    }
    return null;
  }

  public ActiveBooster getBoosterActiveTeam(BoosterMember member) {
    return getBoosterActiveTeam(member, null);
  }

  /**
   * Adds up every booster visible to this member for the currency. For example, a server booster
   * of 1.0 plus the member's own personal 0.5 gives 1.5. With nothing visible the result is 0.0.
   */
  public double getMultiplier(BoosterMember member, BoosterType currency) {
    double multiplier = 0.0;
    for (ActiveBooster b : getActiveBoosters(member, currency)) {
      multiplier += b.getMultiplier();
    }
    return multiplier;
  }

  /**
   * Collects the boosters that apply to this member. Their own personal boosters are matched by
   * owner name, ignoring case. Every non-personal, non-team booster is included for everyone. Team
   * boosters are included only when a hook exists and the member is in the booster's group. A null
   * currency skips the type filter. The HashSet does not keep list order.
   */
  public Collection<ActiveBooster> getActiveBoosters(BoosterMember member, BoosterType currency) {
    Collection<ActiveBooster> boosters = new HashSet<>();
    for (ActiveBooster booster : activeBoosters) {
      if (currency != null && booster.getType() != currency) {
        continue;
      }

      if (booster.isPersonal() && booster.getOwnerName().equalsIgnoreCase(member.getName())) {
        boosters.add(booster);
        continue;
      }

      if (!booster.isPersonal() && booster.getActiveType() != ActiveType.TEAM) {
        boosters.add(booster);
        continue;
      }

      if (booster.getActiveType() == ActiveType.TEAM) {
        String group = booster.getGroup();
        if (getHook() != null) {
          BoosterGroup boosterGroup = getHook().getGroupFromId().apply(group);
          if (hook.isPartOfGroup(boosterGroup, member)) {
            boosters.add(booster);
          }
        }
      }
    }

    return boosters;
  }

  /**
   * Finds the first personal booster of this type whose owner name matches the member's name,
   * ignoring case.
   */
  private ActiveBooster getActivePersonalBooster(BoosterMember member, BoosterType type) {
    for (ActiveBooster activeBooster : getActiveBoosters()) {
      if (type.equals(activeBooster.getBooster().getBoosterType()) &&
              activeBooster.getBooster().isPersonal() &&
              activeBooster.getOwnerName().equalsIgnoreCase(member.getName())) {
        return activeBooster;
      }
    }
    return null;
  }

  /**
   * The update handler rebuilds every item on each update, because setAutoUpdate is turned on
   * below. Owned counts and active states therefore refresh while the menu stays open.
   */
  public void openBoosterMenu(BoosterMember member) {
    SynerenMenu<Member> menu = new SynerenMenu<>(getGuiName(), getGuiRows());
    menu.setUpdateHandler(() -> {
      if (getMenuOpen() != null) {
        getMenuOpen().accept(menu);
      }

      for (ConfigItem dummy : getDummyItems()) {
        // The config stack is cloned so that renaming and relore work does not change the stored
        // ConfigItem. Each configured command is sent through member.chat with a leading slash.
        menu.addMenuClick(new ItemBuilder(dummy.getItemstack().clone()).setName(dummy.getName()).setLore(dummy.getLore()), new MenuClick() {
          @Override
          public void onItemClick(ClickType clickType) {
            if (!dummy.getCommands().isEmpty()) {
              for (String command : dummy.getCommands()) {
                member.chat("/" + command);
              }
            }
          }
        }, dummy.getSlot());
      }

      for (AvailableBooster availableBooster : Core.getBoostersManager().getAvailableBoosters()) {
        BoosterType type = availableBooster.getType();

        Map<ActiveType, Integer> owned = member.getBoostersAmount(type);

        // The total includes every ActiveType key in the map, not just the three shown in the
        // lore. For example, SERVER 2, PERSONAL 1 and TEAM 0 give 3, and clicking then opens page
        // 0 of the submenu.
        int totalOwned = 0;
        for (int amounts : owned.values()) {
          totalOwned += amounts;
        }

        int amount = owned.getOrDefault(ActiveType.SERVER, 0);
        int amountPersonal = owned.getOrDefault(ActiveType.PERSONAL, 0);
        int amountTeam = owned.getOrDefault(ActiveType.TEAM, 0);

        ItemBuilder builder = getBoosterIcon(member, new Booster(), type)
                .addLoreLines("",
                        "  &8▪ &7Global Boosters: &6" + amount,
                        "  &8▪ &7Personal Boosters: &6" + amountPersonal);
        // The team line appears only when a group hook is set, and it carries that hook's name.
        if (hook != null) {
          builder.addLoreLine("  &8▪ &7" + getHook().getName() + " Boosters: &6" + amountTeam);
        }

        // Copied into a final local so the click lambda below can capture it.
        int finalTotalOwned = totalOwned;
        if (finalTotalOwned > 0) {
          builder.addLoreLines("", "&a&lClick &7to browse boosters");
        } else {
          builder.addLoreLines("",
                  "&c&lNo boosters! &7You do not own any",
                  "&7" + type.getName().toLowerCase() + " boosters. Buy your own",
                  "&7booster today at &6" + Core.getType().getStore());
        }

        menu.addMenuClick(builder, clickType -> {
          if (finalTotalOwned <= 0) {
            member.closeInventory();
            member.msg("&c&l(!) &7You do not own a " + type.getDisplayName()
                    + "&7!\n &8► &7Get your own booster today at &6" + Core.getType().getStore() + ".");
            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
            return;
          }

          openSubMenu(member, type, 0);
          member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);
        }, availableBooster.getSlot());
      }
    });

    menu.setAutoUpdate();
    menu.openMenu(member);
  }

  private void openSubMenu(BoosterMember member, BoosterType type, int page) {
    // Always six rows. The title is the display name plus "s", coloured and then stripped of its
    // colour codes.
    SynerenMenu<BoosterMember> menu = new SynerenMenu<>(Util.strip(Util.color(type.getDisplayName() + "s")), 6);

    // Splits the owned boosters into pages of 28. The list is fetched once per opening, so a new
    // sort order or changed ownership shows only after the submenu is reopened, which is what the
    // sort, page and back clicks do.
    Pagination<Booster> ownedBoosters = new Pagination<>(28, member.getOwnedBoosterFromType(type));
    menu.setUpdateHandler(() -> {
      ItemBuilder sortIcon = ItemBuilder.of(getBoosterSortIcon()).setLore(getBoosterSortIcon().getLore(),
              new PlaceholderBuilder().append("{current_sort}", member.getBoosterSorting().getName()));
      // Clicking moves the member's sort order to the next value and reopens the same page, so the
      // list is fetched again in the new order. In a 54-slot menu this icon sits in slot 50.
      menu.addMenuClick(sortIcon.toItemStack(), clickType -> {
        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);

        member.setBoosterSorting(member.getBoosterSorting().next());
        openSubMenu(member, type, page);
      }, menu.getSize() - 4);
      for (Booster booster : ownedBoosters.getPage(page)) {
        ItemBuilder builder = getBoosterIcon(member, booster, type);

        // The status shown is that of the member's active personal booster of this type, whichever
        // owned personal booster the icon belongs to.
        if (booster.isPersonal()) {
          builder.addLoreLines("",
                  "  &8▪ &7Personal Booster: " + (Core.getBoostersManager().isBoosterActivePersonal(member, type) ?
                          "&a✔ &fActive" : "&c✖ &fNot Active"));
          ActiveBooster boo = Core.getBoostersManager().getActivePersonalBooster(member, type);
          if (boo != null) {
            long resetTime = Time.calculateRemaining(boo.getUntil());

            builder.addLoreLines(
                    "  &8▪ &7Multiplier: &ex" + boo.getBooster().getMultiplier(),
                    "  &8▪ &7Time Left &e" + Time.formatTime(resetTime));
          }
        }

        // A value of 0 or less means the owned booster never expires, which matches how
        // getBoosterFromString stores a non-positive expire argument.
        if (booster.getExpires() > 0) {
          builder.addLoreLines("",
                  "&eExpires in: &f" + DurationFormatter.LONG.formatDateDiffMillis(booster.getExpires()),
                  "");
        } else {
          builder.addLoreLine("");
        }

        // Checks for an active booster in the same scope as this owned booster: personal, team, or
        // server-only.
        ActiveBooster boo = getActiveBooster(member, type, booster);
        if (boo == null) {
          builder.addLoreLines("&a&lClick &7to activate this " + (booster.isPersonal() ? "personal " : booster.isTeam() ? getHook().getName().toLowerCase() + " " : "") + "booster");
        } else {
          builder.addLoreLines("&c&lActivated! &7There is already an",
                  "&7active " + (booster.isPersonal() ? "Personal " : booster.isTeam() ? getHook().getName() + " " : "") + type.getDisplayName());
        }

        // Members without a SettingMember record skip the confirmation and activate at once.
        menu.addMenuClick(builder.toItemStack(), clickType -> {
          SettingMember settingMember = Members.getMember(member, SettingMember.class);
          boolean confirmation = false;
          if (settingMember != null) {
            confirmation = settingMember.getSetting(Core.getSettingManager().getSetting(BoosterConfirmationSetting.class));
          }

          if (!confirmation) {
            activateBooster(member, booster, type);
          } else {
            ConfirmBuilder<Member> confirmBuilder = new ConfirmBuilder<Member>() {
              @Override
              public ConfirmItem<Member> getMiddleItem() {
                return new ConfirmItem<Member>("",
                        "&7Once you activated your booster",
                        "&7there is no way to undo the action.");
              }

              @Override
              public ConfirmItem<Member> getConfirm() {
                return new ConfirmItem<Member>(new String[]{
                        "",
                        "&7If you want to activate",
                        "&7your " + type.getDisplayName() + "&7 you can",
                        "&7click here",
                        "",
                        "&a&lClick here&a to activate"}, (m, t) -> {
                  // The menu closes before activateBooster runs, and activateBooster also closes
                  // the inventory after a successful activation.
                  m.closeInventory();
                  activateBooster(member, booster, type);
                });
              }

              @Override
              public ConfirmItem<Member> getDeny() {
                return new ConfirmItem<Member>(new String[]{
                        "",
                        "&a&lClick here&a to cancel"}, (m, t) -> {
                  m.closeInventory();
                  m.playSound(XSound.UI_BUTTON_CLICK);
                });
              }
            }.apply();
            confirmBuilder.openConfirmMenu(member);
          }
        }, menu.firstEmpty(menu.slots));
      }

      // In a 54-slot menu, the next button sits in slot 51, previous in slot 47 and back in slot
      // 49.
      if (ownedBoosters.isNextPage(page)) {
        menu.addMenuClick(new ItemBuilder(Material.STONE_BUTTON).setName("&a&lNext Page &a▶"), clickType -> {
          member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);

          openSubMenu(member, type, page + 1);
        }, menu.getInventory().getSize() - 3);
      }
      if (ownedBoosters.isPrevious(page)) {
        menu.addMenuClick(new ItemBuilder(Material.STONE_BUTTON).setName("&a◀ &a&lPrevious Page"), clickType -> {
          member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);
          openSubMenu(member, type, page - 1);
        }, menu.getInventory().getSize() - 7);
      }

      menu.addMenuClick(new ItemBuilder(Material.BARRIER).setName("&c⬅ &lGo Back").toItemStack(), clickType -> {
        member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);
        openBoosterMenu(member);
      }, menu.getInventory().getSize() - 5);
    });

    menu.setAutoUpdate();
    menu.openMenu(member);
  }

  @Nullable
  private ActiveBooster getActiveBooster(BoosterMember member, BoosterType type, Booster booster) {
    ActiveBooster boo;
    // Picks the lookup that matches the booster's scope. Anything neither personal nor team uses
    // the lookup that matches SERVER only.
    if (booster.isPersonal()) {
      boo = getActivePersonalBooster(member, type);
    } else if (booster.isTeam()) {
      boo = getBoosterActiveTeam(member, type);
    } else {
      boo = getActiveBooster(type);
    }
    return boo;
  }

  /**
   * Refuses when a booster of the same type and scope is already active, sending a scope-specific
   * message and a sound. Otherwise booster.activate decides. On false, only TEAM boosters get an
   * explanation. The owned booster is removed only after activation succeeds, so a failed attempt
   * keeps it.
   */
  public void activateBooster(BoosterMember member, Booster booster, BoosterType type) {
    ActiveBooster boo = getActiveBooster(member, type, booster);
    if (boo != null) {
      if (booster.isPersonal()) {
        member.msg("&c&l(!) &7You already activated a Personal " + type.getName().toLowerCase()
                + " booster!\n&7Wait untill the current booster expires.");
      } else if (booster.isTeam()) {
        member.msg("&c&l(!) &7Your " + hook.getName() + " already has an active " + booster.getBoosterType().getName() + " " + type.getName().toLowerCase()
                + " booster!\n&7Wait untill the current booster expires.");
      } else {
        member.msg("&c&l(!) &7There is already a " + type.getName().toLowerCase()
                + " booster active!\n&7Wait untill the current booster expires.");
      }
      member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
      return;
    }

    if (!booster.activate(this, member)) {
      if (booster.getActiveType() == ActiveType.TEAM) {
        member.msg("&c&l(!)&c You can not activate this booster. You need to be in a " + hook.getName() + " to be able to activate this.");
      }
      return;
    }

    member.removeBooster(booster);
    member.closeInventory();
  }

  private ItemBuilder getBoosterIcon(BoosterMember member, Booster booster, BoosterType type) {
    // The name gets a "(Personal)" suffix, the hook's name in brackets for team boosters, or
    // nothing for server boosters.
    ItemBuilder builder = type.getIcon().clone().setName(type.getDisplayName() + (booster.isPersonal() ? " &7(Personal)" : booster.isTeam() ? " &7(" + hook.getName() + ")" : ""));
    builder.addLoreLines("");
    // A custom description from the type takes priority, with {target} and {target_type} filled in
    // by scope. Otherwise MOBCOINS names the type in its income line, and every other type uses a
    // generic line.
    if (type.getCustomDescription() != null) {
      PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
              .append("{target}", booster.isPersonal() ? "your" : booster.isTeam() ? "your" : "every")
              .append("{target_type}", booster.isPersonal() ? "" : booster.isTeam() ? hook.getName().toLowerCase() + " members their " : "player their ");

      builder.addLoreLines(Util.placeholders(
              Arrays.asList(type.getCustomDescription()),
              placeholderBuilder.getPlaceholders()
      ));
    } else if (type == BoosterType.MOBCOINS) {
      builder.addLoreLines(
              "&7Activate this booster to increase " + (booster.isPersonal() ? "your" : booster.isTeam() ? "your" : "every"),
              "&7" + (booster.isPersonal() ? "" : booster.isTeam() ? hook.getName().toLowerCase() + " members their " : "player their ") + " " + type.getName().toLowerCase() + " income!"
      );
    } else {
      builder.addLoreLines(
              "&7Activate this booster to increase " + (booster.isPersonal() ? "your" : booster.isTeam() ? "your" : "every"),
              "&7" + (booster.isPersonal() ? "" : booster.isTeam() ? hook.getName().toLowerCase() + " members their " : "player their ") + "income!"
      );
    }

    // Skipped when the multiplier is zero. The duration is truncated to whole minutes, so 90,000
    // ms shows as 1 minute.
    if (booster.getMultiplier() != 0) {
      builder.addLoreLines(
              "",
              "  &8▪ &7Multiplier: &ex" + booster.getMultiplier(),
              "  &8▪ &7Duration: &e" + TimeUnit.MILLISECONDS.toMinutes(booster.getDuration()) + " minutes"
      );
    }

    // Status lines are added for team and server boosters here. The personal status is added by
    // openSubMenu.
    if (!booster.isPersonal()) {
      if (booster.isTeam()) {
        ActiveBooster teamBooster = Core.getBoostersManager().getBoosterActiveTeam(member, type);
        builder.addLoreLines("",
                "  &8▪ &7" + hook.getName() + " Booster: " + (teamBooster != null ? "&a✔ &fActive" : "&c✖ &fNot Active"));
        if (teamBooster != null) {
          long resetTime = Time.calculateRemaining(teamBooster.getUntil());
          builder.addLoreLines(
                  "  &8▪ &ex" + teamBooster.getBooster().getMultiplier() + " &7 " + hook.getName() + " booster by &e" + teamBooster.getOwnerName(),
                  "  &8▪ &7Time Left &e" + Time.formatTime(resetTime));
        }
      } else {
        // The "Global Booster" status uses the SERVER-only lookups, so boosters with any other
        // active type do not count as active here.
        builder.addLoreLines("",
                "  &8▪ &7Global Booster: " + (Core.getBoostersManager().isBoosterActive(type) ? "&a✔ &fActive" : "&c✖ &fNot Active"));
        ActiveBooster boo = Core.getBoostersManager().getActiveBooster(type, ActiveType.SERVER);
        if (boo != null && boo.getBooster().getActiveType() != ActiveType.TEAM) {
          long resetTime = Time.calculateRemaining(boo.getUntil());
          builder.addLoreLines(
                  "  &8▪ &ex" + boo.getBooster().getMultiplier() + " &7booster by &e" + boo.getOwnerName(),
                  "  &8▪ &7Time Left &e" + Time.formatTime(resetTime));
        }
      }
    }

    return builder;
  }

  /**
   * The list is reset before reading, so a missing or unreadable file leaves no active boosters
   * and only prints the exception. A root that is not a JSON array is ignored. Entries that fail
   * to deserialize or have already expired are dropped.
   */
  private int loadActiveBoosters() {
    File dataFile = DataFolder.get().toPath().resolve("boosters").toFile();
    setActiveBoosters(Lists.newArrayList());
    try (InputStreamReader reader = IOUils.createReader(dataFile)) {
      JsonElement element = GsonProvider.readElement(reader);
      if (element.isJsonArray()) {
        JsonArray array = element.getAsJsonArray();
        for (JsonElement jsonElement : array) {
          ActiveBooster booster = ActiveBooster.deserialize(jsonElement);
          if (booster != null && !booster.isExpired()) {
            getActiveBoosters().add(booster);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return getActiveBoosters().size();
  }

  private int saveData() {
    // An AtomicInteger is used because a plain local could not be changed inside the lambda that
    // builds the array.
    AtomicInteger saveActiveBoosters = new AtomicInteger();
    File dataFile = DataFolder.get().toPath().resolve("boosters").toFile();
    // Replaces the contents of the data file with only the unexpired boosters. An error prints its
    // trace, and the count of entries added to the array is still returned.
    try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
      JsonArray array = JsonBuilder.array().consume(b -> {
        for (ActiveBooster entry : getActiveBoosters()) {
          if (!entry.isExpired()) {
            b.add(entry);
            saveActiveBoosters.getAndIncrement();
          }
        }
      }).build();

      GsonProvider.writeElement(writer, array);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return saveActiveBoosters.get();
  }

  /**
   * Expects at least seven arguments and reads indexes 2 to 6 as type, duration in minutes, active
   * type, multiplier and expiry in minutes. Any invalid field messages the sender and returns
   * null. For example, duration 30 gives 1,800,000 ms, expiry 0 is stored as 0 (no expiry), and
   * expiry 60 gives now plus 3,600,000 ms.
   */
  public Booster getBoosterFromString(Sender s, String[] args) {
    // The type is looked up by name first, and the text is read as a numeric id only when the name
    // matches nothing.
    BoosterType boosterType = BoosterType.getByName(args[2]);
    if (boosterType == null) {
      try {
        boosterType = BoosterType.getById(Integer.parseInt(args[2]));
      } catch (NumberFormatException ignored) {
      }
    }

    if (boosterType == null) {
      s.msg("&c&l(!)&c " + args[2] + " is not valid booster.");
      return null;
    }

    int minutes;
    try {
      minutes = Integer.parseInt(args[3]);
    } catch (NumberFormatException e) {
      s.msg("&c&l(!)&c Invalid booster duration, please define duration in minutes");
      return null;
    }

    ActiveType activeType = ActiveType.getTypeByName(args[4]);
    if (activeType == null) {
      s.sendMessage("&c&l(!)&c Invalid booster active type, please pick: " + Arrays.toString(ActiveType.AVAILABLE));
      return null;
    } else if (activeType == ActiveType.GLOBAL) {
      activeType = ActiveType.SERVER;
      s.sendMessage("&c&l(!)&c Global booster should never be used! I've forced it to be a server type.");
    }

    double multiplier;
    try {
      multiplier = Double.parseDouble(args[5]);
    } catch (NumberFormatException e) {
      s.msg("&c&l(!)&c Invalid booster multiplier, please define multiplier as a double");
      return null;
    }

    int expire;
    try {
      expire = Integer.parseInt(args[6]);
    } catch (NumberFormatException e) {
      s.msg("&c&l(!)&c Invalid booster expire time, please define expire time in minutes");
      return null;
    }

    Booster serverBooster = new Booster();
    serverBooster.setBoosterType(boosterType);
    serverBooster.setDuration(TimeUnit.MINUTES.toMillis(minutes));
    serverBooster.setExpires(expire <= 0 ? expire : System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(expire));
    serverBooster.setMultiplier(multiplier);
    serverBooster.setActiveType(activeType);
    return serverBooster;
  }

  public void activateServerBooster(Sender s, BoosterType type, double multiplier, String date) throws ParseException {
    // the date names no year: it is this year
    Date endDate = new SimpleDateFormat("yyyy dd/MM HH:mm").parse(Calendar.getInstance().get(Calendar.YEAR) + " " + date);
    Date now = new Date(System.currentTimeMillis());

    Booster booster = new Booster();
    booster.setActiveType(ActiveType.GLOBAL);
    // The duration is the time from now to the end date, so an end date already past gives a
    // negative duration.
    booster.setDuration(endDate.getTime() - now.getTime());
    booster.setMultiplier(multiplier);
    booster.setBoosterType(type);

    booster.activate(endDate.getTime());
  }

  /**
   * Starts a GLOBAL booster that ends duration milliseconds from now.
   */
  public void activateServerBooster(BoosterType type, double multiplier, long duration) {
    Booster booster = new Booster();
    booster.setActiveType(ActiveType.GLOBAL);
    booster.setDuration(duration);
    booster.setMultiplier(multiplier);
    booster.setBoosterType(type);

    booster.activate(System.currentTimeMillis() + duration);
  }

  /**
   * Returns the manager's own list, not a copy.
   */
  @Override
  public Collection<AvailableBooster> getItems() {
    return availableBoosters;
  }

  @Override
  public String getItemType() {
    return "booster";
  }
}
