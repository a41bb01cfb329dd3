/*
 * Lets ShopGUIPlus turn entity types into this plugin's spawner items and back. The constructor
 * registers the object with the ShopGUIPlus API. After that, item requests go through MobType to
 * the global spawner system held by Spawners, and item lookups go straight to MobType.
 */
package net.syneren.common.spawners;

import net.brcdev.shopgui.ShopGuiPlusApi;
import net.brcdev.shopgui.exception.api.ExternalSpawnerProviderNameConflictException;
import net.brcdev.shopgui.spawner.external.provider.ExternalSpawnerProvider;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/**
 * Makes ShopGUIPlus sell and recognise this plugin's spawner items. Registers itself on creation.
 */
public class PublicShopGUISpawnersHook implements ExternalSpawnerProvider {

    public PublicShopGUISpawnersHook() {
        try {
            // A name conflict is only logged, so construction still succeeds even though the
            // provider is not registered.
            ShopGuiPlusApi.registerSpawnerProvider(this);
        } catch (ExternalSpawnerProviderNameConflictException e) {
            Logger.red("Could not register the spawner provider in ShopGUIPlus: " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "GrizzlySpawners";
    }

    @Override
    public ItemStack getSpawnerItem(EntityType entityType) {
        MobType mobType = MobType.getByEntityType(entityType);
        // An entity type with no MobType yields null instead of an item.
        if (mobType == null) {
            return null;
        }
        // The second argument asks for a single spawner.
        return Spawners.getSpawners().getSpawner(mobType, 1);
    }

    @Override
    public EntityType getSpawnerEntityType(ItemStack itemStack) {
        return MobType.getEntiyTypeFromItemStack(itemStack);
    }
}
