/*
 * Blocks players from changing a spawner's mob with a spawn egg, except that an operator can arm a
 * one-use bypass with /spawner-bypass. With the bypass armed, the next egg used on a spawner block
 * uses it up and rewrites that tracked spawner's mob type from the egg's material. Operators can
 * also run /spawner-types to open a paged menu that hands out a spawner item for each living
 * entity type. The bypass set is the only state the two handlers share.
 */
package net.syneren.common.spawners.listenes;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.spawners.AbstractSpawner;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.particles.ReflectionUtils;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

public class AntiSpawnerChange<T extends Spawner> implements Listener {

    /**
     * The spawner registry that recognises eggs and spawner blocks and looks up the tracked
     * spawner at a clicked location.
     */
    private AbstractSpawners<T> spawners;
    public AntiSpawnerChange(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    /**
     * Runs at LOW priority and skips events that are already cancelled. Every player who uses an
     * egg on a spawner block has the event cancelled; only the bypass path goes on to change
     * anything.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void PlayerInteractEvent(PlayerInteractEvent e) {
        ItemStack item = e.getItem();
        if (item == null) {
            return;
        }

        Block clicked = e.getClickedBlock();
        Material clickedType = clicked.getType();
        if(spawners.isEgg(item) && spawners.isSpawnerMaterial(clickedType)) {
            e.setCancelled(true);
            // The bypass entry is removed before the spawner lookup, so it is used up even when no
            // tracked spawner is found or the egg maps to no mob type.
            if(bypass.contains(e.getPlayer().getUniqueId())) {
                bypass.remove(e.getPlayer().getUniqueId());
                Spawner spawner =  spawners.getSpawner(clicked.getLocation());
                if(spawner != null) {
                    try {
                        XMaterial material= XMaterial.matchXMaterial(item);
                        // Derives the entity from the egg's material name: ZOMBIE_SPAWN_EGG
                        // becomes ZOMBIE and then EntityType.ZOMBIE. A name with no matching
                        // EntityType throws IllegalArgumentException, which the first catch below
                        // swallows without a message.
                        MobType type = MobType.getByEntityType(EntityType.valueOf(material.name().replace("_SPAWN_EGG", "")));
                        if(type != null) {
                            // Writes the field named "type" declared on AbstractSpawner by
                            // reflection, then calls setNeedsSaving(true), since the reflective
                            // write goes around any setter.
                            ReflectionUtils.setValue(
                                    spawner,
                                    AbstractSpawner.class,
                                    true,
                                    "type", type
                            );
                            spawner.setNeedsSaving(true);

                            e.getPlayer().sendMessage(Component.text("Spawner type changed to ", NamedTextColor.GREEN)
                                            .append(Component.text(Util.color(type.getColor() + type.getName())))
                            );
                        }
                    } catch (IllegalArgumentException ignored) {} catch (NoSuchFieldException | IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * UUIDs of operators holding an armed one-use bypass. Each is added by /spawner-bypass and
     * removed on the next egg use on a spawner block, and as a set it holds one entry however
     * often the command is repeated.
     */
    private final Set<UUID> bypass = new HashSet<>();

    @EventHandler
    public void changeBypass(PlayerCommandPreprocessEvent event) {
        // Only operators are handled. The whole message must equal the command, ignoring case, so
        // any argument after it means no match. Cancelling the event keeps the server from also
        // running it as a normal command.
        if(event.getPlayer().isOp()) {
            if(event.getMessage().equalsIgnoreCase("/spawner-bypass")) {
                event.setCancelled(true);
                bypass.add(event.getPlayer().getUniqueId());
            } else if(event.getMessage().equalsIgnoreCase("/spawner-types")) {
                event.setCancelled(true);
                PageBuilder<?> pageBuilder = new PageBuilder<Member>() {
                    @Override
                    public String getMenuName() {
                        return "Spawner Types";
                    }

                    @Override
                    public List<PageItem<Member>> getItems() {
                        List<PageItem<Member>> items = new ArrayList<>();

                        // Lists one spawner item for every EntityType whose entity class is a
                        // LivingEntity. Types with no entity class, or no name (the player,
                        // which no spawner can hold), are skipped before the assignability check.
                        for (EntityType value : EntityType.values()) {
                            if(value.getEntityClass() == null || value.getName() == null) {
                                continue;
                            }
                            if(!LivingEntity.class.isAssignableFrom(value.getEntityClass())) {
                                continue;
                            }

                            // Each menu entry gets a fresh spawner stack; if parseItem returns
                            // null, that entity type is left out of the menu.
                            ItemStack item = XMaterial.SPAWNER.parseItem();
                            if(item != null) {
                                BlockStateMeta meta = (BlockStateMeta) item.getItemMeta();
                                // The edited block state is written back with setBlockState and
                                // the meta is put back on the stack with setItemMeta; both writes
                                // are needed for the item to carry the mob. The display name uses
                                // the enum constant, giving "ZOMBIE Spawner", for example.
                                CreatureSpawner spawner = (CreatureSpawner) meta.getBlockState();
                                spawner.setSpawnedType(value);
                                meta.setBlockState(spawner);
                                meta.setDisplayName(value.name() + " Spawner");
                                item.setItemMeta(meta);

                                // Clicking gives the command's player a clone, so each click adds
                                // a separate copy and the menu's own stack is never handed out.
                                items.add(new PageItem<>(item, clickType -> {
                                    event.getPlayer().getInventory().addItem(item.clone());
                                }));
                            }
                        }

                        return items;
                    }
                };
                // Opens the menu for the operator at page index 0.
                pageBuilder.openMenu(event.getPlayer(), 0);
            }
        }
    }

}
