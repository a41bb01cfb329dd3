/*
 * Runs the mob head storage module: on enable it reads its settings, registers the player and
 * admin commands plus the cauldron and head-redeem listeners, and sets the static ENABLED flag.
 * loadConfig runs before anything is registered, so the listeners' getters already hold values on
 * the first event. open builds a paged menu with one icon per collectible mob that is not
 * disabled, each showing the member's stored count. The listeners call the same open method and
 * read the fields through the getters at the bottom.
 */
package net.syneren.common.modules.modules.mobheadstorage;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobheadstorage.commands.HeadStorageCommand;
import net.syneren.common.modules.modules.mobheadstorage.listeners.ClickCauldron;
import net.syneren.common.modules.modules.mobheadstorage.listeners.ClickHeadCollect;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.inventory.ItemStack;

public class MobHeadsStorage extends CommonModule {

    public static boolean ENABLED;

    /**
     * A value of -1 means epic-head redemption is off, and ClickHeadCollect tests for exactly -1.
     */
    private int redeemEpicHeadsValue = -1;
    private boolean clickCauldron;
    private List<String> disabledMobs;

    @Override
    public ModuleConfig setupConfig() {
        return new MobHeadsStorageConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new HeadStorageCommand(this));
        registerCommand(new MobHeadsStorageAdminCommand(this));
        registerListener(
                new ClickHeadCollect(this),
                new ClickCauldron(this)
        );

        log("enabled");
        ENABLED = true;
    }

    @Override
    public void loadConfig() {
        // Reset on every load, so a reload with the feature turned off clears the earlier value.
        // For example, enabled true with value 5 gives 5, while enabled false gives -1 whatever
        // the value.
        redeemEpicHeadsValue = -1;
        if(getConfig().getBoolean("epic-heads-redeemable.enabled", false)) {
            redeemEpicHeadsValue = getConfig().getInt("epic-heads-redeemable.value", -1);
        }
        clickCauldron = getConfig().getBoolean("click-cauldron", true);
        // These entries are matched against MobType.getName() in open, so they must use that exact
        // spelling.
        disabledMobs = getConfig().getStringList("disabled-mobs");
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    public void open(MobHeadsStorageMember member) {
        // The permission is checked here as well as on the command, because ClickCauldron calls
        // open directly.
        if(!member.hasPermission("heads.useheads")) {
            member.msg("&c&l(!)&c You do not have access.");
            return;
        }

        List<PageItem<MobCoinsMember>> items = new ArrayList<>();

        for(MobType mob : MobType.getAllCollectibleMobHeads()) {

            if(disabledMobs.contains(mob.getName())) continue;

            int heads = member.getHeads(mob);

            // The builder starts from a clone of the mob's head item, not from the stack that
            // getHead returns.
            ItemBuilder icon = new ItemBuilder(mob.getHead().clone())
                    .setName(mob.getColor() + mob.getName() + " Head")
                    .addLoreLine("")
                    .addLoreLine("&e*&f Heads Collected:&e " + Util.format(heads));

            String skin = mob.getSkin();

            // Skins prefixed MHF_ are set by owner name, and the three listed mobs keep their head
            // item's own material. Every other mob gets its skin set through setSkullOwnerNMS with
            // its UUID.
            if(skin.startsWith("MHF_")) icon.setSkullOwner(skin);
            else if(mob == MobType.CREEPER || mob == MobType.ZOMBIE || mob == MobType.SKELETON) {
                icon.setType(mob.getHead().getType());
            } else icon.setSkullOwnerNMS(skin, mob.getUuid());

            items.add(new PageItem<>(icon));
        }

        // A four-row paged menu; the null empty item and back item leave it with no filler and no
        // back button.
        PageBuilder<MobCoinsMember> pageBuilder = new PageBuilder<MobCoinsMember>(PageBuilder.FOUR_ROW_SLOTS) {
            @Override
            public String getMenuName() {
                return "Head Storage";
            }

            @Override
            public List<PageItem<MobCoinsMember>> getItems() {
                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                return null;
            }

            @Override
            public PageItem<MobCoinsMember> getBackItem() {
                return null;
            }
        };
        // The menu opens on the first page, index 0.
        pageBuilder.apply().openMenu(member, 0);
        member.playSound(XSound.ENTITY_BAT_TAKEOFF, 5f, 1);
    }

    public int getRedeemEpicHeadsValue() {
        return redeemEpicHeadsValue;
    }

    public boolean isClickCauldron() {
        return clickCauldron;
    }

    public List<String> getDisabledMobs() {
        return disabledMobs;
    }

}
