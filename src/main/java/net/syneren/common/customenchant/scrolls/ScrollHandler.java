/*
 * Registry of all scrolls. register adds the scroll click listener, then builds each scroll and
 * passes it to registerScroll, which adds it to the list, to LorePriorityHandler and, if it is a
 * Listener, to Bukkit's listeners. Frequently used scrolls are also kept in static fields.
 * getByName resolves a scroll from a space-free name or an alternative name. copyToNewLore reads
 * the scrolls active on an item through the current ScrollCheckManager and writes them into a lore
 * list through the legacy one.
 */
package net.syneren.common.customenchant.scrolls;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.customenchant.scrolls.check.impl.ScrollCheckManagerLegacy;
import net.syneren.common.customenchant.scrolls.impl.act.BlackScroll;
import net.syneren.common.customenchant.scrolls.impl.act.CooldownSapphireScroll;
import net.syneren.common.customenchant.scrolls.impl.act.RefreshScroll;
import net.syneren.common.customenchant.scrolls.impl.act.TransmogScroll;
import net.syneren.common.customenchant.scrolls.impl.act.UnbreakableScroll;
import net.syneren.common.customenchant.scrolls.impl.active.EnchantOrbScroll;
import net.syneren.common.customenchant.scrolls.impl.active.ImmortalScroll;
import net.syneren.common.customenchant.scrolls.impl.active.RevivalBoneScroll;
import net.syneren.common.customenchant.scrolls.impl.active.WhiteScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.BlockCounterScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.BossCounterScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.CropCounterScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.DungeonMobCounterScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.KillCounterScroll;
import net.syneren.common.customenchant.scrolls.impl.counter.MobCounterScroll;
import net.syneren.common.customenchant.scrolls.listener.ScrollListener;
import net.syneren.common.utils.item.LorePriorityHandler;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ScrollHandler {
    /**
     * These static fields are null until register runs. BOSS_COUNTER and MINION_COUNTER stay null
     * on servers other than the two names checked in register.
     */
    public static @Nullable BlackScroll BLACK;
    public static @Nullable WhiteScroll WHITE;
    public static @Nullable EnchantOrbScroll ENCHANT_ORB;
    public static @Nullable ImmortalScroll IMMORTAL;
    public static @Nullable RevivalBoneScroll REVIVAL_BONE;
    public static @Nullable CooldownSapphireScroll COOLDOWN_SAPPHIRE;

    public static @Nullable BlockCounterScroll BLOCK_COUNTER;
    public static @Nullable KillCounterScroll KILL_COUNTER;
    public static @Nullable BossCounterScroll BOSS_COUNTER;
    public static @Nullable DungeonMobCounterScroll MINION_COUNTER;

    private final List<AbstractScroll> scrollsList = new ArrayList<>();

    /**
     * Linear scan in registration order, comparing case-insensitively against the space-free name
     * first and then the alternative names. The first match wins; null means no match.
     */
    public AbstractScroll getByName(String name) {
        for(AbstractScroll scroll : getScrollsList()) {
            if(scroll.getNoSpaceName().equalsIgnoreCase(name)) {
                return scroll;
            }

            String[] internalNames = scroll.getInternalNames();
            if(internalNames != null) {
                for(String internalName : internalNames) {
                    if(internalName.equalsIgnoreCase(name)) {
                        return scroll;
                    }
                }
            }
        }
        return null;
    }

    public void register() {
        Core.getInstance().registerListener(new ScrollListener(this));


        // Each static field is assigned inside the call, so it is set before the scroll is
        // registered. The order of these calls fixes the scan order of getByName and
        // copyToNewLore.
        registerScroll(WHITE = new WhiteScroll());
        registerScroll(BLACK = new BlackScroll());
        registerScroll(IMMORTAL = new ImmortalScroll());
        registerScroll(ENCHANT_ORB = new EnchantOrbScroll());
        registerScroll(REVIVAL_BONE = new RevivalBoneScroll());
        registerScroll(COOLDOWN_SAPPHIRE = new CooldownSapphireScroll());

        //Act Scrolls
        registerScroll(new RefreshScroll());
        registerScroll(new TransmogScroll());
        registerScroll(new UnbreakableScroll());

        //Counter Scrolls
        registerScroll(BLOCK_COUNTER = new BlockCounterScroll());
        registerScroll(KILL_COUNTER = new KillCounterScroll());

        // The boss and dungeon-mob counters are registered only when the server name matches one
        // of these two names, ignoring case.
        if(Core.getInstance().getServerName().equalsIgnoreCase("SkyBlockDream") || Core.getInstance().getServerName().equalsIgnoreCase("OpSkyBlock")) {
            registerScroll(BOSS_COUNTER = new BossCounterScroll());
            registerScroll(MINION_COUNTER = new DungeonMobCounterScroll());
        }

        registerScroll(new MobCounterScroll());
        registerScroll(new CropCounterScroll());
    }

    /**
     * There is no duplicate check: registering the same scroll twice adds it to the list twice and
     * registers its listener twice.
     */
    public void registerScroll(AbstractScroll scroll) {
        scrollsList.add(scroll);
        LorePriorityHandler.add(scroll);
        if(scroll instanceof Listener) {
            Core.getInstance().registerListener((Listener) scroll);
        }
    }

    /**
     * Undoes registerScroll, but a static field still refers to the scroll afterwards.
     */
    public void unregisterScroll(AbstractScroll scroll) {
        this.scrollsList.remove(scroll);
        LorePriorityHandler.remove(scroll);
        if(scroll instanceof Listener) {
            Core.getInstance().unregisterListener((Listener) scroll);
        }
    }

    /**
     * Counter scrolls are copied with their current counter value and other scrolls as a plain
     * marker. Entries are appended in registration order, through ScrollCheckManagerLegacy's
     * list-based methods.
     */
    public void copyToNewLore(ItemStack item, List<String> newLore) {
        for(AbstractScroll scroll : scrollsList) {
            if(ScrollCheckManager.getInstance().isActive(scroll, item)) {
                if(scroll.isCounterScroll()) {
                    ScrollCheckManagerLegacy.getInstance().setCounter(scroll, newLore, ScrollCheckManager.getInstance().getCounter(scroll, item));
                } else {
                    ScrollCheckManagerLegacy.getInstance().addScroll(scroll, newLore);
                }
            }
        }
    }

    public List<AbstractScroll> getScrollsList() {
        return scrollsList;
    }
}
