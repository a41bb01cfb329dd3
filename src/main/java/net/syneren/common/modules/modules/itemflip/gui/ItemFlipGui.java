package net.syneren.common.modules.modules.itemflip.gui;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.itemflip.ItemFlipModule;
import net.syneren.common.modules.modules.itemflip.events.ItemFlipStartEvent;
import net.syneren.common.modules.modules.menuinventory.MenuInventoryModule;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemFlipGui extends SynerenMenu<Member> {

    private final ItemFlipModule module;
    private final Member member;
    private final boolean starter;

    private ItemFlipGui targetFlip;

    private final List<Integer> mySlots = new ArrayList<>(Arrays.asList(1, 2, 3, 9, 10, 11, 12, 18, 19, 20, 21, 27, 28, 29, 30, 36, 37, 38, 39, 45, 46, 47, 48));
    public final List<Integer> theirSlots = new ArrayList<>(Arrays.asList(5, 6, 7, 14, 15, 16, 17, 23, 24, 25, 26, 32, 33, 34, 35, 41, 42, 43, 44, 50, 51, 52, 53));
    public final List<Integer> midSlot = new ArrayList<>(Arrays.asList(4, 13, 22, 31, 40, 49));

    public static final Integer acceptSlot = 0;
    public static final Integer theirAcceptSlot = 8;

    private boolean accepted = false;
    private boolean started;


    public ItemFlipGui(ItemFlipModule module, Member member, boolean starter) {
        super(" Your Items <|     |> Their Items", 6);
        this.module = module;
        this.member = member;
        this.starter = starter;

        setItem(theirAcceptSlot, module.getTheirCancel());
        setItem(acceptSlot, module.getAccept());

        for(Integer slot : midSlot) setItem(slot, module.getSeparator());

        setCloseHandler(e -> {
            if(accepted && targetFlip.isAccepted()) {
                return;
            }
            member.msgPrefix("&c", "The Item Flip game has been cancelled.");
            List<ItemStack> ownItems = getOwnItems();
            for(ItemStack ownItem : ownItems) {
                member.giveItem(ownItem);
            }
            targetFlip.getMember().closeInventory();

        });

        setClickHandler(e -> {
            if (targetFlip == null) return;
            if(e.getClickedInventory() == null) return;
            if (e.getClickedInventory().getType() == InventoryType.PLAYER) {
                if (firstEmpty(mySlots) == -1) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }

                ItemStack item = member.getInventory().getItem(e.getSlot());

                if(item == null) return;
                MenuInventoryModule menuInventoryModule = Core.getModuleManager().get(MenuInventoryModule.class);
                if(menuInventoryModule != null) {
                    if(!menuInventoryModule.isNormalItem(item)) {
                        return;
                    }
                }
                member.getInventory().setItem(e.getSlot(), new ItemStack(Material.AIR));

                int slot = firstEmpty(mySlots);
                int index = mySlots.indexOf(slot);

                setItem(slot, item);

                sendToOther(item, index);

                member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                return;

            } else {
                if (e.getSlot() == acceptSlot) {
                    accepted = !accepted;
                    updateAcceptance();
                    return;
                }

                if (!mySlots.contains(e.getSlot())) {
                    return;
                }

                if(accepted) return;
                if(started || targetFlip.isStarted()) return;
                ItemStack item = getItem(e.getSlot());
                if (item == null) return;

                int indexOfSlot = mySlots.indexOf(e.getSlot());

                setItem(e.getSlot(), new ItemStack(Material.AIR));

                removeFromOther(indexOfSlot);

                if(targetFlip.isAccepted()) {
                    targetFlip.accepted = false;
                    targetFlip.updateAcceptance();
                }

                member.getInventory().addItem(item);
                member.playSound(XSound.UI_BUTTON_CLICK);
                return;
            }
        });
    }

    private void updateAcceptance() {
        if(started || targetFlip.isStarted()) {
            started = false;
            targetFlip.started = false;
            return;
        }
        if(accepted && targetFlip.isAccepted()) {

            started = true;
            targetFlip.started = true;
            countdown(5);
            new BukkitRunnable() {
                @Override
                public void run() {
                    if(!started) {
                        cancel();
                        countdown(1);
                        return;
                    }
                    int current = getItem(acceptSlot).getAmount();
                    if(current > 1) {
                        countdown(current - 1);
                    } else {
                        cancel();
                        Map<String, ItemFlipData> data = new HashMap<>();
                        data.put(member.getName(), new ItemFlipData(member.getLocation(), getAllItems()));
                        data.put(targetFlip.getMember().getName(), new ItemFlipData(targetFlip.getMember().getLocation(), targetFlip.getAllItems()));
                        FlipGame game = new FlipGame(module, data, starter ? member.getName() : targetFlip.getMember().getName(), starter ? targetFlip.getMember().getName() : member.getName());
                        game.prepareGame();
                        ItemFlipStartEvent event = new ItemFlipStartEvent(starter ? member : targetFlip.getMember(), game);
                        Bukkit.getPluginManager().callEvent(event);
                        module.getGameHandler().addGame(game);



                    }
                }
            }.runTaskTimer(Core.getInstance(), 20, 20);
            return;
        }

        if(accepted) {
            setItem(acceptSlot, module.getCancel());
            targetFlip.setItem(theirAcceptSlot, module.getTheirAccept());
        } else {
            setItem(acceptSlot, module.getAccept());
            targetFlip.setItem(theirAcceptSlot, module.getTheirCancel());
        }
    }

    private List<ItemStack> getOwnItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Integer slot : getMySlots()) {
            ItemStack item = getItem(slot);

            if(item == null || item.getType() == Material.AIR) {
                continue;
            }
            stacks.add(item);
        }
        return stacks;
    }
    private List<ItemStack> getAllItems() {
        List<ItemStack> stacks = new ArrayList<>(getOwnItems());
        for(Integer slot : getTheirSlots()) {
            ItemStack item = getItem(slot);

            if(item == null || item.getType() == Material.AIR) {
                continue;
            }
            stacks.add(item);
        }
        return stacks;
    }

    public void countdown(int timer) {
        setItem(theirAcceptSlot, new ItemBuilder(module.getAccept()).setAmount(timer));
        setItem(acceptSlot, new ItemBuilder(module.getAccept()).setAmount(timer));

        targetFlip.setItem(theirAcceptSlot, new ItemBuilder(module.getAccept()).setAmount(timer));
        targetFlip.setItem(acceptSlot, new ItemBuilder(module.getAccept()).setAmount(timer));

    }

    public void removeFromOther(int slotIndex) {
        Member member = targetFlip.getMember();
        targetFlip.setItem(theirSlots.get(slotIndex), new ItemStack(Material.AIR));
        member.playSound(XSound.UI_BUTTON_CLICK);

    }

    public void sendToOther(ItemStack itemStack, int slotIndex) {
        Member member = targetFlip.getMember();
        targetFlip.setItem(theirSlots.get(slotIndex), itemStack);
        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);

    }

    public ItemFlipModule getModule() {
        return module;
    }

    public Member getMember() {
        return member;
    }

    public boolean isStarter() {
        return starter;
    }


    public ItemFlipGui getTargetFlip() {
        return targetFlip;
    }

    public List<Integer> getMySlots() {
        return mySlots;
    }

    public List<Integer> getTheirSlots() {
        return theirSlots;
    }

    public List<Integer> getMidSlot() {
        return midSlot;
    }

    public Integer getAcceptSlot() {
        return acceptSlot;
    }

    public Integer getTheirAcceptSlot() {
        return theirAcceptSlot;
    }
    public boolean isAccepted() {
        return accepted;
    }

    public boolean isStarted() {
        return started;
    }


    public void setTargetFlip(ItemFlipGui targetFlip) {
        this.targetFlip = targetFlip;
    }

}
