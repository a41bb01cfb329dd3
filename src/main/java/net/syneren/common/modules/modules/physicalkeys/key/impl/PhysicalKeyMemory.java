/*
 * In-memory backend for the "memory" type. Create records each UUID as unused, and redeem flips it
 * to used once. Failures are written as warnings to the server logger, and every future it returns
 * is already complete.
 */
package net.syneren.common.modules.modules.physicalkeys.key.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.modules.modules.physicalkeys.key.KeyData;
import net.syneren.common.modules.modules.physicalkeys.key.KeyStatus;
import net.syneren.common.modules.modules.physicalkeys.key.PhysicalKey;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps keys in a ConcurrentHashMap, lost on reload or restart. The module calls it from async
 * tasks.
 */
public class PhysicalKeyMemory implements PhysicalKey {

    /**
     * Maps each key to its used flag: false after create and true after a successful redeem. An
     * absent key was never created by this instance.
     */
    private final Map<UUID, Boolean> map = new ConcurrentHashMap<>();

    @Override
    public CompletableFuture<KeyStatus> redeem(final UUID key, final ItemStack stack, final Player player, @Nullable final KeyData data) {
        // A key created by another backend, or before the backend was rebuilt, is unknown here and
        // reports NOT_FOUND.
        if(!map.containsKey(key)) {
            return CompletableFuture.completedFuture(KeyStatus.NOT_FOUND);
        }
        // ConcurrentHashMap.replace with an expected value is atomic. If two redeems of one key
        // race, only one sees true and gets AVAILABLE; the other gets ALREADY_USED.
        if(map.replace(key, false, true)){
            return CompletableFuture.completedFuture(KeyStatus.AVAILABLE);
        }
        return CompletableFuture.completedFuture(KeyStatus.ALREADY_USED);
    }

    @Override
    public void redeemFailure(final UUID key, final ItemStack stack, final Player player, @Nullable final KeyData data, final KeyStatus failureType) {
        // The key is null when the item had no tag, and string concatenation prints it as "null".
        Bukkit.getLogger().warning("Redeem failure for \"" + player.getName() + "\" with key \"" + key + "\" (" + failureType + ")");
    }

    @Override
    public CompletableFuture<UUID> create(final UUID uuid, final ItemStack stack, final Player player, @Nullable final KeyData data, @Nullable final CommandSender sender) {
        // put overwrites, so creating an existing UUID again resets it to unused.
        map.put(uuid, false);
        return CompletableFuture.completedFuture(uuid);
    }

    @Override
    public void createFailure(final ItemStack stack, final Player player, @Nullable final KeyData data, @Nullable final CommandSender sender, final KeyStatus failureType) {
        // The sender part is left out when sender is null.
        Bukkit.getLogger().warning("Create failure for \"" + player.getName() + "\"" + (sender != null ? " with sender \"" + sender.getName() + "\"" : "") + " (" + failureType + ")");
    }

}
