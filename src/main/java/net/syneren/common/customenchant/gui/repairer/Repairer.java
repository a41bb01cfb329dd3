/*
 * Runs the repairer command as a four-row chest menu in which a player places one damaged
 * equipment item and pays a fixed EXP cost to restore it. Slot 4 is the repair slot, holding an
 * item-frame placeholder whenever it is empty. The left 3x3 block confirms and the right 3x3 block
 * declines, and the `RepairType` entries add their own icons. The click handler routes each click
 * by what was clicked. The close handler gives back any item still in slot 4. `REPAIRER` must be
 * set active before the menu opens, because the close handler only returns the item while that
 * flag is present.
 */
package net.syneren.common.customenchant.gui.repairer;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.customenchant.CEType;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.RepairInfo;
import net.syneren.common.customenchant.RepairType;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Repairer extends Command<EnchantMember> {

    /**
     * Key of the active flag that marks a member as having an open repairer; the close handler
     * clears it and only then hands the item back.
     */
    public static final String REPAIRER = "in-repairer";
    /**
     * EXP taken for each confirmed repair; the chat messages and pane lore repeat the figure 500
     * as literal text, so they do not follow this constant.
     */
    public static final int COSTS_PER_PIECE = 500;

    public Repairer() {
        super("repairer");
    }

    @Override
    public String getName() {
        return Core.getType().getName() + " Repairer";
    }

    public void doesNotWantMessage(EnchantMember member) {
        member.msg("&c&l(!)&c The " + this.getName() + " doesn't want that item.");
        member.msg("&7He will only accept equipment.");
    }

    public void open(EnchantMember member) {
        RepairerGUI menu = new RepairerGUI(getName());
        // The item-frame placeholder marks slot 4 as empty; later checks compare against the
        // `ITEM_FRAME` type rather than against null or air.
        menu.setItem(Item.getItem(XMaterial.ITEM_FRAME.parseMaterial(), "&7Click on a item", Collections.singletonList("&7that needs repairing")), 4);
        menu.setItem(Item.getItem(XMaterial.ANVIL.parseMaterial(), "&e&lThe " + this.getName(), Arrays.asList("", "&e&l* &fwill repair items for 500 EXP.")), 22);

        // Repair info is built once when the menu opens, with 500 per piece; `repairClickables`
        // holds its icons so a click can be matched by `ItemStack` equality.
        Map<RepairType, RepairInfo> repairInfo = RepairType.getFullRepairInfo(member, COSTS_PER_PIECE);
        List<ItemStack> repairClickables = RepairType.filterIcons(repairInfo);
        // In nine-wide rows these slots form a 3x3 block to the left of the centre column (4, 13,
        // 22), and the decline block below is its mirror on the right.
        for (int i : Arrays.asList(1, 2, 3, 10, 11, 12, 19, 20, 21)) {
            menu.setItem(new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE.parseItem()).setName("&a&lConfirm Repair").addLoreLines("&7Click to&a &laccept&7 the repair.", "", "&ePrice:&f 500 EXP"), i);
        }

        for (int i : Arrays.asList(5, 6, 7, 14, 15, 16, 23, 24, 25)) {
            menu.setItem(new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem()).setName("&c&lDecline Repair").addLoreLines("&7Click to&c &ldecline&7 the repair.", "", "&ePrice:&f 500 EXP"), i);
        }

        for (RepairInfo info : repairInfo.values()) {
            info.getType().addToMenu(info, member, menu);
        }

        menu.setClickHandler(e -> {
            ItemStack item = e.getCurrentItem();
            if (item == null) {
                return;
            }

            // Only single items are handled; a click on a stack of two or more is ignored.
            if (item.getAmount() > 1) {
                return;
            }

            // True when the click landed in the menu itself rather than in the player's own
            // inventory; the holder is the `RepairerGUI`, as `getInventory` passes `this`.
            boolean clickedIsRepairer = e.getClickedInventory() != null && e.getClickedInventory().getHolder() instanceof RepairerGUI;
            if (item.getType() == Material.AIR) {
                if (item.getType() != Material.AIR && !clickedIsRepairer)
                    this.doesNotWantMessage(member);
                return;
            }

            // A repair-type icon was clicked. When its `onClick` reports success, that info's
            // items and cost are cleared and every cached type redraws its entry in the menu.
            if (repairClickables.contains(item)) {
                RepairInfo info = repairInfo.values().stream().filter(i -> i.getIcon().equals(item)).findFirst().orElse(null);
                if (info != null)
                    if (info.onClick(member, e.getClick())) {
                        info.getItems().clear();
                        info.setCosts(0);
                        for (RepairType t : RepairType.CACHE)
                            t.addToMenu(repairInfo.get(t), member, menu);
                    }
                return;
            }

            // Panes are recognised by their coloured display name, compared without regard to
            // case.
            if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equalsIgnoreCase(Util.color("&c&lDecline Repair"))) {
                member.closeInventory();
                return;
            }

            if (item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equalsIgnoreCase(Util.color("&a&lConfirm Repair"))) {
                // The EXP check comes before the slot check, so a player below 500 EXP is refused
                // even when slot 4 is empty; the item is left in slot 4.
                if (EXP.getTotalExperience(member) < COSTS_PER_PIECE) {
                    member.msg("&c&l(!)&c You do not have 500 EXP.");
                    member.closeInventory();
                    return;
                }

                ItemStack repaired = menu.getItem(4);
                if (repaired == null || repaired.getType() == Material.AIR || repaired.getType() == XMaterial.ITEM_FRAME.parseMaterial()) {
                    member.msg("&c&l(!)&c There is no item inside.");
                    member.closeInventory();
                    return;
                }

                // Durability 0 is undamaged. Slot 4 is reset to the placeholder before the item is
                // given back, so the close handler finds nothing left to return a second time.
                repaired.setDurability((short) 0);
                EXP.takeExp(member, COSTS_PER_PIECE);
                repaired = member.handleItemStack(repaired);
                menu.setItem(Item.getItem(XMaterial.ITEM_FRAME.parseMaterial(), "&7Click on a item", Collections.singletonList("&7that needs repairing")), 4);
                member.giveItem(repaired);
                member.msg("&a&l(!)&a You have successfully repaired your item.");
                return;
            }

            // Only types listed in `CEType.ALL` count as equipment; anything else falls through to
            // the refusal message further down.
            if (isItem(item)) {
                // Clicking the repair slot itself takes the item back out and restores the
                // placeholder.
                if (e.getRawSlot() == 4) {
                    e.setCurrentItem(Item.getItem(XMaterial.ITEM_FRAME.parseMaterial(), "&7Click on a item", Collections.singletonList("&7that needs repairing")));
                    member.giveItem(item);
                    member.playSound(XSound.UI_BUTTON_CLICK, 1F, 1F);
                    return;
                }

                // Slot 4 holds one item at a time; while it is occupied, clicks on other equipment
                // do nothing.
                if (menu.getItem(4).getType() != XMaterial.ITEM_FRAME.parseMaterial()) {
                    return;
                }

                // Blocks, and any type whose max durability is below 1, have no damage to restore.
                if (item.getType().isBlock() || item.getType().getMaxDurability() < 1) {
                    member.msg("&c&l(!)&c This item cannot be repaired.");
                    return;
                }

                if (item.getDurability() == 0) {
                    member.msg("&c&l(!)&c This item does not need repairing.");
                    return;
                }

                // The item is moved from the clicked slot into slot 4, so it exists in exactly one
                // place.
                e.setCurrentItem(Item.getItem(Material.AIR));
                menu.setItem(item, 4);
                member.playSound(XSound.UI_BUTTON_CLICK, 1F, 1F);
                return;
            }

            if (item.getType() == Material.AIR)
                return;

            // Only a non-equipment item clicked in the player's own inventory produces the
            // refusal; clicks inside the menu stay silent.
            if (!clickedIsRepairer)
                this.doesNotWantMessage(member);

        });
        // Returns an item left in slot 4 when the menu closes. The active flag is removed before
        // the item is given, so the item is handed out at most once per opening.
        menu.setInstantCloseHandler(e -> {
            ItemStack item = menu.getItem(4);
            if (item == null || item.getType() == Material.AIR || item.getType() == XMaterial.ITEM_FRAME.parseMaterial()) {
                return;
            }

            if (member.isActive(REPAIRER)) {
                member.removeActive(REPAIRER);
                member.giveItem(item);
            }
        });
        member.setActive(REPAIRER);
        menu.openMenu(member);
    }

    /**
     * Linear scan of the `CEType.ALL` material list, comparing the stack's type.
     */
    private static boolean isItem(ItemStack item) {
        for (Material mat : CEType.ALL.getItems())
            if (item.getType().equals(mat))
                return true;

        return false;
    }

    @Override
    public void onPlayerCommand(EnchantMember member, String label, String[] args) {
        this.open(member);
    }
}
