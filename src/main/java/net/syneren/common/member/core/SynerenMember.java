/*
 * Wraps a Bukkit Player as a Member, routing chat messages, sounds, items, experience and economy
 * calls to the live player or to helper utilities. Three per-member maps hold transient state:
 * on/off flags, timestamps keyed by string (used for message cooldowns and custom-enchant timers),
 * and arbitrary objects. The name-only constructor leaves the player unset, so completeSetup or
 * setPlayer must supply it before any player-backed method runs. cleanup releases the maps, and
 * only the methods that null-check rebuild them afterwards.
 */
package net.syneren.common.member.core;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.core.item.GiveItem;
import net.syneren.common.customenchant.CustomEnchant;
import net.syneren.common.member.Members;
import net.syneren.common.member.core.bukkit.BukkitPlayer;
import net.syneren.common.member.core.damage.LastMemberDamage;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.rankcolor.RankColorMember;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.plugin.HooksAPI;
import net.syneren.common.utils.time.Time;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SynerenMember extends BukkitPlayer implements Member {
    /**
     * Flags keyed by identifier; a missing key reads as false in isActive.
     */
    private Map<String, Boolean> activeMap = Maps.newHashMap();
    /**
     * Millisecond timestamps keyed by identifier, shared by the message-cooldown methods and the
     * custom-enchant timer methods.
     */
    private Map<String, Long> tickedMap = Maps.newHashMap();
    /**
     * Free-form values keyed by identifier, read back with or without a type check.
     */
    private Map<String, Object> objectMap = Maps.newHashMap();

    @Getter
    @Setter
    private LastMemberDamage lastMemberDamage;
    private Player player;
    @Setter
    @Getter
    private Set<Region> regions = Sets.newHashSet();

    public SynerenMember(Player player) {
        super(player);
        this.player = player;
    }

    /**
     * Creates a member known only by name; the player field stays null here, and every method that
     * uses it fails until completeSetup or setPlayer runs.
     */
    public SynerenMember(String name) {
        super(name);
    }

    @Override
    public void completeSetup(Player player) {
        // Lets the superclass finish its own setup before this class caches the player for its own
        // delegating methods.
        super.completeSetup(player);
        this.player = player;
    }

    @Override
    public boolean canSee(Member member) {
        return player.canSee(member);
    }

    @Override
    public boolean giveItem(ItemStack item) {
        return Util.giveItemStack(player, item);
    }

    @Override
    public boolean giveItem(ItemStack... item) {
        return Util.giveItemStack(player, item);
    }

    @Override
    public boolean giveItem(GiveItem giveItem) {
        return giveItem(giveItem.getItem());
    }

    @Override
    public boolean giveItem(GiveItem giveItem, int amount) {
        return giveItem(giveItem.getItem(amount));
    }

    @Override
    public void clearHand() {
        setItemInHand(new ItemStack(Material.AIR));
    }

    @Override
    public String getDisplayName(boolean replaceRankColor) {
        // The four placeholder values are resolved before the RankColorMember check, so they are
        // computed even when that check then returns the plain display name.
        if (replaceRankColor) {
            String rankNameColor = Core.getPlaceholders().handleRequest(this, "{rcn}");
            String rankColor = Core.getPlaceholders().handleRequest(this, "{rc}");
            String grizzlyRankColor = Core.getPlaceholders().handleRequest(this, "{grizzly_rc}");
            String grizzlyRankNameColor = Core.getPlaceholders().handleRequest(this, "{grizzly_rcn}");

            RankColorMember member = Members.getMember(player, RankColorMember.class);
            // Without RankColorMember data, the raw display name is returned with any placeholder
            // tokens left in it.
            if (member == null) {
                return player.getDisplayName();
            }


            // Each token found in the display name is swapped for its resolved value, so a name
            // such as "{rc}Steve" becomes the player's rank colour followed by "Steve".
            return player.getDisplayName().replace("{grizzly_rc}", grizzlyRankColor).replace("{grizzly_rcn}", grizzlyRankNameColor).replace("{rcn}", rankNameColor).replace("{rc}", rankColor);
        }
        return player.getDisplayName();
    }

    @Override
    public void sendHoverClickCommandMessage(String msg, String hover, String command, ChatColor baseColor) {
        // Starts from an empty root component so the base colour set next is inherited by the
        // message text added as an extra.
        TextComponent t = new TextComponent("");
        if (baseColor != null) {
            t.setColor(baseColor.asBungee());
        }
        t.addExtra(new TextComponent(Util.color(msg)));
        if (hover != null) {
            List<String> hoverTexts = Lists.newArrayList();
            String displayName = null;

            // The hover text is cut into 100-character pieces: the first piece becomes the tooltip
            // title and each later piece becomes one lore line. For example, 250 characters give a
            // title of characters 0–99 and two lore lines of 100 and 50 characters.
            for (String segment : Splitter.fixedLength(100).split(hover)) {
                if (displayName == null) {
                    displayName = Util.color(segment);
                    continue;
                }
                hoverTexts.add(Util.color(segment));
            }

            // The tooltip is rendered as a stone item's SHOW_ITEM hover, which lets it show a
            // title line followed by lore lines.
            t.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new BaseComponent[]{Util.getItemText(Item.getItem(Material.STONE, displayName, hoverTexts))}));

        }
        if (command != null) {
            t.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        }
        sendMessage(t);
    }

    @Override
    public void sendSuggestMessage(String msg, String hover, String suggest, ChatColor baseColor) {
        TextComponent t = new TextComponent("");
        if (baseColor != null) {
            t.setColor(baseColor.asBungee());
        }
        t.addExtra(new TextComponent(Util.color(msg)));
        if (hover != null) {
            // Unlike the command variant, the hover text is not split here; it is passed whole as
            // the item name.
            t.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_ITEM, new BaseComponent[]{Util.getItemText(Item.getItem(Material.STONE, hover))}));
        }
        if (suggest != null) {
            t.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggest));
        }
        sendMessage(t);
    }

    @Override
    public void actionbar(String msg) {
        Core.getCompatibilityAPI().actionbar(this, msg);
    }

    @Override
    public void playSound(Sounds sound, float volume, float pitch) {
        // A null sound is silently ignored rather than raising an error.
        if (sound == null) {
            return;
        }
        playSound(sound.bukkitSound(), volume, pitch);
    }

    @Override
    public void playSound(Sound sound, float volume, float pitch) {
        if (sound == null) {
            return;
        }
        // The sound is played at the member's own current location.
        playSound(getLocation(), sound, volume, pitch);
    }

    @Override
    public void playSound(Sounds sound) {
        // Volume 1 and pitch 1 are used as the defaults.
        playSound(sound, 1, 1);
    }

    @Override
    public void playSound(Sound sound) {
        playSound(sound, 1, 1);
    }

    @Override
    public void setMoney(BigDecimal amount) {
        // Every economy method depends on the hook reported by HooksAPI.isEssHooked(); when the
        // hook is absent it throws IllegalArgumentException instead of returning a default value.
        if (HooksAPI.isEssHooked()) {
            EssAPI.setMoney(this.getName(), amount);
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public void setMoney(double amount) {
        if (HooksAPI.isEssHooked()) {
            EssAPI.setMoney(this.getName(), BigDecimal.valueOf(amount));
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public boolean removeMoney(double amount) {
        if (HooksAPI.isEssHooked()) {
            return EssAPI.removeMoney(this.getName(), amount);
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public void addMoney(double amount) {
        if (HooksAPI.isEssHooked()) {
            EssAPI.addMoney(this.getName(), amount);
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public void addMoney(BigDecimal amount) {
        if (HooksAPI.isEssHooked()) {
            EssAPI.addMoney(this.getName(), amount);
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public boolean hasMoney(double amount) {
        if (HooksAPI.isEssHooked()) {
            // The comparison is inclusive: with a balance of 100, hasMoney(100) returns true and
            // hasMoney(100.01) returns false.
            return EssAPI.getMoney(this.getName()) >= amount;
        } else {
            throw new IllegalArgumentException("You cannot call Member#setMoney when essential is not hooked or loaded.");
        }
    }

    @Override
    public void setBalanceExact(BigDecimal exact) {
        if (HooksAPI.isEssHooked()) {
            EssAPI.setMoney(this.getName(), exact);
        } else {
            throw new IllegalArgumentException("You cannot call Member#setBalanceExact when essential is not hooked or loaded.");
        }
    }

    @Override
    public BigDecimal getBalanceExact() {
        if (HooksAPI.isEssHooked()) {
            return EssAPI.getMoneyExact(this.getName());
        } else {
            throw new IllegalArgumentException("You cannot call Member#getBalanceExact when essential is not hooked or loaded.");
        }
    }

    @Override
    public double getBalance() {
        // Goes through getBalanceExact, so it throws under the same condition, and converting to
        // double can round very precise BigDecimal values.
        return getBalanceExact().doubleValue();
    }

    @Override
    public void giveExperience(int amount) {
        EXP.giveExp(player, amount);
    }

    @Override
    public void takeExperience(int amount) {
        EXP.takeExp(player, amount);
    }

    @Override
    public int getExperience() {
        return EXP.getTotalExperience(player);
    }

    @Override
    public void setExperience(int amount) {
        EXP.setExp(player, amount);
    }

    @Override
    public void setActive(String identifier) {
        activeMap.put(identifier, true);
    }

    @Override
    public boolean isActive(String identifier) {
        if (identifier == null) {
            return false;
        }
        // Rebuilds the map if cleanup has set it to null, so a lookup after cleanup returns false
        // instead of failing.
        if (activeMap == null) {
            activeMap = new HashMap<>();
        }
        return activeMap.getOrDefault(identifier, false);
    }

    @Override
    public void removeActive(String identifier) {
        activeMap.remove(identifier);
    }

    /**
     * Returns the milliseconds elapsed since the stored timestamp. For example, a value stored
     * 3000 ms ago gives 3000.
     */
    @Override
    public long getLastTicked(String identifier) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        Long timeLeft = tickedMap.get(identifier);
        if (timeLeft != null) {
            return System.currentTimeMillis() - timeLeft;
        }
        // With no stored entry, the current epoch time is returned. This is a very large number,
        // so any cooldown check treats the identifier as long since expired.
        return System.currentTimeMillis();
    }

    @Override
    public Map<String, Long> getTickedMap() {
        return this.tickedMap;
    }

    @Override
    public long getLastTickedTimeLeft(String identifier) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        Long timeLeft = tickedMap.get(identifier);
        if (timeLeft != null) {
            // With no entry the result is 0; otherwise the stored value is passed to
            // Time.calculateRemaining.
            return Time.calculateRemaining(timeLeft);
        }
        return 0;
    }

    @Override
    public long getLastTickedNew(String identifier, long def) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        Long timeLeft = tickedMap.get(identifier);
        if (timeLeft != null) {
            // Returns the raw stored timestamp, not an elapsed time, and uses the caller's default
            // when no entry exists.
            return timeLeft;
        }
        return def;
    }

    @Override
    public void setLastTicked(String identifier) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        tickedMap.put(identifier, System.currentTimeMillis());

    }

    @Override
    public void setLastTicked(String identifier, long time) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        tickedMap.put(identifier, time);
    }

    @Override
    public void setLastTicked(CustomEnchant customEnchant, long time) {
        // Enchant timers are keyed by the enchant's name, so two enchants with the same name share
        // one entry.
        String tag = customEnchant.getName();
        this.setLastTicked(tag, time);
    }

    @Override
    public long getLastTicked(CustomEnchant customEnchant) {
        String tag = customEnchant.getName();
        return this.getLastTickedNew(tag);
    }

    @Override
    public void msg(String identifier, long cooldown, String message) {
        // Message throttle: when fewer than cooldown milliseconds have passed since the last send
        // under "msg-" plus the identifier, the message is dropped. With a 5000 ms cooldown and a
        // last send 3000 ms ago, nothing is sent; after 5000 ms the timestamp is refreshed and the
        // message goes out.
        if (this.getLastTicked("msg-" + identifier) < cooldown) {
            return;
        }
        this.setLastTicked("msg-" + identifier);
        this.msg(message);
    }

    @Override
    public void msg(String identifier, long cooldown, Lang lang) {
        if (this.getLastTicked("msg-" + identifier) < cooldown) {
            return;
        }
        this.setLastTicked("msg-" + identifier);
        this.msg(lang);
    }

    @Override
    public boolean isAvailableByLastTicked(CustomEnchant customEnchant) {
        if (tickedMap == null) {
            tickedMap = new HashMap<>();
        }
        String tag = customEnchant.getName();
        Long ticked = tickedMap.get(tag);
        // For enchant keys the stored value is read as the moment the enchant becomes usable
        // again. A value of now+2000 gives false for the next 2000 ms and true after that. A
        // missing entry, or one below 1, counts as available immediately.
        if (ticked != null && ticked >= 1L) {
            return System.currentTimeMillis() > ticked;
        }
        return true;
    }

    @Override
    public void setObject(String identifier, Object object) {
        objectMap.put(identifier, object);
    }

    @Override
    public Object getObject(String identifier) {
        return objectMap.get(identifier);
    }

    @Override
    public void removeObject(String identifier) {
        objectMap.remove(identifier);
    }

    @Override
    public <T> T getObject(String identifier, Class<T> clazz) {
        // Returns null both when the key is missing and when the stored value is of another type,
        // because isInstance is false for null.
        Object o = objectMap.get(identifier);
        if (clazz.isInstance(o)) {
            return clazz.cast(o);
        }
        return null;
    }

    @Override
    public void openInventory(SynerenMenu menu) {
        menu.openMenu(this);
    }

    @Override
    public void cleanup() {
        // After this runs, only the methods that null-check their map rebuild it (isActive and the
        // tick methods). objectMap is cleared first, so no references outlive the member.
        activeMap = null;
        tickedMap = null;
        if (objectMap != null) {
            objectMap.clear();
            objectMap = null;
        }

    }


    @Override
    public List<String> getStrippedLore(ItemStack item) {
        List<String> strippedLore = new ArrayList<>();
        // Null items, air, items without meta and items without lore all produce an empty list
        // rather than null; each lore line is passed through Util.strip.
        if (item != null && item.getType() != Material.AIR && item.hasItemMeta()) {
            ItemMeta itemMeta = item.getItemMeta();
            if (itemMeta.hasLore()) {
                for (String lore : itemMeta.getLore()) {
                    String stripped = Util.strip(lore);
                    strippedLore.add(stripped);
                }
            }
        }
        return strippedLore;
    }

    @Override
    public boolean isForceMobAI() {
        // A player never reports forced mob AI, and the matching setter does nothing.
        return false;
    }

    @Override
    public void setForceMobAI(boolean enabled) {
    }

    @Override
    public void setSaveOnDisk(boolean enabled) {
        // Disk saving cannot be changed for player members, so any call throws.
        throw new UnsupportedOperationException("Can not do this on players");
    }

    @Override
    public boolean isSavingOnDisk() {
        return false;
    }


    public void setPlayer(Player player) {
        this.player = player;
    }
}
