/*
 * Holds one purchasable spawner as read from config: the mob type, the price, the menu slot, the
 * fragment kind to pay with and how many fragments are needed. Lombok's @Data generates the
 * getters and setters that the module and the shop command use.
 */
package net.syneren.common.modules.modules.fragmentspawnershop;

import lombok.Data;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.utils.mob.MobType;

@Data
public class FragmentSpawnerShopItem {

    private MobType type;
    private double price;
    private int slot;
    private Fragment fragment;
    private int fragmentsNeeded;
    /**
     * Stays 0 when the five-argument constructor is used. The module then sets it afterwards
     * through the generated setter.
     */
    private int prestigeFragmentsNeeded = 0;

    public FragmentSpawnerShopItem(MobType type, double price, int slot, Fragment fragment, int fragmentsNeeded) {
        this.type = type;
        this.price = price;
        this.slot = slot;
        this.fragment = fragment;
        this.fragmentsNeeded = fragmentsNeeded;
    }

    public FragmentSpawnerShopItem(MobType type, double price, int slot, Fragment fragment, int fragmentsNeeded,
            int prestigeFragmentsNeeded) {
        this.type = type;
        this.price = price;
        this.slot = slot;
        this.fragment = fragment;
        this.fragmentsNeeded = fragmentsNeeded;
        this.prestigeFragmentsNeeded = prestigeFragmentsNeeded;
    }
}
