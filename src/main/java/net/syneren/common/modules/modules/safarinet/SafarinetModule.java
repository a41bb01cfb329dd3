/*
 * Wires the net feature together. On enable it creates the settings, registers the command and the
 * listener, adds a GriefPrevention permission hook when that plugin is loaded, and then loads the
 * config. It also builds the net items. Empty nets carry their use count and a "null" mob marker
 * in NBT. Filled nets also carry the captured mob's type and details, which SafarinetListener
 * reads back when the mob is released.
 */
package net.syneren.common.modules.modules.safarinet;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.safarinet.hook.SafarinetGriefPreventionHook;
import net.syneren.common.modules.modules.safarinet.hook.SafarinetHook;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.EntityCategory;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Colorable;

public class SafarinetModule extends CommonModule {

    /**
     * Stays null until onEnable creates it. loadConfig and getItem depend on it existing.
     */
    private SafarinetSettings settings;
    /**
     * Each hook can veto a net's use at a location.
     */
    private final List<SafarinetHook> hooks = Lists.newArrayList();

    @Override
    public ModuleConfig setupConfig() {
        return new SafarinetConfig(this);
    }

    @Override
    public void onEnable() {
        settings = new SafarinetSettings(this);
        registerCommand(new SafarinetCommand(this));
        registerListener(new SafarinetListener(this));
        // The hook is added only when GriefPrevention is present. Without it the list stays empty
        // and every location is allowed.
        if (Bukkit.getServer().getPluginManager().getPlugin("GriefPrevention") != null) {
            hooks.add(new SafarinetGriefPreventionHook());
        }
        // Runs last because settings.load needs the settings object created above.
        loadConfig();
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    /**
     * Operators bypass every hook. Everyone else needs every hook to allow the use, and an empty
     * hook list allows it.
     */
    public boolean canUseHere(Member member, Location location) {
        if (member.isOp()) {
            return true;
        }

        for (SafarinetHook hook : hooks) {
            if (!hook.canUseSafarinet(member, location)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills the template with the use count and the "Empty" text, then sets the stack size.
     */
    public ItemStack getItem(int uses, int amount) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{uses}", uses)
                .append("{mob_type}", "Empty")
                .append("{use_lore}", "&a► Click a mob to capture");
        ItemStack itemStack = ItemBuilder.of(settings.getItem())
                .setName(Util.placeholder(settings.getItem().getName(), placeholderBuilder.getPlaceholders()))
                .setLore(settings.getItem().getLore(), placeholderBuilder)
                .toItemStack();
        itemStack.setAmount(amount);

        // When SafeNBT.get returns null, the item comes back without the "safarinet" key, and the
        // listener then ignores it.
        SafeNBT nbt = SafeNBT.get(itemStack);
        if (nbt != null) {
            nbt.setInt("safarinet", uses);
            // The string "null" marks an empty net
            nbt.setString("mob", "null");
            return nbt.apply(itemStack);
        }

        return itemStack;
    }

    public ItemStack getItem(int uses) {
        return getItem(uses, 1);
    }

    /**
     * Builds a filled net with a stack size of one.
     */
    public ItemStack getItem(int uses, EntityCategory mobType, LivingEntity entity) {
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{uses}", uses)
                .append("{mob_type}", mobType.getDisplayName())
                .append("{use_lore}", "&a► Right click to release your mob");
        ItemStack itemStack = ItemBuilder.of(settings.getItem())
                .setName(Util.placeholder(settings.getItem().getName(), placeholderBuilder.getPlaceholders()))
                .setLore(settings.getItem().getLore(), placeholderBuilder)
                .toItemStack();

        SafeNBT nbt = SafeNBT.get(itemStack);
        if (nbt != null) {
            nbt.setInt("safarinet", uses);
            // Stores the EntityType name. SafarinetListener.getMob(SafeNBT) looks that name up in
            // MobType and MobType_1_16.
            nbt.setString("mob", mobType.getEntityType().name());

            if (entity.getCustomName() != null) {
                nbt.setString("name", entity.getCustomName());
            }
            if (entity instanceof Ageable) {
                // Stored as text; "true" means the mob was not an adult.
                nbt.setString("baby", (!((Ageable) entity).isAdult() ? "true" : "false"));
            }
            if (entity instanceof Tameable) {
                if (((Tameable) entity).isTamed()) {
                    // Only tamed mobs get the key, and release only checks that the key exists.
                    nbt.setString("tamed", ((Tameable) entity).getOwner().getName());
                }
            }
            if (entity instanceof Colorable) {
                nbt.setString("color", ((Colorable) entity).getColor().name());
            }
            if (entity instanceof Villager) {
                nbt.setString("villager", ((Villager) entity).getProfession().name());
            }
            // Returns the item produced by apply, which carries the tags, rather than the stack
            // built above.
            return nbt.apply(itemStack);
        }

        return itemStack;
    }

    public SafarinetSettings getSettings() {
        return settings;
    }

    public List<SafarinetHook> getHooks() {
        return hooks;
    }
}
