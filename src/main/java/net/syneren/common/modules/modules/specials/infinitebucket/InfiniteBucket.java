/*
 * Registers the infinite bucket special and builds its items. getItem makes a single bucket of the
 * type's material and name. It then tags the bucket with the type's enum name under the NBT key
 * infiniteBucket, which the listener uses to recognise and recharge it.
 */
package net.syneren.common.modules.modules.specials.infinitebucket;

import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public class InfiniteBucket extends SpecialsItem {

    public InfiniteBucket(SpecialsModule module) {
        super(module, "infinitebucket");
    }

    public ItemStack getItem(InfiniteBucketType type) {
        ItemBuilder builder = new ItemBuilder(type.getMaterial())
                .setAmount(1);

        builder.setName(type.getName());
        builder.addLoreLines("&7This bucket will never go empty.", "&7Charges every time you use it.");

        ItemStack itemStack = builder.toItemStack();
        SafeNBT safeNBT = SafeNBT.get(itemStack);

        // When SafeNBT returns null, the untagged bucket is returned, and the listener will treat
        // it as an ordinary bucket.
        if (safeNBT != null) {
            safeNBT.setString("infiniteBucket", type.name());
            return safeNBT.apply(itemStack);
        }

        return itemStack;
    }

    @Override
    public void onEnable() {
        registerListener(new InfiniteBucketListener(this));
        registerCommand(new InfiniteBucketCommand(this));
    }

    @Override
    public void onDisable() {
    }
}
