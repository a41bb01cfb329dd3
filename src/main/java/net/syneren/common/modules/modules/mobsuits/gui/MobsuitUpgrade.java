/*
 * A six-row menu lays out a mob suit's 25 levels as a winding path of icons and lets the holder
 * spend experience to raise the suit one level. Each constructor records the suit item, the held
 * slot and the suit's stored details (level, kills), then calls doBonus to fill the per-level
 * bonus text. open installs an update handler that closes the menu once the held item no longer
 * matches, builds one icon per level with getIcon, and attaches a click action to each. Only the
 * icon for the current level acts: it checks kills and experience, charges the experience, and
 * writes the upgraded item back into the recorded slot. In preview mode the item checks and click
 * actions are skipped.
 */
package net.syneren.common.modules.modules.mobsuits.gui;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LoreUtil;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MobsuitUpgrade extends SynerenMenu<Member> {

    private final MobsuitsMember member;
    private final ItemStack suit;
    private final Mobsuit type;
    /**
     * Hotbar slot the suit was held in when the menu was built; isItemGone compares against it and
     * a successful upgrade writes back into it.
     */
    private final int slot;
    /**
     * May be null; open then closes the menu, except in preview, where it is replaced by an empty
     * map.
     */
    private Map<DetailType, Integer> details;
    /**
     * Fixed when the menu is built, defaulting to 1 when the suit stores no level, so it does not
     * follow an upgrade made while the menu stays open.
     */
    private final int currentLevel;
    /**
     * Maps a level number to the lore lines listed for that level; the map is filled by doBonus.
     */
    private Map<Integer, String[]> bonuses;

    private final boolean preview;

    public MobsuitUpgrade(MobsuitsMember member, Mobsuit type) {
        super("Upgrade Mobsuit", 6);
        this.member = member;
        // The suit is whatever the player holds, and isItemGone later compares it by equals with
        // the contents of the recorded slot.
        this.suit = member.getPlayer().getItemInHand();
        this.type = type;
        this.slot = this.member.getInventory().getHeldItemSlot();
        this.details = MobsuitsUtil.getApi().getSuitInfo(suit);
        this.currentLevel = details.getOrDefault(DetailType.LEVEL, 1);

        this.doBonus();

        this.preview = false;
    }

    /**
     * Keys are level numbers. Exp-booster suits get loot and coin text at multiples of 5 plus
     * experience text at 7, 12, 17 and 22, while other suits get text at multiples of 5 only.
     * EntityListener applies effects at matching thresholds.
     */
    private void doBonus() {
        bonuses = Maps.newHashMap();

        if(type.isExpBoosters()) {
            bonuses.put(5, new String[] { "50% chance for double loot" });
            bonuses.put(10, new String[] { "50% chance to drop 2 mob coins" });
            bonuses.put(15, new String[] { "75% chance for double loot" });
            bonuses.put(20, new String[] { "Always double loot" });
            bonuses.put(25, new String[] { "50% chance to drop 3 mob coins" });

            bonuses.put(7, new String[] { "25% Extra Experience Drops" });
            bonuses.put(12, new String[] { "50% Extra Experience Drops" });
            bonuses.put(17, new String[] { "75% Extra Experience Drops" });
            bonuses.put(22, new String[] { "100% Extra Experience Drops" });
        } else {
            bonuses.put(5, new String[]{"50% chance for double loot", "2x head drop chance"});
            bonuses.put(10, new String[]{"Drop 2 heads", "3x head drop chance"});
            bonuses.put(15, new String[]{"Drop 3 heads", "Double EXP", "4x head drop chance"});
            bonuses.put(20, new String[]{"Drop 4 heads", "Always double loot"});
            bonuses.put(25, new String[]{"Drop 5 heads", "Triple EXP"});
        }
    }

    /**
     * Works on a clone of the suit type's plain helmet instead of the held item, so the player's
     * inventory is neither read for the suit nor changed. The slot is still recorded but goes
     * unused while preview is true.
     */
    public MobsuitUpgrade(MobsuitsMember member, Mobsuit type, boolean preview) {
        super(preview ? "Mobsuit Preview" : "Upgrade Mobsuit", 6);
        this.member = member;
        this.suit = type.getPlainHelmet().toItemStack().clone();
        this.type = type;
        this.slot = this.member.getInventory().getHeldItemSlot();
        this.details = MobsuitsUtil.getApi().getSuitInfo(suit);
        this.currentLevel = details.getOrDefault(DetailType.LEVEL, 1);

        this.doBonus();

        this.preview = preview;
    }

    /**
     * True when the recorded slot is empty or holds an item not equal to the captured suit, for
     * example after the player moves it; always false in preview.
     */
    public boolean isItemGone() {
        if(preview) {
            return false;
        }

        return member.getInventory().getItem(slot) == null || !member.getInventory().getItem(slot).equals(suit);
    }

    public void open() {
        setUpdateHandler(() -> {
            // Runs first so that a suit that has left its slot, or that carries no details, cannot
            // be upgraded from stale icons.
            if(isItemGone() || (details == null && !preview)) {
                member.closeInventory();
                return;
            }

            // Only reached in preview with no detail data; the empty map makes kills read as 0.
            if(details == null) {
                details = new HashMap<>();
            }

            int currentKills = details.getOrDefault(DetailType.KILLS, 0);
            // The 25 slots snake down column 0, along the bottom row, up column 2, and so on to
            // column 8. The index plus one is the level, so slot 0 is level 1 and slot 44 is level
            // 25.
            List<Integer> slots = new ArrayList<>(Arrays.asList(0, 9, 18, 27, 36, 37, 38, 29, 20, 11, 12, 13, 22, 31, 40, 41, 42, 33, 24, 15, 16, 17, 26, 35, 44));
            for(int i = 0; i < slots.size(); i++) {
                // This local shadows the field: it is the menu position, while the upgrade below
                // writes to this.slot.
                Integer slot = slots.get(i);
                int level = i + 1;

                addMenuClick(getIcon(level, slot), (click) -> {
                    if(preview) {
                        return;
                    }

                    // Only the current-level icon upgrades, and it checks the cost of the next
                    // level. For example, a level-4 suit needs neededMobKills(5) and
                    // neededUpgradeCost(5).
                    if(level == currentLevel) {
                        int neededKills = MobsuitsUtil.neededMobKills(level + 1);
                        int neededExp = MobsuitsUtil.neededUpgradeCost(level + 1);

                        // Checked again at click time, since the player may have moved the suit
                        // after the icons were built.
                        if(isItemGone()) {
                            member.closeInventory();
                            return;
                        }

                        // currentKills was read when the handler ran, not at the moment of the
                        // click.
                        if (currentKills < neededKills) {
                            member.closeInventory();
                            member.msg("&c&l(!)&c You do not have enough mob kills yet. (" + currentKills + "/" + neededKills + ")");
                            return;
                        }

                        if (member.getExperience() < neededExp) {
                            member.closeInventory();
                            member.msg("&c&l(!)&c You do not have enough experience.");
                            return;
                        }
                        // Experience is taken and the menu closed before the slot receives the
                        // result of increaseSuitExp, called with an amount of 1 and the flag true.
                        member.takeExperience(neededExp);
                        member.closeInventory();
                        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                        member.msg("&a&l(!)&a Successfully upgraded this mob suit!");

                        this.member.getInventory().setItem(this.slot, MobsuitsUtil.getApi().increaseSuitExp(member, suit, details, 1, true));
                    }
                }, slot);
            }
        });
        openMenu(member);
    }

    /**
     * Picks one branch per level. Lower levels show lime Unlocked panes (durability 5), higher
     * bonus levels list their bonuses, the current level shows the suit itself, and any other
     * higher level shows a red pane (durability 14) with its kill and exp costs.
     */
    public ItemBuilder getIcon(int level, int slot) {
        ItemBuilder icon = new ItemBuilder(org.bukkit.Material.STAINED_GLASS_PANE);
        // Slot 0 holds level 1, so once the suit is past level 1 that icon becomes air instead of
        // an Unlocked pane.
        if(currentLevel > 1 && slot == 0) {
            return new ItemBuilder(Material.AIR);
        } else if(currentLevel > level) {
            icon.setDurability(5);
            icon.setName("&a&lUnlocked");
            icon.setLore("&7You already unlocked level " + level,
                         "&7don't look here anymore. Instead",
                         "&7work on getting everything unlocked!");
        } else if(bonuses.containsKey(level) && level != currentLevel) {
            String[] bonus = bonuses.get(level);
            icon.setDurability(4);

            // Only exp-booster keys (7, 12, 17, 22) are not multiples of 5; those panes use
            // durability 5, while multiples of 5 stay at durability 4 (yellow).
            if(level % 5 != 0) {
                icon.setDurability(5);
            }
            icon.setName("&c&lLevel " + level + " not unlocked yet");
            icon.setLore("&7You haven't reached this level yet",
                         "&7upgrade your suit now, and get",
                         "&7the amazing bonuses!",
                         "",
                         "&e▏ &lBonuses:"
            );
            for(String s : bonus) {
                icon.addLoreLines("&e▏  &e▪ &f" + s);
            }
            icon.addLoreLines("",
                    "&c▏ &c&lUnlock it with:",
                    "&c▏  &e▪ &f"+ type.getMobType().getName() +" Kills: &e" + Util.format(MobsuitsUtil.neededMobKills(level)),
                    "&c▏  &e▪ &fExp: &e" + Util.format(MobsuitsUtil.neededUpgradeCost(level))
            );
        } else if(level == currentLevel){
            icon = new ItemBuilder(suit);
            icon.setLore("&7This is your current level!",
                    "&7Try to reach next level before",
                    "&7you are able to unlock all the bonuses");
            // Appends a subset of the suit's existing lore, chosen by LoreUtil, under the
            // current-level header.
            icon.addLoreLines(LoreUtil.getLoreFromSpecificPriority(suit.getItemMeta().getLore(), MobsuitsUtil.getApi()));
            icon.addLoreLines("",
                    "&a&lClick&7 to upgrade!");
        } else {
            icon.setDurability(14);
            icon.setName("&c&lLevel " + level + " not unlocked yet");
            icon.setLore("&7You haven't reached this level yet",
                         "&7upgrade your suit now!",
                         "",
                         "&c▏ &c&lUnlock it with:",
                         "&c▏  &e▪ &f"+ type.getMobType().getName() +" Kills: &e" + Util.format(MobsuitsUtil.neededMobKills(level)),
                         "&c▏  &e▪ &fExp: &e" + Util.format(MobsuitsUtil.neededUpgradeCost(level))
            );
        }

        return icon;
    }

    public MobsuitsMember getMember() {
        return member;
    }

    public ItemStack getSuit() {
        return suit;
    }

    public Mobsuit getSuitType() {
        return type;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Returns the field itself, which open may have replaced with an empty map in preview.
     */
    public Map<DetailType, Integer> getDetails() {
        return details;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public Map<Integer, String[]> getBonuses() {
        return bonuses;
    }

    public boolean isPreview() {
        return preview;
    }
}
