package net.syneren.common.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.Time;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers for text, messages, numbers, items and places.
 */
public class Util {

    /**
     * HALF_UP rounds a value exactly between two steps away from zero, e.g. 0.125 gives "0.13"
     * where the default would give "0.12".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));

    static {
        FORMAT.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Turns '&' codes into colours; null stays null.
     */
    public static String color(String s) {
        if (s == null) {
            return null;
        }
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * With reset, the text ends with a reset code so colours do not carry on into what follows.
     */
    public static String color(String s, boolean reset) {
        String colored = color(s);
        return reset && colored != null ? colored + ChatColor.RESET : colored;
    }

    public static String strip(String s) {
        return ChatColor.stripColor(s);
    }

    public static String colorAndStrip(String s) {
        return strip(color(s));
    }

    /**
     * Replaces each key by its value, in the order they were added.
     */
    public static String placeholder(String s, List<ObjectSet<String, String>> placeholders) {
        if (s == null || placeholders == null) {
            return s;
        }
        for (ObjectSet<String, String> pair : placeholders) {
            if (pair.getA() == null) {
                continue;
            }
            // Later keys also match inside earlier values. Replacing "%p" before "%player" turns
            // "%player" into the value followed by "layer". A null value goes in as "null".
            s = s.replace(pair.getA(), String.valueOf(pair.getB()));
        }
        return s;
    }

    public static String placeholder(String s, PlaceholderBuilder builder) {
        return placeholder(s, builder == null ? null : builder.getPlaceholders());
    }

    /**
     * With colorValues, each value has its '&' codes turned into colours before it goes in.
     */
    public static String placeholder(String s, PlaceholderBuilder builder, boolean colorValues) {
        if (!colorValues || builder == null) {
            return placeholder(s, builder);
        }
        List<ObjectSet<String, String>> colored = new ArrayList<>();
        for (ObjectSet<String, String> pair : builder.getPlaceholders()) {
            colored.add(new ObjectSet<>(pair.getA(), color(pair.getB())));
        }
        return placeholder(s, colored);
    }

    public static List<String> placeholders(List<String> lines, List<ObjectSet<String, String>> placeholders) {
        List<String> result = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (lines == null) {
            return result;
        }
        for (String line : lines) {
            result.add(placeholder(line, placeholders));
        }
        return result;
    }

    public static String replacePlaceholder(String s, String key, Object value) {
        if (s == null) {
            return null;
        }
        return s.replace(key, String.valueOf(value));
    }

    /**
     * An enum style name made readable, e.g. "DARK_RED" gives "Dark Red".
     */
    public static String replaceName(String name) {
        return StringUtil.capitalizeFirstLetter(name.replace("_", " "));
    }

    /**
     * Thousands separated with at most two decimals, e.g. 1234.5 gives "1,234.5".
     */
    public static String format(Number number) {
        if (number == null) {
            return "0";
        }
        // A shared DecimalFormat must not be used by two threads at once.
        synchronized (FORMAT) {
            return FORMAT.format(number);
        }
    }

    public static String formatDouble(double number) {
        return format(number);
    }

    public static double round(double value, int places) {
        // Negative places, NaN and infinity come back unchanged.
        if (places < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        double factor = Math.pow(10, places);
        // E.g. 2.456 with 2 places: 245.6 rounds to 246, giving 2.46.
        return Math.round(value * factor) / factor;
    }

    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Surrounding spaces are allowed, e.g. " 42 " gives 42; text outside int range gives
            // def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * How many whole times size fits into value, e.g. 10 into 35 gives 3.
     */
    public static int fitsInto(int size, int value) {
        // size must not be 0.
        return value / size;
    }

    /**
     * Rounds a slot count up to whole rows of 9, at least one row and at most six, e.g. 10 gives
     * 18.
     */
    public static int fit(int slots) {
        return fitLines(slots) * 9;
    }

    /**
     * The rows of 9 needed for the slot count, between 1 and 6.
     */
    public static int fitLines(int slots) {
        // Adding 8 before dividing rounds up: 10 gives 2 rows, 0 is raised to 1 row, and 60 is
        // capped at 6.
        int lines = (slots + 8) / 9;
        return Math.max(1, Math.min(6, lines));
    }

    /**
     * Milliseconds as "h:mm:ss", or "m:ss" below an hour.
     */
    public static String formatHourMinute(long millis) {
        // The sign is dropped, so negative durations print like positive ones. E.g. 3,725,000 ms
        // gives "1:02:05".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(millis));
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%d:%02d", minutes, secs);
    }

    /**
     * Milliseconds as a concise duration, e.g. "1d 2h 5m".
     */
    public static String formatTime(long millis) {
        return Time.formatTime(millis);
    }

    /**
     * The current date and time, e.g. "2026-12-24 18:30:00".
     */
    public static String getCurrentTimeDate() {
        // A new formatter each call, since SimpleDateFormat must not be shared between threads; it
        // uses the server's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void msg(CommandSender cs, String message) {
        if (cs == null || message == null) {
            return;
        }
        // "{prefix}" is the server's "(!)" tag in its main colour
        String mainColor = Core.getType().getMainColor();
        // {prefix} is replaced before colouring, so '&' codes inside the prefix are translated as
        // well.
        cs.sendMessage(color(message.replace("{prefix}", Core.getType().getPrefix(mainColor) + " " + mainColor)));
    }

    public static void sendMessage(CommandSender cs, String message) {
        msg(cs, message);
    }

    /**
     * Prefixes the server's tag in the given colour, e.g. color "&c" gives "[tag]&c message".
     */
    public static void msgPrefix(CommandSender cs, String color, String message) {
        // This goes through msg, so {prefix} in the message is still expanded and '&' codes are
        // coloured.
        msg(cs, Core.getType().getPrefix(color) + color + " " + message);
    }

    public static void broadcast(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            msg(player, message);
        }
        // The console gets one copy besides the online players.
        msg(Bukkit.getConsoleSender(), message);
    }

    /**
     * Runs the command as the console; a leading '/' is dropped.
     */
    public static void console(String command) {
        // Only one leading '/' is removed.
        String cmd = command.startsWith("/") ? command.substring(1) : command;
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
    }

    public static void sendActionBar(Player player, String message) {
        // fromLegacyText turns the translated colour codes into component colours.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(color(message)));
    }

    /**
     * Sends the message with the hover text shown when pointing at it.
     */
    public static void sendHoverMessage(Player player, String message, String hover) {
        TextComponent component = new TextComponent(TextComponent.fromLegacyText(color(message)));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(color(hover))));
        player.spigot().sendMessage(component);
    }

    /**
     * The hover text starts in the given colour.
     */
    public static void sendHoverMessage(Player player, String message, String hover, ChatColor hoverColor) {
        // The colour comes before the text, and '&' codes inside hover are still translated.
        sendHoverMessage(player, message, hoverColor + hover);
    }

    /**
     * Hands the error to the module manager's discord channel for errors.
     */
    public static void sendErrorDiscordMessage(String title, Throwable ex) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        lines.add(String.valueOf(ex));
        // Only the top five stack frames are kept.
        for (StackTraceElement element : Arrays.copyOf(ex.getStackTrace(), Math.min(5, ex.getStackTrace().length))) {
            lines.add("  at " + element);
        }
        // The error is logged even when there is no module manager to forward it to.
        Logger.log(String.join("\n", lines));
        if (Core.getModuleManager() != null) {
            Core.getModuleManager().sendDiscordMessage("errors", lines.toArray(new String[0]), true);
        }
    }

    /**
     * Runs a configured action for the member. "[ConsoleCommand] cmd" runs cmd as the console,
     * "[Message] text" and "[msg] text" message the member; without a prefix the action runs as a
     * console command. {player} is the member's name.
     */
    public static void handleAction(String action, Member member) {
        handleAction(action, member, new PlaceholderBuilder());
    }

    public static void handleAction(String action, Member member, PlaceholderBuilder builder) {
        if (action == null) {
            return;
        }
        // Builder placeholders go first, so a {player} the builder sets wins over the member's
        // name.
        String s = placeholder(action, builder);
        if (member != null) {
            s = s.replace("{player}", member.getName());
        }
        // The prefix match ignores case, but the command or text that follows keeps its original
        // case.
        String lower = s.toLowerCase(Locale.ROOT);
        if (lower.startsWith("[consolecommand]")) {
            console(s.substring("[consolecommand]".length()).trim());
        } else if (lower.startsWith("[message]")) {
            // With a null member the message is dropped, because msg ignores a null receiver.
            msg(member, s.substring("[message]".length()).trim());
        } else if (lower.startsWith("[msg]")) {
            msg(member, s.substring("[msg]".length()).trim());
        } else {
            console(s.trim());
        }
    }

    /**
     * Adds the items to the inventory and drops what does not fit at the player's feet. True when
     * everything fitted.
     */
    public static boolean giveItemStack(Player player, ItemStack... items) {
        boolean fitted = true;
        for (ItemStack item : items) {
            // Null and air entries are skipped and do not count as not fitting.
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            // A clone is added so the caller's stack keeps its amount.
            Map<Integer, ItemStack> left = player.getInventory().addItem(item.clone());
            for (ItemStack rest : left.values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), rest);
                fitted = false;
            }
        }
        return fitted;
    }

    /**
     * The storage contents followed by the armour.
     */
    public static List<ItemStack> getPlayerInventory(Player player) {
        // Empty slots may appear as null entries.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(player.getInventory().getContents()));
        items.addAll(Arrays.asList(player.getInventory().getArmorContents()));
        return items;
    }

    /**
     * Same type, durability, name and lore; the amount is ignored.
     */
    public static boolean isSimilar(ItemStack a, ItemStack b) {
        if (a == null || b == null) {
            // Two nulls are similar; a null and a non-null are not.
            return a == b;
        }
        if (a.getType() != b.getType() || a.getDurability() != b.getDurability()) {
            return false;
        }
        ItemMeta ma = a.hasItemMeta() ? a.getItemMeta() : null;
        ItemMeta mb = b.hasItemMeta() ? b.getItemMeta() : null;
        // No meta and meta without a name compare the same, and likewise for lore.
        String na = ma != null && ma.hasDisplayName() ? ma.getDisplayName() : null;
        String nb = mb != null && mb.hasDisplayName() ? mb.getDisplayName() : null;
        List<String> la = ma != null && ma.hasLore() ? ma.getLore() : null;
        List<String> lb = mb != null && mb.hasLore() ? mb.getLore() : null;
        return Objects.equals(na, nb) && Objects.equals(la, lb);
    }

    public static ItemStack[] cloneItems(ItemStack[] items) {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            // Nulls are kept in place, so the copy lines up slot for slot with the original.
            copy[i] = items[i] == null ? null : items[i].clone();
        }
        return copy;
    }

    /**
     * The item as the text a SHOW_ITEM hover reads.
     */
    public static BaseComponent getItemText(ItemStack item) {
        return new TextComponent(FancyMessage.convertItemStackToJson(item));
    }

    /**
     * Launches a firework with the effect; with detonate it bursts at once.
     */
    public static void spawnFirework(Location location, FireworkEffect.Builder effect, boolean detonate) {
        Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(effect.build());
        // Power 0 gives the shortest flight.
        meta.setPower(0);
        firework.setFireworkMeta(meta);
        if (detonate) {
            // With detonate, the burst comes one tick after the spawn rather than in the same
            // tick.
            Core.getScheduler().runTaskLater(firework::detonate, 1L);
        }
    }

    /**
     * Every block in the cube of the given radius around the location.
     */
    public static List<Block> getNearbyBlocks(Location location, int radius) {
        // Returns (2r+1)^3 blocks, e.g. 125 for radius 2; a negative radius gives an empty list.
        List<Block> blocks = new ArrayList<>();
        World world = location.getWorld();
        for (int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) {
            for (int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++) {
                for (int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) {
                    blocks.add(world.getBlockAt(x, y, z));
                }
            }
        }
        return blocks;
    }

    public static List<LazyLocation> getNearbyLazyLocations(Location location, int radius) {
        List<LazyLocation> locations = new ArrayList<>();
        for (Block block : getNearbyBlocks(location, radius)) {
            locations.add(LazyLocation.of(block));
        }
        return locations;
    }

    /**
     * The chunks around the location's chunk: radius 1 is that chunk alone, radius 2 the 3x3
     * around it.
     */
    public static List<Chunk> getChunksInRadius(Location location, int radius) {
        List<Chunk> chunks = new ArrayList<>();
        World world = location.getWorld();
        // The shift floors, so block x -1 is in chunk -1, where dividing by 16 would give 0.
        int cx = location.getBlockX() >> 4;
        int cz = location.getBlockZ() >> 4;
        // Radius 0 or below is treated like 1, giving just the location's own chunk.
        int r = Math.max(0, radius - 1);
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                chunks.add(world.getChunkAt(x, z));
            }
        }
        return chunks;
    }

    /**
     * The location as the text LazyLocation.of(String) reads back.
     */
    public static String getBukkitLocation(Location location) {
        // LocationSerializer.deserialize reads this text back.
        return LazyLocation.of(location).toString();
    }
}
