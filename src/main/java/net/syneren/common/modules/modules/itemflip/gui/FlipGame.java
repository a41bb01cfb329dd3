/*
 * Runs one two-player item flip in a shared 3x3 dispenser menu. prepareGame opens the menu for
 * both names and schedules run once a second while count falls from 5. run then hands over to
 * startFlipping, which reschedules itself with growing tick delays and swaps the centre head on
 * each call until the 45th flip. The winner comes from two random booleans, or from setRigged when
 * that was called, and gets an event, a message and a sound. giveReward pays out, and three
 * seconds later both menus close and the module's handler drops the game. The state field decides
 * what onUpdate draws.
 */
package net.syneren.common.modules.modules.itemflip.gui;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.itemflip.FlipState;
import net.syneren.common.modules.modules.itemflip.ItemFlipModule;
import net.syneren.common.modules.modules.itemflip.Rigable;
import net.syneren.common.modules.modules.itemflip.events.ItemFlipLoseEvent;
import net.syneren.common.modules.modules.itemflip.events.ItemFlipWonEvent;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
public class FlipGame implements Runnable, InventoryHolder, Rigable {

    /**
     * Random identity used by equals, so two FlipGame objects are equal only when they carry the
     * same id.
     */
    private final UUID id = UUID.randomUUID();
    /**
     * Stakes keyed by player name. giveReward looks up the winner's exact name string here, so the
     * keys must match the owner and player strings.
     */
    private final Map<String, ItemFlipData> items;
    private final String owner;
    private final String player;
    private Inventory inventory;
    private FlipState state = FlipState.COUNTING;
    /**
     * count is the countdown number shown, flips counts startFlipping calls, and speed is the tick
     * delay before the next flip.
     */
    private int count = 5, flips = 0, speed = 2;
    /**
     * name is whose head the flipping menu shows. winner stays null until the 45th flip, unless
     * giveReward fills it first.
     */
    private String name, winner;
    private boolean rigged;
    private String riggedWinner;
    private ItemBuilder flippingIcon;
    private ConfigItem winnerIcon, winnerGlassIcon, sideIcon;
    private ItemFlipModule module;
    /**
     * Two independent random booleans. The owner wins when they are equal, so each side has even
     * odds.
     */
    private boolean side, winnerSide;
    /**
     * Guards giveReward so that the payout happens at most once.
     */
    private boolean given = false;

    public FlipGame(ItemFlipModule module, Map<String, ItemFlipData> items, String owner, String player) {
        this.items = items;
        this.owner = owner;
        this.player = player;
        this.module = module;
        this.side = ThreadLocalRandom.current().nextBoolean();
        this.winnerSide = ThreadLocalRandom.current().nextBoolean();
    }

    /**
     * Must run before the first flip, because onUpdate reads flippingIcon and sideIcon in the
     * FLIPPING state. The first getInventory call in openMenu creates the menu, countdown draws
     * countdown-5, and run fires 20 ticks later.
     */
    public void prepareGame() {
        flippingIcon = ItemBuilder.of(module.getGuiItem("flipping-icon"));
        winnerIcon = module.getGuiItem("winner-icon");
        winnerGlassIcon = module.getGuiItem("winner-icon-glass");
        sideIcon = module.getGuiItem("side-icon");

        openMenu(owner).openMenu(player);
        countdown();

        Bukkit.getServer().getScheduler().runTaskLater(Core.getInstance(), this, 20);
    }

    /**
     * Plays only to a player whose open top inventory is this game's menu, so a player who closed
     * it hears nothing. Returns this so calls can be chained.
     */
    private FlipGame playSound(String name, XSound sound) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) {
            if (p.getOpenInventory() != null && p.getOpenInventory().getTopInventory() != null) {
                if (p.getOpenInventory().getTopInventory().equals(getInventory()))
                    sound.play(p, 3, 1);
            }
        }
        return this;
    }

    private FlipGame openMenu(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) {
            p.openInventory(getInventory());
        }
        return this;
    }

    private FlipGame closeMenu(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) {
            p.closeInventory();
        }
        return this;
    }

    private FlipGame updateMenu(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) {
            p.updateInventory();
        }
        return this;
    }

    /**
     * winner must be set first, or equalsIgnoreCase throws. An offline name gets no event and no
     * message.
     */
    public FlipGame sendEndMessage(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p != null) {
            if (winner.equalsIgnoreCase(name)) {
                ItemFlipWonEvent event = new ItemFlipWonEvent(p, this);
                Bukkit.getPluginManager().callEvent(event);
                p.sendMessage(module.getMessage("won-flip"));
            } else {
                ItemFlipLoseEvent event = new ItemFlipLoseEvent(p, this);
                Bukkit.getPluginManager().callEvent(event);
                p.sendMessage(module.getMessage("lost-flip"));
            }
        }
        return this;
    }

    @Override
    public void run() {
        // Trace: count 5 draws countdown-5, runs one second apart draw 4, 3, 2 and 1, and the run
        // after count reaches 1 starts flipping.
        if (count > 1) {
            count--;
            countdown();
            playSound(player, XSound.BLOCK_NOTE_BLOCK_PLING)
                    .playSound(owner, XSound.BLOCK_NOTE_BLOCK_PLING);
            Bukkit.getServer().getScheduler().runTaskLater(Core.getInstance(), this, 20);
        } else {
            setState(FlipState.FLIPPING);
            startFlipping();
        }
    }

    /**
     * If this is called before the flip ends, winner comes from the two sides and the rigged
     * override is not applied. An offline winner's stacks are dropped at the location stored in
     * their ItemFlipData.
     */
    public void giveReward() {
        if (given) return;
        given = true;
        if (winner == null) {
            winner = isWinner() ? owner : player;
        }
        Player winPlayer = Bukkit.getPlayerExact(winner);
        // A new list holding the same stack references, built from the winner's stored list.
        List<ItemStack> itemsToDrop = new ArrayList<>(items.get(winner).getItemStacks());
        if (winPlayer == null) {
            Location location = items.get(winner).getLocation();
            for (ItemStack itemStack : itemsToDrop) {
                location.getWorld().dropItem(location, itemStack);
            }
            return;
        }

        this.giveItems(winPlayer, itemsToDrop.toArray(new ItemStack[0]));
    }
    
    public void giveItems(Player player, ItemStack... items) {
        // addItem returns the stacks that did not fit. These go into a fresh chest rounded up to
        // whole rows: for 10 leftovers, 10/9 = 1 and the remainder of 1 makes 2 rows, which is 18
        // slots.
        List<ItemStack> overflow = new ArrayList<>(player.getInventory().addItem(items).values());
        if (!overflow.isEmpty()) {
            int size = overflow.size() / 9;
            if ((overflow.size() % 9) > 0) size++;
            size *= 9;
            Inventory excessChest = Bukkit.createInventory(null,
                    size, "Overflow items");
            for (ItemStack overflowItem : overflow) {
                excessChest.addItem(overflowItem);
            }

            // The chest is kept in the module's overflow list and opened for the player one tick
            // later through the scheduler.
            module.getOverflowChests().add(excessChest);

            Bukkit.getScheduler().runTaskLater(Core.getPlugin(), () -> {
                player.openInventory(excessChest);
            }, 1);
        }
    }

    private boolean isWinner() {
        return side == winnerSide;
    }

    private void startFlipping() {
        // On the first call slot 4 still holds the countdown icon but name is null, so the owner
        // is shown. Each later call swaps between owner and player, so odd-numbered flips show the
        // owner.
        if (getInventory().getItem(4) != null && name != null) {
            name = owner.equalsIgnoreCase(name) ? player : owner;
        } else {
            name = this.getOwner();
        }

        onUpdate();
        flips++;
        // The 45th call ends the game. Its FLIPPING frame is drawn just above, then the winner is
        // chosen and the FINISHED frame replaces it.
        if (flips >= 45) {
            setState(FlipState.FINISHED);
            boolean ownerWins = isWinner();
            winner = ownerWins ? owner : player;
            // A rigged game ignores the random sides and uses the name passed to setRigged.
            if (isRigged()) {
                winner = getRiggedWinner();
            }
            sendEndMessage(owner).sendEndMessage(player);
            playSound(player, XSound.ENTITY_PLAYER_LEVELUP)
                    .playSound(owner, XSound.ENTITY_PLAYER_LEVELUP);
            onUpdate();
            giveReward();
            // Menus close and the game leaves the handler 60 ticks after the result, about three
            // seconds at 20 ticks per second.
            new BukkitRunnable() {
                @Override
                public void run() {
                    closeMenu(player).closeMenu(owner);
                    module.getGameHandler().removeGame(FlipGame.this);
                }
            }.runTaskLater(Core.getInstance(), 60);
        } else {
            playSound(player, XSound.BLOCK_NOTE_BLOCK_HAT)
                    .playSound(owner, XSound.BLOCK_NOTE_BLOCK_HAT);
            // The delay grows from 2 ticks to 3 at flip 20, to 4 at flip 35 and to 6 at flip 42,
            // which slows the last flips.
            if (flips == 20) {
                this.speed = 3;
            }
            if (flips == 35) {
                this.speed = 4;
            }
            if (flips == 42) {
                this.speed = 6;
            }
            Bukkit.getServer().getScheduler().runTaskLater(Core.getInstance(), this, speed);
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FlipGame) {
            return ((FlipGame) obj).getId().equals(this.getId());
        }
        return false;
    }

    private void countdown() {
        onUpdate();
    }

    private void onUpdate() {
        // Nine entries match the dispenser menu. The loops bounded by the inventory size depend on
        // it staying nine slots, and slot 4 is the centre of the grid.
        ItemStack[] contents = new ItemStack[9];
        if (state == FlipState.COUNTING) {
            for (int i = 0; i < this.getInventory().getSize(); i++) {
                contents[i] = ItemBuilder.of(module.getGuiItem("countdown-" + count)).toItemStack();
            }
        } else if (state == FlipState.FLIPPING) {
            for (int i = 0; i < this.getInventory().getSize(); i++) {
                contents[i] = flippingIcon.toItemStack();
            }
            ItemBuilder builder = getPlayerIcon(sideIcon, this.name);
            builder.setSkullOwner(name);
            contents[4] = builder.toItemStack();
        } else if (state == FlipState.FINISHED) {
            for (int i = 0; i < this.getInventory().getSize(); i++) {
                contents[i] = getPlayerIcon(winnerGlassIcon, winner).toItemStack();
            }
            ItemBuilder builder = getPlayerIcon(winnerIcon, winner);
            builder.setSkullOwner(winner);
            contents[4] = builder.toItemStack();
        }
        getInventory().setContents(contents);
        updateMenu(owner).updateMenu(player);
    }

    /**
     * Fills {player} in the name directly and in the lore through PlaceholderBuilder. The
     * parameter shadows the winnerIcon field, and callers also pass sideIcon and winnerGlassIcon.
     */
    private ItemBuilder getPlayerIcon(ConfigItem winnerIcon, String name) {
        ItemBuilder builder = ItemBuilder.of(winnerIcon);
        builder.setName(winnerIcon.getName().replace("{player}", name));
        List<String> lore = winnerIcon.getLore();
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{player}", name);
        builder.setLore(lore, placeholderBuilder);
        return builder;
    }

    @Override
    public Inventory getInventory() {
        // Created lazily on first use with this game as its holder, so getHolder on the menu
        // returns this game.
        if (inventory == null) {
            inventory = Bukkit.createInventory(this, InventoryType.DISPENSER, owner + "'s Game");
        }
        return inventory;
    }

    @Override
    public void setRigged(String winner) {
        rigged = true;
        riggedWinner = winner;
    }
}
