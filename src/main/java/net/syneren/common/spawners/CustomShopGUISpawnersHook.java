package net.syneren.common.spawners;

/**
 * The spawner hook for the custom ShopGUIPlus build, which offers the same spawner provider API as
 * the public one.
 */
public class CustomShopGUISpawnersHook extends PublicShopGUISpawnersHook {
}
