/*
 * Shared base for every scroll. It holds the scroll's name, optional alternative names, lore lines
 * read from config under "Scrolls.<name>.Lore" and the materials it may be applied to. Subclasses
 * supply the item, the active lore marker and what applying does. This class puts the configured
 * lore on the item, recognises scroll items by display name and finds the scroll's marker line in
 * an item's lore. As a LorePriority it ranks counter scrolls 1 and all others 3, and it serializes
 * to its plain name.
 */
package net.syneren.common.customenchant.scrolls;

import com.cryptomorin.xseries.XMaterial;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.EnchantScroll;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LorePriority;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractScroll implements LorePriority, EnchantScroll, GsonSerializable {

    private final String name;
    private final String[] internalNames;

    private final List<String> lore = new ArrayList<>();
    private final List<Material> accept = new ArrayList<>();

    private String localActiveDisplay;
    private String noSpaceName;

    protected boolean forceDisabled;

    public AbstractScroll(String name, String... internalNames) {
        this.name = name;
        this.internalNames = internalNames;

        // Lore is read once, here, so the enchant handler's config must be loaded before any
        // scroll is built. If that config path is missing, lore stays empty.
        Config config = Core.getEnchantHandler().getConfig();
        if(config.contains("Scrolls." + name) && config.contains("Scrolls." + name + ".Lore")) {
            this.lore.addAll(config.getStringList("Scrolls." + name + ".Lore"));
        }
    }

    public abstract String getActiveDisplay();

    public abstract ItemBuilder getScrollItemInternal();

    public abstract boolean applyScroll(EnchantMember enchantMember, ItemStack item, InventoryClickEvent event);

    public ItemBuilder getScrollItem() {
        // Each call builds a fresh item from the subclass and replaces its lore with the
        // configured lines. getDisplayName and isScroll therefore build a new item on every call.
        return getScrollItemInternal().setLore(this.lore);
    }

    public String getDisplayName() {
        return getScrollItem().toItemStack().getItemMeta().getDisplayName();
    }

    public boolean isScroll(ItemStack scrollItem) {
        // Only exact display-name equality is checked; material and lore are ignored. The passed
        // item must have item meta.
        return getScrollItem().toItemStack().getItemMeta().getDisplayName().equals(scrollItem.getItemMeta().getDisplayName());
    }

    public boolean canScrollApply(ItemStack itemStack) {
        // Only the material is checked; with nothing registered in accept, the scroll applies to
        // no item.
        return this.accept.contains(itemStack.getType());
    }

    public void registerScrolls(List<Material> materials) {
        this.accept.addAll(materials);
    }

    public void registerScrolls(Material material) {
        this.accept.add(material);
    }

    public void registerScrolls(XMaterial material) {
        if(material.isSupported()) {
            this.accept.add(material.parseMaterial());
        }
    }

    @Override
    public ItemStack getScroll(int amount) {
        // The amount is set on a clone of the builder before the ItemStack is produced.
        return this.getScrollItem().clone().setAmount(amount).toItemStack();
    }

    /**
     * Default hook returns the scroll unchanged and ignores args.
     */
    public ItemStack handleExtra(ItemStack scroll, String[] args) {
        return scroll;
    }

    @Override
    public int getPriority() {
        // Counter scrolls get 1 and every other scroll 3; this is the value exposed to
        // LorePriorityHandler.
        if(this instanceof AbstractCounterScroll) {
            return 1;
        }
        return 3;
    }

    @Override
    public int getActiveIndex(List<String> loreLines) {
        // An active scroll matches a lore line only when the line equals the coloured marker
        // exactly. A counter scroll matches a line that starts with the marker, e.g. marker
        // "Kills: " matches "Kills: 12" at index 2, which gives 2. Any other scroll, or no match,
        // gives -1.
        String coloredActiveDisplay = getLocalActiveDisplay();

        if(coloredActiveDisplay != null) {
            int index = 0;
            for(String lore : loreLines) {
                if(isActiveScroll()) {
                    if(lore.equals(coloredActiveDisplay)) {
                        return index;
                    }
                }
                if(isCounterScroll()) {
                    if(lore.startsWith(coloredActiveDisplay)) {
                        return index;
                    }
                }
                index++;
            }
        }

        return -1;
    }

    public String getLocalActiveDisplay() {
        String activeDisplay = getActiveDisplay();
        if(activeDisplay == null) {
            return null;
        }

        // The coloured marker is cached on first use, so later changes to getActiveDisplay's
        // result are not seen.
        if(this.localActiveDisplay == null) {
            this.localActiveDisplay = Util.color(activeDisplay);
        }

        return this.localActiveDisplay;
    }

    public String getNoSpaceName() {
        if(this.noSpaceName == null) {
            // Spaces are stripped and the result is cached, e.g. "Kill Counter" becomes
            // "KillCounter". This is the key that getByName matches and ScrollStorage writes.
            this.noSpaceName = getName().replace(" ", "");
        }

        return this.noSpaceName;
    }

    public boolean isActiveScroll() {
        return this instanceof AbstractActiveScroll;
    }

    public boolean isCounterScroll() {
        return this instanceof AbstractCounterScroll;
    }

    @NotNull
    @Override
    public JsonElement serialize() {
        // Only the plain name is written, spaces included, not the space-free name.
        return JsonBuilder.primitive(name);
    }

    @Override
    public String getName() {
        return name;
    }

    public String[] getInternalNames() {
        return internalNames;
    }

    public List<String> getLore() {
        return lore;
    }

    public List<Material> getAccept() {
        return accept;
    }

    public boolean isForceDisabled() {
        return forceDisabled;
    }
}
