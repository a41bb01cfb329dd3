/*
 * Shows a boss suit's fifteen levels as a snaking path of tiles and lets the holder upgrade the
 * suit one level at a time. The upgrade view works on the item in hand and its held slot; the
 * preview view works on a clone of the suit's helmet and ignores clicks. Level and kill count come
 * from the suit info read off the item. The update handler builds the tiles and closes the menu
 * when the held item is gone or has no suit info. A successful upgrade writes the item returned by
 * increaseSuitExp back into the held slot.
 */
package net.syneren.common.modules.modules.mobsuits.gui;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsStatistics;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LoreUtil;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@Getter
public class BossSuitUpgrade extends SynerenMenu<Member> {

    private final MobsuitsMember member;
    private final ItemStack suit;
    /**
     * Kept without a getter; used to record view and upgrade statistics.
     */
    @Getter(AccessLevel.NONE)
    private final BossSuit type;
    private final int slot;
    /**
     * Not final: in preview mode the update handler swaps a null map for an empty one so the kill
     * lookup defaults to 0.
     */
    private Map<DetailType, Integer> details;
    private final int currentLevel;
    private final Map<Integer, String[]> bonuses;
    private final boolean preview;

    public BossSuitUpgrade(MobsuitsMember member, BossSuit type) {
        super("Upgrade Boss Suit", 6);
        this.member = member;
        // The upgrade view captures the stack in hand; isItemGone later compares the held slot
        // against this stack.
        this.suit = member.getPlayer().getItemInHand();
        this.type = type;
        this.slot = this.member.getInventory().getHeldItemSlot();
        this.details = MobsuitsUtil.getApi().getSuitInfo(suit);
        // The level defaults to 1 when the item has no suit info or no LEVEL entry.
        this.currentLevel = details == null ? 1 : details.getOrDefault(DetailType.LEVEL, 1);
        this.bonuses = Maps.newHashMap();
        // Bonus text keyed by level; levels 5, 10 and 15 get bonus tiles in getIcon while still
        // locked.
        bonuses.put(5, new String[] {"Deal more damage to the boss of", "which you are wearing the suit."});
        bonuses.put(10, new String[] {"Receive less damage from the boss of", "which you are wearing the suit."});
        bonuses.put(15, new String[] {"Boosts the chance of getting special drops", "from the boss of which you are wearing the suit."});
        this.preview = false;
    }

    public BossSuitUpgrade(MobsuitsMember member, BossSuit type, boolean preview) {
        super((preview ? "Boss Suit Preview" : "Upgrade Boss Suit"), 6);
        this.member = member;
        // Preview works on a copy of the helmet, so nothing in this menu touches the player's
        // inventory.
        this.suit = type.getHelmet().toItemStack().clone();
        this.type = type;
        this.slot = this.member.getInventory().getHeldItemSlot();
        this.details = MobsuitsUtil.getApi().getSuitInfo(suit);
        this.currentLevel = details == null ? 1 : details.getOrDefault(DetailType.LEVEL, 1);
        this.bonuses = Maps.newHashMap();
        bonuses.put(5, new String[] {"Deal more damage to the boss of", "which you are wearing the suit."});
        bonuses.put(10, new String[] {"Receive less damage from the boss of", "which you are wearing the suit."});
        bonuses.put(15, new String[] {"Boosts the chance of getting special drops", "from the boss of which you are wearing the suit."});
        this.preview = preview;
        // Each preview construction counts as one view in the statistics.
        if (preview) MobsuitsStatistics.addBossSuitViewed(type);
    }

    /**
     * Preview never counts as gone; otherwise the remembered slot must hold a non-null stack equal
     * to the captured one, so a moved or changed item closes the menu.
     */
    public boolean isItemGone() {
        if (isPreview()) return false;
        return member.getInventory().getItem(slot) == null
                || !member.getInventory().getItem(slot).equals(suit);
    }

    public void open() {
        setUpdateHandler(() -> {
            // Non-preview menus with no suit info close at once; preview continues with an empty
            // map.
            if (isItemGone() || (details == null && !preview)) {
                member.closeInventory();
                return;
            }
            if (details == null) details = new HashMap<>();
            // The kill count is read once per handler run and shared by every tile's click handler
            // below.
            int currentKills = details.getOrDefault(DetailType.KILLS, 0);
            // Level n sits at slots.get(n - 1); with 9 slots per row the path runs down column 2,
            // across, up column 4, across and down column 6, so level 1 is slot 2 and level 15 is
            // slot 42.
            List<Integer> slots = new ArrayList<>(Arrays.asList(
                    2,
                    11,
                    20,
                    29,
                    38,
                    39,
                    40,
                    31,
                    22,
                    13,
                    14,
                    15,
                    24,
                    33,
                    42));
            for (int i = 0; i < slots.size(); i++) {
                // Shadows the field; this.slot further down still means the held item slot.
                Integer slot = slots.get(i);
                int level = i + 1;
                addMenuClick(getIcon(level, slot), clickType -> {
                    if (preview) {
                        return;
                    }
                    // Only the tile of the current level upgrades, and it needs the kills for the
                    // next level, e.g. at level 3 the check is against neededMobKills(4).
                    if (level == currentLevel) {
                        int neededKills = MobsuitsUtil.neededMobKills(level+1);
                        // The item is rechecked at click time since it may have moved after the
                        // tiles were built.
                        if (isItemGone()) {
                            member.closeInventory();
                            return;
                        }
                        if (currentKills < neededKills) {
                            member.closeInventory();
                            member.msg("&c&l(!)&c Your Boss Suit does not have enough experience yet. (" + currentKills + "/" + neededKills + ")");
                            return;
                        }
                        member.closeInventory();
                        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                        member.msg("&a&l(!)&a Successfully upgraded this boss suit!");
                        MobsuitsStatistics.addBossSuitUpgraded(type);
                        // The upgraded stack from increaseSuitExp replaces whatever is in the slot
                        // recorded at construction.
                        member.getInventory().setItem(this.slot, MobsuitsUtil.getApi().increaseSuitExp(member, suit, details, 1, true));
                    }
                }, slot);
            }
        });
        openMenu(member);
    }

    /**
     * Picks a tile style by comparing level with currentLevel, e.g. at level 5: levels 1–4 show
     * unlocked, 5 shows the suit, 10 and 15 show bonus tiles, the rest show locked.
     */
    public ItemBuilder getIcon(int level, int slot) {
        ItemBuilder icon = new ItemBuilder(Material.STAINED_GLASS_PANE);
        // Once the suit is past level 1, slot 0 gets an empty tile.
        if (currentLevel > 1 && slot == 0) return new ItemBuilder(Material.AIR);

        // Order matters: already unlocked levels come first, then bonus levels other than the
        // current one, so at level 5 the level 5 tile shows the suit.
        if (currentLevel > level) {
            icon.setDurability(5);
            icon.setName("&a&lUnlocked");
            icon.setLore("&7You already unlocked level " + level,
                    "&7don't look here anymore. Instead",
                    "&7work on getting everything unlocked!");
        } else if (bonuses.containsKey(level) && level != currentLevel) {
            String[] bonus = bonuses.get(level);
            icon.setDurability(4);
            icon.setName("&c&lLevel " + level + " not unlocked yet");
            icon.setLore("&7You haven't reached this level yet",
                    "&7upgrade your suit now, and get",
                    "&7the amazing bonuses!",
                    "",
                    "&e▏ &lBonuses:");
            for (String s : bonus) {
                icon.addLoreLines("&e▏  &f" + s);
            }
            icon.addLoreLines("", "&c▏ &c&lUnlock it with:",
                    "&c▏  &fSuit Experience: &e" + Util.format(MobsuitsUtil.neededMobKills(level)));
        } else if (level == currentLevel) {
            // The current tile is built from the suit stack itself, with new lore plus the suit
            // API's priority lines taken from the item's lore.
            icon = new ItemBuilder(suit);
            icon.setLore("&7This is your current level!",
                    "&7Try to reach next level before",
                    "&7you are able to unlock all the bonuses");
            icon.addLoreLines(LoreUtil.getLoreFromSpecificPriority(suit.getItemMeta().getLore(), MobsuitsUtil.getApi()));
            icon.addLoreLines("&a&lClick&7 to upgrade!");
        } else {
            // Levels above the current one that carry no bonus.
            icon.setDurability(14);
            icon.setName("&c&lLevel " + level + " not unlocked yet");
            icon.setLore("&7You haven't reached this level yet",
                    "&7upgrade your suit now!",
                    "",
                    "&c▏ &c&lUnlock it with:",
                    "&c▏  &e▪ &fSuit Experience: &e" + Util.format(MobsuitsUtil.neededMobKills(level)));
        }
        return icon;
    }
}
