package net.syneren.common.modules.modules.chestshop.coin;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.chestshop.SynerenChestShop;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.PlayerInventoryHelper;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.nbt.SafeNBT;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

public class ChestShopCoinHandler {

    private final ChestShopModule module;

    private final ConfigItem coinLayout;

    /**
     * Default constructor for the handler
     *
     * @param module The chest shop module
     */
    public ChestShopCoinHandler(ChestShopModule module) {
        this.module = module;
        this.coinLayout = new ConfigItem(module.getConfig().getConfigurationSection("coin"), "item");
    }

    /**
     * Select or activate a coin from the member's inventory
     *
     * @param member The member
     * @param chestShop The shop
     */
    public void selectOrActivateCoin(Member member, SynerenChestShop chestShop) {
        // Collect all the coins from the player's inventory
        List<ChestShopCoin> coinsInInventory = getCoinsInInventory(member);

        // Check for no coins
        if (coinsInInventory.size() <= 0) {
            member.msg("&c&l(!)&c You do not have any Advertisement Coins in your inventory.");
            return;
        }

        // Check for one coin
        if (coinsInInventory.size() == 1) {
            // With exactly one coin stack it is used straight away, with no menu; one item is
            // taken from that stack.
            ChestShopCoin coin = coinsInInventory.get(0);

            PlayerInventoryHelper.removeItem(coin.getItemStack(), 1, member);
            chestShop.addAdvertiseCoin(coin);
            advertiseStarted(chestShop, member);
        } else {
            // Then there are many coins, so give the player a choice of the coins and allow him or her to select the coin
            int slot = 0;
            // The row count is capped at six, which is the largest chest menu. Each coin takes one
            // slot, so the capped count is only a lower bound on what fits.
            SynerenMenu<Member> menu = new SynerenMenu<>("Select a coin", Util.fitLines(Math.min(6, coinsInInventory.size())));

            for(ChestShopCoin coin : coinsInInventory) {
                menu.addMenuClick(new ItemBuilder(coin.getItemStack().clone()).addLoreLines("", "&a&lClick here&a to activate this coin"), clickType -> {
                    // Make sure the coin is still in the member inventory
                    if(!member.getInventory().contains(coin.getItemStack())) {
                        member.closeInventory();
                        member.msg("&c&l(!)&c That coin is no longer in your inventory.");
                        member.playSound(Sound.ENDERMAN_TELEPORT);
                        return;
                    }

                    // Remove the item and apply the coin to the shop
                    PlayerInventoryHelper.removeItem(coin.getItemStack(), 1, member);
                    chestShop.addAdvertiseCoin(coin);
                    advertiseStarted(chestShop, member);
                }, slot++);
            }

            // Open the menu for the member
            menu.openMenu(member);
        }
    }

    /**
     * Triggered when a coin is successfully applied to a player's shop
     *
     * @param chestShop The chest shop
     * @param member The member applying it
     */
    private void advertiseStarted(SynerenChestShop chestShop, Member member) {
        // Close inventory, we don't need to menu's to open
        member.closeInventory();
        member.playSound(Sound.LEVEL_UP);
        member.msg(String.format("&a&l(!)&a This shop is now advertised for %s", chestShop.getAdvertisementDisplay()));
    }

    /**
     * Get a list of all coins in the member's inventory
     *
     * @param member The member
     *
     * @return A list of coins
     */
    public List<ChestShopCoin> getCoinsInInventory(Member member) {
        List<ChestShopCoin> coins = new ArrayList<>();

        // Loop through the contents of the inventory
        for(ItemStack i : member.getInventory().getContents()) {
            // Empty slots in the contents array come back as null or AIR. Both are skipped before
            // the item meta and NBT are read.
            if(i == null) continue;
            if(i.getType() == Material.AIR) continue;

            // Check if the item has any NBT data
            if(!i.hasItemMeta()) continue;
            SafeNBT safeNBT = SafeNBT.get(i);
            if(safeNBT == null) continue;

            // Check for our Key tag
            if(!safeNBT.hasKey("csCoin")) continue;
            // The tag value is the advertise length in milliseconds, as written by getCoin.
            Long csCoin = safeNBT.getLong("csCoin");
            coins.add(new ChestShopCoin(i, csCoin));
        }

        return coins;
    }

    /**
     * Get a new coin with a given length
     * This will create a new ItemStack with the correct data tags attached
     *
     * @return The coin
     */
    public ItemStack getCoin(long length) {
        // The name and material come from the "coin.item" config section. The lore has its {time}
        // placeholder filled with the formatted length.
        ItemBuilder itemBuilder = ItemBuilder.of(coinLayout);

        itemBuilder.setLore(coinLayout.getLore(), new PlaceholderBuilder()
                .append("{time}", DurationFormatter.LONG.formatMillis(length))
        );

        ItemStack itemStack = itemBuilder.toItemStack();

        // Load the safe nbt instance
        SafeNBT nbt = SafeNBT.get(itemStack);
        // A fresh SafeNBT is used when the built item has none yet. This way the "csCoin" tag is
        // always written.
        if(nbt == null) nbt = new SafeNBT();
        nbt.setLong("csCoin", length);

        // The returned stack is the one from apply, not itemStack. The tag lives on that returned
        // stack.
        return nbt.apply(itemStack);
    }
}
