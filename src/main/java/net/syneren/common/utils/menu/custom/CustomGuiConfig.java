/*
 * Builds and opens a menu from a configuration section, with items, icons and click actions all
 * read from that section. openMenu is the entry point. It fills one PlaceholderBuilder with the
 * subclass's placeholders and then the viewer's name and UUID. It calls getItems to turn each
 * "items" subsection and its "specialitem" children into CustomItem objects, and registers one
 * icon per configured slot on a SynerenMenu. getItems uses handleItem to create each CustomItem
 * and attach the handler from onClick, which runs the parsed actions, while getIcon renders each
 * icon. Subclasses supply registerPlaceholders and may narrow which item keys load through the
 * items list.
 */
package net.syneren.common.utils.menu.custom;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Input;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public abstract class CustomGuiConfig<T extends Member> {

    /**
     * Section holding "menu.size", "menu.title" and "items"; getItems may write inherited values
     * into its "specialitem" subsections.
     */
    protected ConfigurationSection config;
    /**
     * Key filter for getItems: when empty, every key under "items" loads, otherwise only the
     * listed keys load, with the special children of a listed key still included. Local variables
     * named items in openMenu and getItems shadow this field.
     */
    protected List<String> items = new ArrayList<>();

    public CustomGuiConfig(ConfigurationSection config) {
        this.config = config;
    }

    /**
     * Runs before the {viewer} entries are added to the same builder, and that builder is then
     * shared by every icon and click handler of this opening.
     */
    public abstract void registerPlaceholders(T viewer, PlaceholderBuilder placeholderBuilder);

    public void openMenu(T viewer) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        registerPlaceholders(viewer, placeholderBuilder);

        placeholderBuilder.add("{viewer}", viewer.getName());
        placeholderBuilder.add("{viewer_uuid}", viewer.getUniqueId().toString());
        // For a UUID such as 123e4567-e89b-12d3-a456-426614174000 this gives
        // 123e4567e89b12d3a456426614174000.
        placeholderBuilder.add("{viewer_uuid_no_dash}", viewer.getUniqueId().toString().replace("-", ""));

        // Passed straight to SynerenMenu; the default 6 is used when "menu.size" is absent.
        int size = config.getInt("menu.size", 6);
        String title = config.getString("menu.title", "No title has been set.");

        // Items are rebuilt from the section on every opening, so edits to it show on the next
        // open.
        Map<String, CustomItem<T>> items = getItems(placeholderBuilder);

        SynerenMenu<T> menu = new SynerenMenu<>(title, size);

        // HashMap order, not config order, decides the order of registration; an item and a
        // special item that list the same slot both register there.
        for (CustomItem<T> item : items.values()) {
            addMenuClick(menu, item, placeholderBuilder);
        }

        menu.openMenu(viewer);


    }

    /**
     * Registers the item once per entry in its slots list, building a fresh icon for each, so an
     * item with no slots adds nothing. The lambda reads the handler at click time, so a handler
     * replaced after registration is the one used. It passes the open-time builder, which is also
     * the one captured by onClick.
     */
    protected void addMenuClick(SynerenMenu<T> menu, CustomItem<T> item, PlaceholderBuilder placeholderBuilder) {
        for (Integer slot : item.getSlots()) {
            menu.addMenuClick(getIcon(placeholderBuilder, item.getItem()), (player, clickType) -> {
                ClickHandler<T> clickHandler = item.getClickHandler();
                if (clickHandler != null) {
                    clickHandler.onClick(player, clickType, placeholderBuilder);
                }
            }, slot);
        }
    }

    protected Map<String, CustomItem<T>> getItems(PlaceholderBuilder placeholderBuilder) {
        Map<String, CustomItem<T>> items = new HashMap<>();

        if (this.config.isConfigurationSection("items")) {
            for (String key : this.config.getConfigurationSection("items").getKeys(false)) {
                if (!this.items.isEmpty() && !this.items.contains(key)) continue;
                // Entries under "items" that are not sections are skipped silently.
                if (!this.config.isConfigurationSection("items." + key)) continue;
                ConfigurationSection item = this.config.getConfigurationSection("items." + key);
                Map<ClickType, List<ClickAction>> actions = new HashMap<>();

                // UNKNOWN stands for the general "click" list that runs on every click, while LEFT
                // and RIGHT read "leftclick" and "rightclick". Each type gets a list even when its
                // key is absent, so handleItem never receives null.
                for (ClickType clickType : new ClickType[] {ClickType.LEFT, ClickType.RIGHT, ClickType.UNKNOWN}) {
                    String clickKey = clickType == ClickType.UNKNOWN ? "click" : clickType.name().toLowerCase(Locale.ROOT) + "click";
                    actions.putIfAbsent(clickType, new ArrayList<>());

                    for (String click : item.getStringList(clickKey)) {
                        ClickActionType.getType(click).ifPresent(actionType -> {
                            // Lines whose type ClickActionType.getType does not recognise are
                            // dropped. The identifier is removed wherever it occurs in the line,
                            // not only at the start, and the rest is trimmed to form the
                            // executable.
                            String command = click.replace(actionType.getIdentifier(), "").trim();
                            actions.get(clickType).add(new ClickAction(actionType, command));
                        });
                    }
                }

                CustomItem<T> original = handleItem(placeholderBuilder, key, item, actions);

                // custom_model_data is stored on the CustomItem only; the icon's model data comes
                // from "custom-data" in getIcon.
                if (item.contains("custom_model_data")) {
                    original.setCustomModelData(item.getInt("custom_model_data"));
                }

                items.put(key, original);

                // Each section under "specialitem" becomes its own CustomItem, stored under
                // "key.special", with its own slots but the parent's action lists.
                if (item.isConfigurationSection("specialitem")) {
                    for (String special : item.getConfigurationSection("specialitem").getKeys(false)) {
                        if (!item.isConfigurationSection("specialitem." + special)) continue;
                        ConfigurationSection specialItem = item.getConfigurationSection("specialitem." + special);

                        // Inherit unset appearance properties from the parent item
                        for (String s : Arrays.asList("material", "amount", "name", "lore", "player-head", "custom-data")) {
                            if (!specialItem.contains(s) && item.contains(s)) {
                                // This writes into the loaded configuration section, so the copied
                                // values stay on it for later openings.
                                specialItem.set(s, item.get(s));
                            }
                        }

                        // The same actions map is passed, so the special item runs the parent's
                        // clicks and any click lists in the special section are not read. Its
                        // CustomItem key is the bare child name, unlike its map key.
                        CustomItem<T> special2 = handleItem(placeholderBuilder, special, specialItem, actions);
                        if (specialItem.contains("custom_model_data")) {
                            special2.setCustomModelData(specialItem.getInt("custom_model_data"));
                        }

                        items.put(key + "." + special, special2);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Slots come from the section's "slots" list, which is empty when absent. The three action
     * lists are the general, left and right lists built by getItems.
     */
    protected CustomItem<T> handleItem(PlaceholderBuilder placeholderBuilder, String key, ConfigurationSection item, Map<ClickType, List<ClickAction>> actions) {
        CustomItem<T> customItem = new CustomItem<>(key, item, item.getIntegerList("slots"), actions.get(ClickType.UNKNOWN), actions.get(ClickType.LEFT), actions.get(ClickType.RIGHT));
        customItem.setClickHandler(onClick(customItem, placeholderBuilder));
        return customItem;
    }

    /**
     * Returns a handler that, per click, copies the general actions and appends the left list for
     * any left-type click (shift-left included) or the right list for any right-type click. Other
     * clicks, such as middle, run only the general actions. Actions run in list order.
     */
    protected ClickHandler<T> onClick(CustomItem<T> item, PlaceholderBuilder placeholderBuilder) {
        return (viewer, clickType, builder) -> {
            List<ClickAction> clickActions = new ArrayList<>(item.getClickActions());
            if (clickType.isLeftClick()) {
                clickActions.addAll(item.getLeftClickActions());
            } else if (clickType.isRightClick()) {
                clickActions.addAll(item.getRightClickAction());
            }

            // The open-time placeholders are applied first, then those of the handler's builder
            // when it is a different one; neither builder is modified.
            for (ClickAction clickAction : clickActions) {
                String action = Util.placeholder(clickAction.getExecutable(), placeholderBuilder.getPlaceholders());
                // When called through addMenuClick both builders are the same object, so
                // substitution happens only once.
                if (builder != placeholderBuilder) {
                    action = Util.placeholder(action, builder.getPlaceholders());
                }
                action = action.trim();
                switch(clickAction.getAction()) {
                case CLOSE:
                    viewer.closeInventory();
                    break;
                case PLAYER:
                    // Sent as chat with a leading slash, so it runs as a command issued by the
                    // viewer.
                    viewer.chat("/" + action);
                    break;
                case CONSOLE:
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
                    break;
                case MESSAGE:
                    viewer.sendMessage(ChatColor.translateAlternateColorCodes('&', action));
                    break;
                case SOUND:
                    // The format is "name volume pitch", with the name upper-cased before lookup.
                    // Volume and pitch default to 1.0 when missing or not numeric, so
                    // "ENTITY_PLAYER_LEVELUP 0.5" gives volume 0.5 and pitch 1.0.
                    String[] split = action.split(" ");
                    if (split.length > 0) {
                        viewer.playSound(XSound.valueOf(split[0].toUpperCase(Locale.ROOT)), split.length > 1 ? Input.tryDouble(split[1]).orElse(1.0D).floatValue() : 1.0F, split.length > 2 ? Input.tryDouble(split[2]).orElse(1.0D).floatValue() : 1.0F);
                    }
                    break;
                case PLAYER_COMMAND_EVENT:
                    // Only fires the event for listeners; nothing here runs the command itself.
                    Bukkit.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(viewer, "/" + action));
                }
            }
        };
    }

    /**
     * Builds the icon from a section, resolving material through the builder overload of
     * Util.placeholder and name, amount, lore and player-head through its placeholder map.
     */
    protected ItemBuilder getIcon(PlaceholderBuilder placeholderBuilder, ConfigurationSection config) {
        String material = Util.placeholder(config.getString("material", "STONE"), placeholderBuilder);
        // Tries Input.tryMaterial first, then Material.valueOf; if both fail, the stack trace is
        // printed and STONE is used, so a bad material does not stop the menu opening.
        ItemBuilder builder = Input.tryMaterial(material).map(ItemBuilder::new).orElseGet(() -> {
            try {
                return new ItemBuilder(Material.valueOf(material));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return new ItemBuilder(XMaterial.STONE);
            }
        });
        if (config.contains("name")) {
            builder.setName(Util.placeholder(config.getString("name"), placeholderBuilder.getPlaceholders()));
        }

        if (config.contains("amount")) {
            // A value that does not parse as an integer leaves the builder's amount unchanged.
            Input.tryInteger(Util.placeholder(config.getString("amount"), placeholderBuilder.getPlaceholders())).ifPresent(builder::setAmount);
        }

        for (String lore : config.getStringList("lore")) {
            // Lines prefixed with "ignoreempty:" are dropped when they resolve to an empty string
            boolean ignoreEmpty = lore.startsWith("ignoreempty:");
            if (ignoreEmpty) {
                lore = lore.substring("ignoreempty:".length());
            }

            String result = Util.placeholder(lore, placeholderBuilder.getPlaceholders());
            // "ignoreempty:{rank}" with {rank} resolving to an empty string adds nothing, while
            // the same line without the prefix adds one empty line. A result containing newline
            // characters becomes several lore lines.
            if (!result.isEmpty() || !ignoreEmpty) {
                for (String s : result.split("\n")) {
                    builder.addLoreLines(s);
                }
            }
        }

        if (config.contains("player-head")) {
            builder.setSkullOwnerNMS(Util.placeholder(config.getString("player-head"), placeholderBuilder.getPlaceholders()));
        }

        if (config.contains("custom-data")) {
            // Read without placeholders, so it must be a literal integer; a non-integer value
            // gives 0.
            builder.setCustomModelData(config.getInt("custom-data"));
        }

        return builder;
    }
}
