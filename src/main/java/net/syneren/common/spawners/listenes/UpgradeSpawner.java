/*
 * Stacks spawner items onto a tracked spawner when a player right-clicks it with one. After the
 * placement and competition checks it cancels the interaction. It then rejects the upgrade while
 * spawners are saving, at maximum level or when the types do not match. The gain is clamped, run
 * through a first handleSpecials pass, offered to a SpawnerUpgradeEvent and run through a second
 * pass; only then are items taken and the level raised.
 */
package net.syneren.common.spawners.listenes;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.events.SpawnerUpgradeEvent;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class UpgradeSpawner<T extends Spawner> implements Listener {

    private final AbstractSpawners<T> spawners;

    public UpgradeSpawner(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    @EventHandler(ignoreCancelled = true)
    public void stackSpawner(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack hand = e.getPlayer().getItemInHand();
        if (hand == null) {
            return;
        }

        Material itemType = hand.getType();
        if (!spawners.isSpawnerMaterial(itemType)) {
            return;
        }

        Block b = e.getClickedBlock();
        T spawner = spawners.getSpawner(b.getLocation());
        if (spawner == null) {
            return;
        }

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        // A denied canPlace returns without cancelling, so the click goes on as a normal
        // interaction.
        if(spawners.canPlace(member, b.getLocation()) == false) {
            return;
        }

        if(spawners.isPlacingAllowed() == false) {
            member.msgPrefix("&c", "You can no longer place spawners, the competition is about to end.");
            e.setCancelled(true);
            return;
        }

        /* On SNAP servers, respect a cancellation made by another listener. */
        if (Core.getType() == ServerType.SNAP && e.isCancelled()) {
            return;
        }

        // From here on the interaction stays cancelled, including for the rejections with messages
        // below.
        e.setCancelled(true);

        if (spawners.isSaving()) {
            member.msg("&c&l(!)&c Spawners are being saved, try later again.");
            return;
        }

        if (spawner.getLevel() >= spawners.getMaxSpawnerLevel()) {
            member.msg("&c&l(!)&c Maximum level reached!");
            return;
        }

        if (!spawners.canSpawnerMergeWithItemStack(hand, spawner)) {
            member.msg("&c&l(!)&c Spawners should be the same type!");
            return;
        }

        /* This amount *can* differ if shift+right-clicked the spawner to upgrade. */
        int spawnerLevelIncrease = 1;
        // Sneaking spends the whole held stack, such as 10 items; the clamp then cuts it to what
        // fits, so level 95 with a maximum of 100 gains 5.
        if (member.isSneaking()) {
            spawnerLevelIncrease = hand.getAmount();
        }

        if (spawner.getLevel() + spawnerLevelIncrease > spawners.getMaxSpawnerLevel()) {
            spawnerLevelIncrease = spawners.getMaxSpawnerLevel() - spawner.getLevel();
        }

        // The first handleSpecials pass runs before the SpawnerUpgradeEvent and the second after
        // it; zero from either stops the upgrade before any item is taken.
        spawnerLevelIncrease = spawners.handleSpecials(spawner, spawnerLevelIncrease, member, true, false);
        if (spawnerLevelIncrease == 0) {
            return;
        }

        SpawnerUpgradeEvent event = new SpawnerUpgradeEvent(member, spawner, b, spawnerLevelIncrease);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }

        spawnerLevelIncrease = spawners.handleSpecials(spawner, spawnerLevelIncrease, member, true, true);
        if (spawnerLevelIncrease == 0) {
            return;
        }

        if (member.getGameMode() != GameMode.CREATIVE) {
            // Outside creative mode, removes one item per gained level from the hand item read at
            // the start.
            member.setItemInHand(Item.removeItem(hand, spawnerLevelIncrease));
        }

        spawner.setLevel(spawner.getLevel() + spawnerLevelIncrease);
        member.msg("&a&l(!)&f You have &aupgraded &fthis spawner.");
        if (spawners.getHologramHook() != null) {
            spawners.getHologramHook().handleUpdate(spawner);
        }

        // onMaxLevelReached is called once the new level meets or exceeds the maximum.
        if (spawner.getLevel() >= spawners.getMaxSpawnerLevel()) {
            spawners.onMaxLevelReached(member, spawner);
        }
    }
}
