/*
 * Ties the item flip feature together. On enable it registers the player and admin commands, loads
 * icon definitions from config, creates the game handler, and registers the flip and
 * overflow-chest listeners. It holds the pending requests, which the request methods check and
 * edit and a repeating timer sweeps, along with shared GUI items. Its message helpers color config
 * text and fill in placeholders.
 */
package net.syneren.common.modules.modules.itemflip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.itemflip.gui.ItemFlipGui;
import net.syneren.common.modules.modules.itemflip.listener.FlipListener;
import net.syneren.common.modules.modules.itemflip.listener.OverflowChestListener;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@Getter
public class ItemFlipModule extends CommonModule {
    /**
     * This stays null until onEnable runs, so getGameHandler only returns a handler after the
     * module is enabled.
     */
    private FlipGameHandler gameHandler = null;
    
    public List<ItemFlipGui> ongoingFlips = new ArrayList<>();
    private final List<ItemFlipRequest> requests = new ArrayList<>();
    private final List<Inventory> overflowChests = new ArrayList<>();
    
    private final ItemStack separator = Color.BLACK.getStainedGlassPane();
    private final ItemStack accept = new ItemBuilder(Color.LIME.getStainedGlassPane()).setName("&aClick to Accept").setLore("&7If either of you change", "&7your offers during the countdown,", "&7you will have to accept", "&7the item flip again.").hideAttributes().toItemStack();
    private final ItemStack cancel = new ItemBuilder(Color.RED.getStainedGlassPane()).setName("&cClick to Cancel").toItemStack();
    private final ItemStack theirAccept = new ItemBuilder(Color.LIME.getStainedGlassPane()).setName("&aThey've accepted your offer.").setLore("&7If you're satisfied with the", "&7item flip as shown right now,", "&7click your accept button!").hideAttributes().toItemStack();
    private final ItemStack theirCancel = new ItemBuilder(Color.RED.getStainedGlassPane()).setName("&aYour partner is still considering.").setLore("&7Click your accept button to", "&7signal that you like the item flip", "&7as it is now, or wait", "&7for them to offer more!").hideAttributes().toItemStack();
    
    @Getter
    private final Map<String, ConfigItem> guiItems = new HashMap<>();

    @Override
    public ItemFlipConfig setupConfig() {
        return new ItemFlipConfig(this);
    }
    
    @Override
    public void onEnable() {
        registerCommand(new AdminItemFlipCommand(this));
        registerCommand(new ItemFlipCommand(this));
        loadConfig();
        
        gameHandler = new FlipGameHandler();
        
        registerListener(new FlipListener(this));
        registerListener(new OverflowChestListener(this));
        
        // Sweeps out expired requests, passing 20 * 20 = 400 as both the first delay and the
        // repeat period. A request past its 60-second expiry stays in the list until the next
        // sweep.
        registerTask(Core.getScheduler().runTaskTimer(() -> {
            long time = System.currentTimeMillis();
            
            requests.removeIf(requests -> requests.doExpire(time));
        }, 20L * 20, 20L * 20));
        
        
        log("enabled");
    }

    @Override
    public void onDisable() {

    }

    @Override
    public void loadConfig() {
        // The map is cleared first so that icons removed from the config do not linger after a
        // reload.
        guiItems.clear();
        
        for (String key : getConfig().getConfigurationSection("gui.icons").getKeys(false)) {
            String path = "gui.icons." + key;
            
            ConfigItem item = new ConfigItem(getConfig(), path);
            // Keys are stored lower-cased, but getGuiItem does not lower-case its argument, so
            // lookups must pass lower-case names such as "winner-icon".
            guiItems.put(key.toLowerCase(), item);
        }
    }
    
    public ConfigItem getGuiItem(String key) {
        return guiItems.get(key);
    }
    
    public String getPrefix() {
        return Util.color(getConfig().getString("message.prefix"));
    }
    
    public String getPrimary() {
        return Util.color(getConfig().getString("message.primary"));
    }
    
    public String getSecondary() {
        return Util.color(getConfig().getString("message.secondary"));
    }
    
    public String format(String s) {
        // The template is colored before substitution, and each inserted value is colored by its
        // own getter. For example, "{prefix}You have won" becomes the colored prefix "&e&l(!)&f "
        // followed by "You have won".
        String m = Util.color(s);
        m = m.replace("{prefix}", getPrefix());
        m = m.replace("{primary}", getPrimary());
        m = m.replace("{secondary}", getSecondary());
        return m;
    }
    
    public String getMessage(String key) {
        // Reads "message." + key, so getMessage("won-flip") formats the message.won-flip template.
        String m = getConfig().getString("message." + key);
        m = format(m);
        return m;
    }
    
    public void removeRequest(Member sender, Member target) {
        final UUID senderUniqueId = sender.getUniqueId();
        final UUID targetUniqueId = target.getUniqueId();
        
        // Drops every request that involves either player, on either side, not only the request
        // between the two.
        requests.removeIf(request -> request.hasOneActive(senderUniqueId) || request.hasOneActive(targetUniqueId));
    }
    
    public void addRequest(Member sender, Member target) {
        requests.add(new ItemFlipRequest(sender.getUniqueId(), target.getUniqueId()));
    }
    
    public boolean isActiveRequest(Member sender, Member target) {
        final UUID senderUniqueId = sender.getUniqueId();
        final UUID targetUniqueId = target.getUniqueId();
        
        // Returns true when any pending request involves either player. Expiry is not checked
        // here, so this relies on the timer sweep.
        for (ItemFlipRequest request : requests) {
            if (request.hasOneActive(senderUniqueId) || request.hasOneActive(targetUniqueId)) {
                return true;
            }
        }
        
        return false;
    }
}
