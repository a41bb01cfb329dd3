/*
 * Provides a three-row menu where a player combines two single fragments into one resulting
 * fragment. Fragments clicked in the player's own inventory move into the two input slots, each
 * change recomputes the result slot from the module's recipes, clicking an input hands it back,
 * and clicking the result closes the menu and gives the player the fused fragment. The close
 * handler returns any inputs still in the menu unless the player's name is in the ignored-close
 * set, which is how a completed fusion consumes its inputs.
 */
package net.syneren.common.modules.modules.fragments.fusion;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class FragmentFusionGUI extends SynerenMenu<Member> {

    /**
     * Slot layout on the 27-slot grid: inputs at 10 and 16, result at 13 between them, arrow heads
     * at 12 and 14.
     */
    public static final int FIRST_SLOT = 10;
    public static final int SECOND_SLOT = 16;
    public static final int RESULT_SLOT = 13;

    public FragmentFusionGUI(Member member, FragmentsModule module) {
        super("Fragments Fusion", 3);
        // All other slots are filled with unnamed black panes as a frame.
        for (int i = 0; i < getInventory().getSize(); i++) {
            if (i == FIRST_SLOT || i == RESULT_SLOT || i == SECOND_SLOT || i == 12 || i == 14) {
                continue;
            }
            setItem(i, new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE).setName(" "));
        }
        //Right Arrow
        setItem(12, new ItemBuilder(XMaterial.PLAYER_HEAD).setName("&d&l>").setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDE1Y2U4NDQ4YWNiZDhlNjBjOWI2ZTkzZjQwNjJhMjAzYzQzNGFlYzUwNjgwZDlmMGQwMjhiN2MwOTEyNTczOCJ9fX0="));
        //Left Arrow
        setItem(14, new ItemBuilder(XMaterial.PLAYER_HEAD).setName("&d&l<").setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzk2MTcwMjJjZjlhMWQ1YTg2MDZjMDZlMzg5NGMzMTA4NzRkZmFkMjc2OTA3OTNkNjc1NjkwMTY1OGM2ZTA2NCJ9fX0="));

        setAllowItemPickup(false);
        setCloseHandler(e -> {
            // Set only after a result is taken, so the inputs are consumed instead of being
            // returned.
            if (getIgnoredClose().contains(member.getName())) {
                return;
            }
            ItemStack first = getItem(FIRST_SLOT);
            ItemStack second = getItem(SECOND_SLOT);

            if (first != null) {
                member.getInventory().addItem(first);
            }
            if (second != null) {
                member.getInventory().addItem(second);
            }
        });
        setClickHandler(e -> {
            if (e.getClickedInventory() == null) {
                return;
            }
            // Clicks in the player's own inventory try to load a fragment into the menu.
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) {
                ItemStack currentItem = e.getCurrentItem();
                if (currentItem == null || currentItem.getType() == Material.AIR) {
                    return;
                }
                Fragment byItem = module.getByItem(currentItem);
                if (byItem == null) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    member.msgPrefix("&c", "You can only fuse together two fragments. Please select a fragment.");
                    return;
                }
                // Stacks are rejected so each input slot holds exactly one fragment and clearing
                // the player's slot below takes only that one.
                if (currentItem.getAmount() > 1) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    member.msgPrefix("&c", "You can only fuse together fragments that are not stacked together.");
                    return;
                }

                int emptySlot = firstEmptyCraftSlot();
                if (emptySlot == -1) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }
                // The source slot is emptied before the item is placed, moving rather than copying
                // it.
                member.getInventory().setItem(e.getSlot(), new ItemStack(Material.AIR));

                setItem(emptySlot, currentItem);

                findResult(module);

                member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                return;
            }
            // Clicking a filled input slot clears it, recomputes the result and then returns the
            // item to the player.
            if (e.getSlot() == FIRST_SLOT || e.getSlot() == SECOND_SLOT) {
                ItemStack item = e.getInventory().getItem(e.getSlot());
                if (item == null || item.getType() == Material.AIR) {
                    return;
                }
                member.playSound(XSound.UI_BUTTON_CLICK);
                setItem(e.getSlot(), new ItemStack(Material.AIR));

                findResult(module);

                member.getInventory().addItem(item);
            }
            if (e.getSlot() == RESULT_SLOT) {
                ItemStack item = getItem(RESULT_SLOT);
                if (item == null || item.getType() == Material.AIR) {
                    return;
                }
                // The name must be in the ignored set before closing, because closing runs the
                // close handler, which would otherwise hand back both inputs as well as the
                // result.
                getIgnoredClose().add(member.getName());
                member.closeInventory();
                member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                Util.giveItemStack(member, item);
            }


        });
    }

    /**
     * Clears the result slot whenever either input is empty, is not a known fragment or has no
     * recipe together; otherwise shows a copy of one unit of the recipe's output.
     */
    private void findResult(FragmentsModule module) {
        ItemStack first = getItem(FIRST_SLOT);
        ItemStack second = getItem(SECOND_SLOT);
        if (first == null || second == null) {
            setItem(RESULT_SLOT, new ItemStack(Material.AIR));
            return;
        }
        if (first.getType() == Material.AIR || second.getType() == Material.AIR) {
            setItem(RESULT_SLOT, new ItemStack(Material.AIR));
            return;
        }

        Fragment fragmentA = module.getByItem(first);
        Fragment fragmentB = module.getByItem(second);
        if (fragmentA == null || fragmentB == null) {
            setItem(RESULT_SLOT, new ItemStack(Material.AIR));
            return;
        }

        Fragment fromRecipe = module.getFromRecipe(fragmentA, fragmentB);
        if (fromRecipe == null) {
            setItem(RESULT_SLOT, new ItemStack(Material.AIR));
            return;
        }
        setItem(RESULT_SLOT, fromRecipe.getFragment(1).clone());
    }

    /**
     * Prefers the first input slot; returns -1 when both are filled, which the click handler
     * treats as a full menu and only plays a failure sound.
     */
    public int firstEmptyCraftSlot() {
        if (getItem(FIRST_SLOT) == null || getItem(FIRST_SLOT).getType() == Material.AIR) {
            return FIRST_SLOT;
        }
        if (getItem(SECOND_SLOT) == null || getItem(SECOND_SLOT).getType() == Material.AIR) {
            return SECOND_SLOT;
        }
        return -1;
    }
}
