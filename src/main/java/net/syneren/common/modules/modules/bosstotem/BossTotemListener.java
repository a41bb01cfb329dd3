/*
 * Handles right-clicking a block while holding a totem. The event is cancelled, then a chain of
 * checks runs: allowed world and location, bosses module and boss-logic, distance from disabled
 * locations, the count of nearby active bosses, and free space. If all pass, a confirm menu opens.
 * Confirming takes one totem from the inventory and calls spawnTotem, which schedules sounds, a
 * rising pillar of fake blocks, two particle spirals and finally the boss spawn through
 * BossHandler. onBossSpawned broadcasts the configured announcement for any boss spawn when
 * announcing is enabled.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import lombok.RequiredArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossDamager;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.events.custom.BossSpawnedEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

@RequiredArgsConstructor
public class BossTotemListener implements Listener {

    /**
     * Set through the Lombok-generated constructor. Supplies the settings, the world check and the
     * disabled locations.
     */
    private final BossesTotemModule module;

    /**
     * isSimilar compares items while ignoring stack size, so a stack of any amount matches.
     * Returns null when no cached totem matches.
     */
    private BossTotem getTotem(final ItemStack item) {
        for (final BossTotem totem : BossTotem.CACHE) {
            final ItemStack totemItem = totem.getItem();

            if (item.isSimilar(totemItem)) {
                return totem;
            }
        }

        return null;
    }

    /**
     * Only cancels right-clicks on a block when the member's getItemInLeftHand item is a totem. It
     * does nothing else.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTotemInteractLeft(final PlayerInteractEvent event) {
        final Block clickedBlock = event.getClickedBlock();

        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || clickedBlock == null) {
            return;
        }

        final Member member = Members.getMember(event.getPlayer());

        if (member == null) {
            return;
        }

        final ItemStack hand = member.getItemInLeftHand();

        if (hand == null) {
            return;
        }

        final BossTotem totem = this.getTotem(hand);

        if (totem == null) {
            return;
        }

        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTotemInteract(final PlayerInteractEvent event) {
        Block clickedBlock = event.getClickedBlock();
        // Air clicks and left clicks pass through untouched.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK && clickedBlock != null) {
            final Member member = Members.getMember(event.getPlayer());

            if (member == null) {
                return;
            }

            final ItemStack heldItem = member.getItemInHand();

            if (heldItem == null) {
                return;
            }

            BossTotem totem = getTotem(heldItem);
            if (totem == null) {
                return;
            }
            // Cancelled before any placement check, so a held totem never performs its normal
            // block interaction, even when the summon is refused.
            event.setCancelled(true);

            // isLocationAllowed only compares the world name with the allowed-worlds list. If
            // either check fails, control goes to the final else branch.
            if (this.module.getSettings().isLocationAllowed(clickedBlock.getLocation()) && this.module.isWorldAllowed(clickedBlock.getWorld())) {
                if (!BossesModule.ENABLED) {
                    module.getSettings().sendMessage(member, "invalid-location");
                    return;
                }

                // When the bosses module is absent, this check is skipped. Only a present module
                // with boss-logic false blocks the summon.
                BossesModule module = Core.getModuleManager().getModule(BossesModule.class).orElse(null);

                if (module != null && !module.getConfig().getBoolean("boss-logic")) {
                    this.module.getSettings().sendMessage(member, "invalid-location");
                    return;
                }

                if (!this.module.getSettings().isLocationAllowed(clickedBlock.getLocation())) {
                    this.module.getSettings().sendMessage(member, "invalid-location");
                    return;
                }

                // Each disabled location carries its own radius. The world comparison comes first
                // because Location.distance throws when the two worlds differ.
                for (Map.Entry<LazyLocation, Double> entry : this.module.getDisabledLocations().entrySet()) {
                    final Location disabled = entry.getKey().getLocation();
                    if (clickedBlock.getWorld().equals(disabled.getWorld()) && clickedBlock.getLocation().distance(disabled) < entry.getValue()) {
                        this.module.getSettings().sendMessage(member, "invalid-placement");
                        return;
                    }
                }

                // With three or more active bosses in the same world within 32 blocks of the
                // click, the summon is refused.
                if (BossHandler.getInstance().getActiveBosses().stream().filter(boss -> clickedBlock.getWorld().equals(boss.getLocation().getWorld()) && boss.getLocation().distance(clickedBlock.getLocation()) < 32).count() >= 3) {
                    this.module.getSettings().sendMessage(member, "invalid-amount");
                    return;
                }

                // Space is tested from the block above the clicked one, which is the same origin
                // spawnTotem uses.
                if (!fits(clickedBlock.getLocation().add(0,1,0))) {
                    this.module.getSettings().sendMessage(member, "invalid-space");
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.VILLAGER_NO, 1f, 1f);
                    return;
                }

                new ConfirmBuilder<Member>() {
                    @Override
                    public ConfirmItem<Member> getMiddleItem() {
                        return new ConfirmItem<>(heldItem.getItemMeta().getLore().toArray(new String[0]), (clicker, clickType) -> {
                            clicker.playSound(clicker.getLocation(), Sound.CLICK, 1f, 2f);
                        });
                    }

                    @Override
                    public ConfirmItem<Member> getConfirm() {
                        // Rescans the clicker's inventory at confirm time, so a totem must still
                        // be there when Confirm is pressed. Only the first similar stack is used.
                        return new ConfirmItem<>(new String[]{"", "&a&lConfirm"}, (clicker, clickType) -> {

                            ItemStack[] content = clicker.getInventory().getContents();

                            for (int i = 0; i < content.length; i++) {
                                ItemStack stack = content[i];

                                if (stack == null) {
                                    continue;
                                }

                                if (!stack.isSimilar(heldItem)) {
                                    continue;
                                }

                                if (stack.getAmount() > 1) {
                                    stack.setAmount(stack.getAmount() - 1);
                                }
                                else {
                                    // Nulling the local makes the later setItem empty the slot.
                                    // For an amount above 1, the same stack is written back with
                                    // one fewer.
                                    stack = null;
                                }

                                // Uses the member and clicked block captured when the menu opened,
                                // not the clicker's current position.
                                spawnTotem(member, clickedBlock.getLocation().add(0, 1, 0), totem);

                                clicker.getInventory().setItem(i, stack);

                                clicker.playSound(clicker.getLocation(), Sound.NOTE_PLING, 1f, 2f);
                                clicker.closeInventory();
                                return;
                            }

                            // Reached only when no similar stack is left, for example if the totem
                            // was dropped while the menu was open.
                            clicker.playSound(clicker.getLocation(), Sound.ENDERMAN_TELEPORT, 1f, 0f);
                            clicker.closeInventory();
                            BossTotemListener.this.module.getSettings().sendMessage(member, "invalid-inventory");

                        });
                    }

                    @Override
                    public ConfirmItem<Member> getDeny() {
                        return new ConfirmItem<>(new String[]{"", "&c&lCancel"}, (clicker, clickType) -> {
                           clicker.playSound(clicker.getLocation(), Sound.CLICK, 1f, 2f);
                           clicker.closeInventory();
                        });
                    }
                }.openConfirmMenu(event.getPlayer());
            }
            else {
                this.module.getSettings().sendMessage(member, "invalid-location");
            }
        }
    }

    /**
     * Starts three timelines at once: sounds at 0, 15 and 30 ticks, the pillar task every 9 ticks,
     * and two particle spiral tasks. The pillar is sent to each player as fake block changes and
     * never changes real blocks.
     */
    public void spawnTotem(Member spawner, Location location, BossTotem totem) {
        for (Player player : getNearbyEntities(location, 50, true)) {
            // Volume is 2 at the origin and 1 at 25 blocks, and is clamped at 0.5 from 37.5 blocks
            // out to the 50-block search range.
            final float volume = (float) Math.max(0.5, 2 - (player.getLocation().distance(location) / 25));
            // Plays the sound 3 blocks from the listener in the totem's direction, so it comes
            // from that side whatever the real distance.
            player.playSound(player.getLocation().add(location.toVector().subtract(player.getLocation().toVector()).normalize().multiply(3)), "mob.guardian.curse", volume, 0f);
        }

        // j = 1 and j = 2 schedule the idle sound at 15 and 30 ticks.
        for (int j = 1; j <= 2; j++) {
            new BukkitRunnable() {

                @Override
                public void run() {
                    for (final Player player : getNearbyEntities(location, 50, true)) {
                        final float volume = (float) Math.max(0.5, 2 - (player.getLocation().distance(location) / 25));
                        player.playSound(player.getLocation().add(location.toVector().subtract(player.getLocation().toVector()).normalize().multiply(3)), "mob.guardian.elder.idle", volume, 0f);
                    }
                }
            }.runTaskLater(Core.getPlugin(), j * 15);
        }

        // Each run first restores the previous frame's fake blocks to their real type. It then
        // redraws the layout lowered by miny, skipping any block below the base y. miny starts at
        // 6 and drops by one each run. At miny 6, only the offset at y 6 reaches the base row, so
        // the first frame shows just the top block at ground level.
        Map<Vector, String> map = totem.getBlocks();
        new BukkitRunnable() {

            int ticks = 0;
            final int maxTicks = 14;

            int miny = 6;
            final List<Location> list = new ArrayList<>();

            boolean finalState = false;

            final Random random = new Random();

            @Override
            public void run() {
                // On the 7th run miny reaches 0 and finalState is set, so later runs stop
                // restoring and the fully risen pillar stays visible until cleanup.
                if (!list.isEmpty() && !finalState) {
                    for (final Location loc : list) {
                        int type = loc.getBlock().getTypeId();
                        byte data = loc.getBlock().getData();

                        for (final Player p : getNearbyEntities(loc, 100, true)) {
                            p.sendBlockChange(loc, type, data);
                        }
                    }
                    list.clear();
                }

                if (miny <= 0) {
                    finalState = true;
                    miny = 0;
                }

                ticks++;
                // On the 14th run, 13 × 9 = 117 ticks after the start, the real block at every
                // offset is resent to clear the pillar. The boss is then spawned at the base as a
                // player-summoned boss that is already activated and attacking, with the spawner
                // recorded as summoner.
                if (ticks >= maxTicks) {
                    cancel();

                    for (final Vector loc : map.keySet()) {
                        int type = location.clone().add(loc).getBlock().getTypeId();
                        byte data = location.clone().add(loc).getBlock().getData();

                        for (final Player p : getNearbyEntities(location, 100, true)) {
                            p.sendBlockChange(location.clone().add(loc), type, data);
                        }
                    }

                    ActiveBoss activeBoss = new ActiveBoss(totem.getRandomType(), BossSpawnReason.PLAYER, BossHandler.getInstance().getModule());
                    activeBoss.setActivated(true);
                    activeBoss.setAttacking(true);
                    activeBoss.setSummoner(new BossDamager(spawner));
                    BossHandler.getInstance().spawnBoss(activeBoss, location);


                    for (int i = 0; i < 45; i++) {
                        ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.15f + new Random().nextFloat() * 0.5f, 8, location.clone());

                    }

                    for (int i = 0; i < 20; i++) {

                        ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.135f + new Random().nextFloat() * 0.485f, 8, location.clone());

                    }

                    for (int i = 0; i < 20; i++) {

                        ParticleEffect.FLAME.display(0, 0, 0, 0.135f + new Random().nextFloat() * 0.685f, 8, location.clone());
                    }
                    return;
                }

                // Each value is split on '/' into an integer type id and a data byte. A value
                // without '/' or with non-numeric parts throws here.
                for (final Vector loc : map.keySet()) {
                    String str = map.get(loc);

                    int type = Integer.parseInt(str.split("/")[0]);
                    int data = Integer.parseInt(str.split("/")[1]);

                    Location loc2 = location.clone().add(loc).subtract(0, miny, 0);
                    if (loc2.getY() >= location.clone().getBlockY()) {
                        for (final Player p : getNearbyEntities(location, 100, true)) {
                            p.sendBlockChange(loc2, type, (byte) data);
                        }
                    }
                    // Hidden locations below the base are recorded too, so the next run resends
                    // their real blocks.
                    list.add(loc2);

                }
                miny--;
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 9L);





        /*
        * Totem magic
        * */

        for (int i = 0; i < 2; i++) {

            // The two spirals start half a turn apart, because radial begins at 0 and at 25 on a
            // 50-step circle.
            final int index = i;
            new BukkitRunnable() {

                int ticks = 0;

                final int maxTicks = 120;

                final double maxRadial = 50d;
                double radial = index * 25;

                double x, y, z, angle;
                final double radius = 4.075;

                final double maxY = 6.5;

                Location l;

                boolean rising = true;

                int perTick = 2;

                @Override
                public void run() {
                    for (int i = 0; i < perTick; i++) {
                        // radial × π / 25 maps 50 steps onto one full turn. Points lie at radius
                        // 4.075 around the block centre, which is offset by 0.5 on x and z.
                        angle = radial * Math.PI / 25;
                        x = Math.cos(angle) * radius;
                        z = Math.sin(angle) * radius;

                        l = location.clone().add(x, y, z).add(0.5, 0, 0.5);

                        ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.05f, 2, l);
                        ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.05f, 1, l);

                        ParticleEffect.ENCHANTMENT_TABLE.display(0.4f, 0.4f, 0.4f, 0.4f + new Random().nextFloat() * 0.6f, (1 + (new Random().nextBoolean() ? 1 : 0)), l);

                        radial += 1;
                        if (radial >= maxRadial) {
                            radial -= maxRadial;
                        }

                        // The point climbs 0.05 per step until it reaches 6.5, about 130 steps or
                        // 65 runs at 2 steps per run. It then falls 0.12 per step to 0 and stays
                        // there, running 4 steps per run.
                        if (rising) {
                            y += 0.05;
                            if (y >= maxY) {
                                rising = false;
                            }
                        }
                        else {
                            y -= 0.12;
                            if (y <= 0) {
                                y = 0;
                                perTick = 4;
                            }
                        }
                    }

                    ticks++;
                    if (ticks >= maxTicks) {
                        cancel();
                    }

                    // On its 105th run, each of the two spiral tasks strikes three lightning
                    // effects, which are visual only. That makes six strikes in total.
                    if (ticks == 105) {
                        for (int i = 0; i < 3; i++) {
                            location.clone().getWorld().strikeLightningEffect(location.clone());
                        }
                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);

        }

    }

    /**
     * Tests 11 layers, y 0 to 10 above the location. Each layer is a filled disc of radius 4 and
     * height 1, and any solid block in it means the space does not fit.
     */
    private boolean fits(final Location location) {
        int h = 10;
        for (int y = 0; y <= h; y++) {
            final List<Location> locations = circle(location.clone().add(0, y, 0), 4, 1, false, false, 0);

            for (Location l : locations) {
                final Block block = l.getBlock();

                if (block.getType().isSolid()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Collects block locations in a disc, or a sphere, centred on the block coordinates. A point
     * is kept when its squared distance is below r², and with hollow only when it is also at least
     * (r−1)². Non-sphere layers run from cy up to but not including cy + h, so h = 1 gives one
     * layer. With r = 4, offset (3,2) scores 13 and is kept, while (4,0) scores 16 and is dropped.
     * plus_y shifts every y.
     */
    public static List<Location> circle(Location location, int r, double h, boolean hollow,
                                        boolean sphere, double plus_y) {
        ArrayList<Location> circleblocks = new ArrayList<>();
        final int cx = location.getBlockX();
        final int cy = location.getBlockY();
        final int cz = location.getBlockZ();
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                for (int y = (sphere ? cy - r : cy); y < (sphere ? cy + r : cy + h); y++) {
                    double dist;
                    if (sphere) {
                        dist = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (cy - y) * (cy - y);
                    } else {
                        dist = (cx - x) * (cx - x) + (cz - z) * (cz - z);
                    }
                    if (dist >= r * r || (hollow && dist < (r - 1) * (r - 1))) {
                        continue;
                    }
                    Location l = new Location(location.getWorld(), x, y + plus_y, z);
                    circleblocks.add(l);
                }
            }
        }

        return circleblocks;
    }

    /**
     * Searches a cube of half-size radius, then keeps valid, online, living players whose feet or
     * eyes lie within the spherical radius. With creative false, only survival and adventure
     * players are kept, but every caller here passes true. The result is shuffled, so its order is
     * random.
     */
    public List<Player> getNearbyEntities(Location location, double radius, boolean creative) {
        ArrayList<Player> entities = new ArrayList<>();

        for (Entity ent : location.getWorld().getNearbyEntities(location, radius, radius, radius)) {
            if (ent instanceof Player && ent.isValid() && ((Player) ent).isOnline() && !ent.isDead()) {
                if (location.distance(ent.getLocation()) <= radius || location.distance(((Player) ent).getEyeLocation()) <= radius) {

                    if (creative) {
                        entities.add((Player) ent);
                    } else {

                        if (((Player) ent).getGameMode() == GameMode.SURVIVAL || ((Player) ent).getGameMode() == GameMode.ADVENTURE) {
                            entities.add((Player) ent);
                        }
                    }
                }
            }
        }

        Collections.shuffle(entities);

        return entities;
    }

    /**
     * Runs for every BossSpawnedEvent, not only totem summons. A null summoner selects the plain
     * announcement list; otherwise the summon list is used with {summoner} added. Each line is
     * broadcast separately after placeholder replacement.
     */
    @EventHandler
    public void onBossSpawned(BossSpawnedEvent e) {

        if (!module.getSettings().isAnnounce()) {
            return;
        }

        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{x}", e.getBoss().getLocation().getBlockX())
                .append("{y}", e.getBoss().getLocation().getBlockY())
                .append("{z}", e.getBoss().getLocation().getBlockZ())
                .append("{zone}", BossHandler.getInstance().getConfiguration().get(e.getBoss().getBossType()).getZone())
                .append("{boss}", e.getBoss().getBossType().getColorPrefix() + "&l" + e.getBoss().getBossType().getName());

        if (e.getSummoner() == null) {
            for (String s : module.getSettings().getAnnouncement()) {
                Util.broadcast(Util.placeholder(s, placeholderBuilder));
            }
        } else {
            for (String s : module.getSettings().getAnnouncementSummoned()) {
                Util.broadcast(Util.placeholder(s, placeholderBuilder.append("{summoner}", e.getSummoner().getName())));
            }
        }
    }
}
