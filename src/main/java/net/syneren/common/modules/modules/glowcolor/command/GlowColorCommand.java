/*
 * Opens the glow color selection menu and applies a choice when an item is clicked.
 * onPlayerCommand builds the menu from the module's configured color entries, or from every
 * GlowColor except NONE when none are configured, then adds filler items and opens it. Each color
 * item gets a click handler from addItemToMenu that checks permission, toggles the color and
 * glowing, and updates the NametagEdit color. createColorIfAbsent registers a NametagEdit team per
 * group or name and color, using the handler and manager the static block reads once when the
 * class loads.
 */
package net.syneren.common.modules.modules.glowcolor.command;

import com.cryptomorin.xseries.XSound;
import com.nametagedit.plugin.NametagEdit;
import com.nametagedit.plugin.NametagHandler;
import com.nametagedit.plugin.NametagManager;
import com.nametagedit.plugin.api.NametagAPI;
import com.nametagedit.plugin.api.data.FakeTeam;
import com.nametagedit.plugin.api.data.GroupData;
import com.nametagedit.plugin.api.data.INametag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.glowcolor.GlowColorConfigItem;
import net.syneren.common.modules.modules.glowcolor.GlowColorMember;
import net.syneren.common.modules.modules.glowcolor.GlowColorModule;
import net.syneren.common.modules.modules.glowcolor.api.GlowColor;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.ChatColor;

public class GlowColorCommand extends Command<GlowColorMember> {

    private final GlowColorModule module;

    public GlowColorCommand(GlowColorModule module) {
        super("glowcolor");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(GlowColorMember member, String label, String[] args) {
        SynerenMenu<Member> menu = new SynerenMenu<>(module.getTitle(), module.getRows());
        List<GlowColorConfigItem> items = module.getColorConfigItems();
        if(items != null && !items.isEmpty()) {
            for (GlowColorConfigItem glowColorConfigItem : items) {
                ConfigItem configItem = glowColorConfigItem.getConfigItem();
                ItemBuilder item = ItemBuilder.of(configItem);
                GlowColor color = glowColorConfigItem.getColor();

                // Custom lore from config takes precedence; the API's handleItemBuilder hook runs
                // only when that lore is empty, and its default does nothing.
                if(module.getCustomItemLore() != null && !module.getCustomItemLore().isEmpty()) {
                    item.addLoreLines(module.getCustomItemLore());
                } else {
                    module.getGlowModuleApi().handleItemBuilder(item, member, color);
                }

                addItemToMenu(member, menu, color, item, configItem.getSlot());
            }
        } else {
            // Fallback when no color entries loaded: each constant except NONE goes into the next
            // empty slot, in CACHE order.
            for (GlowColor color : GlowColor.CACHE) {
                if(color != GlowColor.NONE) {
                    ItemBuilder item;
                    Color grizzlyColor = Color.fromChatColor(color.getChatColor());
                    // Uses the matching Color's stained glass when one exists, otherwise default
                    // stained glass dyed through translateChatColorToDyeColor.
                    if (grizzlyColor != null) {
                        item = new ItemBuilder(grizzlyColor.getStainedGlass());
                    } else {
                        item = new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlass())
                                .setDyeColor(Color.translateChatColorToDyeColor(color.getChatColor()));
                    }

                    item.setName(color + Util.replaceName(color.name()));

                    if(module.getCustomItemLore() != null && !module.getCustomItemLore().isEmpty()) {
                        item.addLoreLines(module.getCustomItemLore());
                    } else {
                        module.getGlowModuleApi().handleItemBuilder(item, member, color);
                    }

                    addItemToMenu(member, menu, color, item, menu.firstEmpty(menu.slots));
                }
            }
        }

        // Filler items are placed after all color items have been added.
        for (ConfigItem dummyItem : module.getDummyItems()) {
            menu.setItem(dummyItem.getSlot(), ItemBuilder.of(dummyItem).toItemStack());
        }

        menu.openMenu(member);
    }

    private void addItemToMenu(GlowColorMember member, SynerenMenu<Member> menu, GlowColor color, ItemBuilder item, int slot) {
        // Permission is checked on click, not when the menu is built, so every color is shown and
        // a locked one only answers with the error message and sound.
        menu.addMenuClick(item, type -> {
            if(!module.getGlowModuleApi().hasPermission(member, color)) {
                member.closeInventory();
                member.sendMessage("&c&l(!)&7 You cannot select this glow color.");
                member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
                return;
            }

            // Clicking the color already chosen toggles it off: the stored color becomes NONE,
            // glowing stops and the nametag color goes back to RESET.
            if (member.getGlowColor() != null && member.getGlowColor() == color) {
                member.setGlowColor(GlowColor.NONE);
                member.msg("&a&l(!)&7 Your glow color has been reset.");

                member.closeInventory();
                member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);

                Core.getCompatibilityAPI().setGlowing(member, false);
                NametagEdit.getApi().setColor(member.getPlayer(), ChatColor.RESET);

            } else {
                // createColorIfAbsent runs before setColor, so the team entry for this group and
                // color is already in the map when the color is applied.
                Core.getCompatibilityAPI().setGlowing(member, true);
                createColorIfAbsent(color, member);
                NametagEdit.getApi().setColor(member.getPlayer(), color.getChatColor());
                member.setGlowColor(color);
                member.msg("&a&l(!)&7 Your glow color is now " + color.getChatColor() + color.getName() + "&7.");

                member.closeInventory();
                member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
            }
        }, slot);
    }

    /**
     * Names of teams already registered, shared by all instances and never pruned, so each group
     * and color pair is inserted once per class load.
     */
    private static final List<String> added = new ArrayList<>();
    private static NametagHandler nametagHandler;
    private static NametagManager nametagManager;
    // NametagEdit keeps its handler and manager private, so they are read via reflection
    static {
        // If either lookup fails, the trace is printed and the failed field stays null, which
        // makes createColorIfAbsent return at once.
        try {
            Field field = NametagAPI.class.getDeclaredField("handler");
            field.setAccessible(true);
            nametagHandler = (NametagHandler) field.get(NametagEdit.getApi());

            field = NametagAPI.class.getDeclaredField("manager");
            field.setAccessible(true);
            nametagManager = (NametagManager) field.get(NametagEdit.getApi());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createColorIfAbsent(GlowColor color, Member member) {
        if(nametagHandler == null || nametagManager == null) return;

        try {
            INametag data = nametagHandler.getAvailableNameTag(member.getPlayer());
            // Key is the group name when the nametag comes from a group, else the player name,
            // joined to the lower-cased color; for example, group vip with RED gives vip-red.
            String name = (data instanceof GroupData ? ((GroupData)data).getGroupName() : member.getName()) + "-" + color.name().toLowerCase();

            // Checked before the null test on data, and a null nametag returns without recording
            // the name, so it is tried again on the next selection.
            if(added.contains(name)) return;

            if(data == null) return;

            // The manager's TEAMS map is read by reflection on each call that gets this far.
            Field field = nametagManager.getClass().getDeclaredField("TEAMS");
            field.setAccessible(true);
            Map<String, FakeTeam> TEAMS = (Map<String, FakeTeam>) field.get(nametagManager);

            // putIfAbsent keeps any team already stored under the name; the new team copies the
            // nametag's prefix, suffix and sort priority and takes the color's chat color.
            TEAMS.putIfAbsent(
                    name,
                    new FakeTeam(data.getPrefix(), data.getSuffix(), data.getSortPriority(), color.getChatColor(), false)
            );

            added.add(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
