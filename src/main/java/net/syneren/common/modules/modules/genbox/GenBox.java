/*
 * Builds a cube-shaped ore generator in the world and stores what it collects. spawnBox lays a
 * bedrock frame with a stone core and records the two corners in pos1 and pos2. It then places a
 * sign three blocks from the center, teleports the member beside it and gives every upgrade level
 * 1. brokeBlock schedules spawnRandomBlock, which refills a mined spot with stone or an ore picked
 * by weight; the GEN_SPEED and QUALITY levels set the delay and the odds. Stored drops are listed,
 * withdrawn or sold through openStorage and priced by getTotalValue, and the whole state
 * round-trips through serialize and deserialize.
 */
package net.syneren.common.modules.modules.genbox;

import com.cryptomorin.xseries.XSound;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.FacingDirection;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class GenBox implements GsonSerializable {

    /**
     * Together with id, this is the only field that decides equals and hashCode.
     */
    private String owner;
    private UUID id;

    /**
     * Edge length of the cube in blocks; for size 3 the box spans offsets 0 to 2 on each axis.
     */
    private int size;
    /**
     * Opposite corners set by spawnBox; isInsideGenBox takes the min and max per axis, so their
     * order does not matter.
     */
    private LazyLocation pos1;
    private LazyLocation pos2;

    private LazyLocation spawnLocation;
    /**
     * Set by placeSign; teleportPlayerToSign reads it, and onPickup takes both the world and the
     * scan center from it.
     */
    private LazyLocation signLocation;

    /**
     * Level per upgrade; a missing key reads as level 1 through getUpgradeLevel.
     */
    private Map<GenBoxUpgrade, Integer> upgrades = Maps.newHashMap();
    /**
     * Stored stacks; openStorage removes entries by list index and reopens the menu afterwards.
     */
    private List<GenBoxItem> drops = Lists.newArrayList();

    /**
     * Values passed as weights to RandomCollection in spawnRandomBlock, not percentages; together
     * they do not sum to 100.
     */
    private static Map<Material, Double> ORES = Maps.newHashMap();
    static {
        ORES.put(Material.COAL_ORE, 60.0);
        ORES.put(Material.IRON_ORE, 30.0);
        ORES.put(Material.GOLD_ORE, 25.0);
        ORES.put(Material.LAPIS_ORE, 25.0);
        ORES.put(Material.REDSTONE_ORE, 25.0);
        ORES.put(Material.DIAMOND_ORE, 5.0);
        ORES.put(Material.EMERALD_ORE, 3.5);
        ORES.put(Material.COAL_BLOCK, 0.075);
        ORES.put(Material.IRON_BLOCK, 0.05);
        ORES.put(Material.GOLD_BLOCK, 0.04);
        ORES.put(Material.LAPIS_BLOCK, 0.03);
        ORES.put(Material.REDSTONE_BLOCK, 0.02);
        ORES.put(Material.DIAMOND_BLOCK, 0.01);
        ORES.put(Material.EMERALD_BLOCK, 0.005);

    }

    /**
     * Sets only the id; size must be set before spawnBox, since every loop there runs on it.
     */
    public GenBox(UUID id) {
        this.id = id;
    }

    /**
     * Bounds are inclusive on all three axes, and pos1 must be set because its world name is the
     * one compared.
     */
    public boolean isInsideGenBox(Location loc) {
        String worldName = pos1.getWorldName();

        final int minX = Math.min(pos1.getBlockX(), pos2.getBlockX());
        final int maxX = Math.max(pos1.getBlockX(), pos2.getBlockX());

        final int minY = Math.min(pos1.getBlockY(), pos2.getBlockY());
        final int maxY = Math.max(pos1.getBlockY(), pos2.getBlockY());

        final int minZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());
        final int maxZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ());

        // The world test compares the location's world name with the box's world name, and the
        // x, y and z bounds then decide membership.
        return loc.getWorld().getName().equals(worldName) && loc.getBlockX() >= minX && loc.getBlockX() <= maxX && loc.getBlockY() >= minY && loc.getBlockY() <= maxY && loc.getBlockZ() >= minZ && loc.getBlockZ() <= maxZ;
    }

    public void spawnBox(Member member, Location spawnLocation) {
        // Half the size rounded down; for size 3, sub is 1 and the cube runs from -1 to +1 on x
        // and z around the given spot, starting at its y.
        int sub = (int) Math.floor(size / 2.0);
        // Location.subtract changes and returns the same object, so from here spawnLocation is the
        // lower corner, and placeSign gets sub to find the center again.
        spawnLocation = spawnLocation.subtract(sub, 0.0, sub);
        for (int x = 0; x < size; ++x) {
            for (int y = 0; y < size; ++y) {
                for (int z = 0; z < size; ++z) {
                    // counts on how many outer faces this block lies; 2 or more means an edge
                    int max = 0;
                    if (x == 0 || x == size - 1) {
                        ++max;
                    }
                    if (y == 0 || y == size - 1) {
                        ++max;
                    }
                    if (z == 0 || z == size - 1) {
                        ++max;
                    }
                    Block block = spawnLocation.getWorld().getBlockAt(new Location(spawnLocation.getWorld(), (double) (spawnLocation.getBlockX() + x), (double) (spawnLocation.getBlockY() + y), (double) (spawnLocation.getBlockZ() + z)));
                    // The first and last cells of the loops are opposite corners, which become
                    // pos1 and pos2.
                    if (x == 0 && y == 0 && z == 0) {
                        this.setPos1(new LazyLocation(new Location(spawnLocation.getWorld(), (double) (spawnLocation.getBlockX() + x), (double) (spawnLocation.getBlockY() + y), (double) (spawnLocation.getBlockZ() + z))));
                    } else if (x == this.size - 1 && y == this.size - 1 && z == this.size - 1) {
                        this.setPos2(new LazyLocation(new Location(spawnLocation.getWorld(), (double) (spawnLocation.getBlockX() + x), (double) (spawnLocation.getBlockY() + y), (double) (spawnLocation.getBlockZ() + z))));
                    }
                    // Cells on two or three outer faces are the edges and corners of the cube, so
                    // they form a bedrock frame.
                    if (max >= 2) {
                        block.setType(Material.BEDROCK);
                        continue;
                    }
                    // Cells on just one outer face are left as they were, so the six faces stay
                    // open; only the interior becomes stone, which for size 3 is the single center
                    // cell.
                    if (x <= 0 || x >= this.size - 1 || y <= 0 || y >= this.size - 1 || z <= 0 || z >= this.size - 1) continue;
                    block.setType(Material.STONE);
                }
            }
        }
        // Order matters: placeSign sets signLocation, which teleportPlayerToSign then reads.
        this.placeSign(member, spawnLocation, sub);
        this.teleportPlayerToSign(member);
        this.insertDefaultLevels();
    }

    private void placeSign(Member member, Location spawnLocation, int sub) {
        FacingDirection direction = member.getDirection();
        FacingDirection opposite = direction.getOpposite();
        // Clones before adding sub back, so the corner passed in is left as it is; the result is
        // the bottom center of the cube.
        spawnLocation = spawnLocation.clone().add((double) sub, 0.0, (double) sub);
        Block spawn = spawnLocation.getBlock();
        // One step here plus two in the loop puts the sign three blocks from the center, opposite
        // to where the member faces; for size 3 that is outside the cube.
        Block relative = spawn.getRelative(BlockFace.valueOf(opposite.name()));
        for (int i = 0; i < 2; ++i) {
            relative = relative.getRelative(BlockFace.valueOf(opposite.name()));
        }
        if (relative.getType() != Material.AIR) {
            relative.setType(Material.AIR);
        }
        Block below = relative.getRelative(BlockFace.DOWN);
        // Gives the sign spot a stone block underneath.
        below.setType(Material.STONE);
        relative.setType(Material.WALL_SIGN);
        Sign sign = (Sign) relative.getState();
        sign.setLine(0, Util.color("&9&l[GenBox]"));
        sign.setLine(1, member.getName());
        sign.setLine(2, "");
        sign.setLine(3, Util.color("&lClick to open"));
        // Stores the facing as raw wall-sign data, which teleportPlayerToSign later turns back
        // into a face.
        sign.setRawData(this.determineDataOfDirection(BlockFace.valueOf(opposite.name())));
        sign.update();
        this.setSignLocation(new LazyLocation(sign.getLocation()));
    }

    private void insertDefaultLevels() {
        for (GenBoxUpgrade upgrade : GenBoxUpgrade.values()) {
            // putIfAbsent keeps any level already present and gives every other upgrade level 1.
            this.upgrades.putIfAbsent(upgrade, 1);
        }
    }

    public void teleportPlayerToSign(Member player) {
        // Reads the facing back from the placed sign and teleports the player to the next block in
        // that direction.
        Sign sign = (Sign) this.signLocation.getLocation().getBlock().getState();
        Block b = sign.getBlock().getRelative(this.determineDataOfByte(sign.getRawData()));
        player.teleport(b.getLocation());
    }

    /**
     * Maps the four horizontal faces to bytes 2 to 5; any other face gives 0.
     */
    public byte determineDataOfDirection(BlockFace bf) {
        if (bf.equals(BlockFace.NORTH)) {
            return 2;
        }
        if (bf.equals(BlockFace.SOUTH)) {
            return 3;
        }
        if (bf.equals(BlockFace.WEST)) {
            return 4;
        }
        if (bf.equals(BlockFace.EAST)) {
            return 5;
        }
        return 0;
    }

    /**
     * Reverses determineDataOfDirection for bytes 2 to 5; any other byte, including 0, falls back
     * to NORTH.
     */
    private BlockFace determineDataOfByte(byte bf) {
        if (bf == 2) {
            return BlockFace.NORTH;
        }
        if (bf == 3) {
            return BlockFace.SOUTH;
        }
        if (bf == 4) {
            return BlockFace.WEST;
        }
        if (bf == 5) {
            return BlockFace.EAST;
        }
        return BlockFace.NORTH;
    }

    /**
     * Missing upgrades count as level 1, the same as insertDefaultLevels sets.
     */
    public int getUpgradeLevel(GenBoxUpgrade upgrade) {
        return this.upgrades.getOrDefault(upgrade, 1);
    }

    /**
     * Every key except loot is read without a has check; without loot, drops stays empty.
     */
    public static GenBox deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        GenBox genBox = new GenBox();
        genBox.setId(UUID.fromString(object.get("id").getAsString()));
        genBox.setOwner(object.get("owner").getAsString());
        genBox.setSpawnLocation(LazyLocation.deserialize(object.get("spawnLocation")));
        genBox.setSignLocation(LazyLocation.deserialize(object.get("signLocation")));
        genBox.setSize(object.get("size").getAsInt());
        genBox.setPos1(LazyLocation.deserialize(object.get("pos1")));
        genBox.setPos2(LazyLocation.deserialize(object.get("pos2")));
        if (object.has("loot")) {
            JsonArray loot = object.get("loot").getAsJsonArray();
            for (JsonElement jsonElement : loot) {
                genBox.getDrops().add(GenBoxItem.deserialize(jsonElement));
            }
        }
        JsonArray upgrades = object.get("upgrades").getAsJsonArray();
        for (JsonElement upgrade : upgrades) {
            JsonObject o = upgrade.getAsJsonObject();
            // Upgrade names are upper-cased before lookup, so "gen_speed" loads as GEN_SPEED; a
            // name with no matching constant makes valueOf throw.
            genBox.getUpgrades().put(GenBoxUpgrade.valueOf(o.get("upgrade").getAsString().toUpperCase()), o.get("level").getAsInt());
        }
        return genBox;
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        // Each upgrade becomes an object with "upgrade" and "level", the shape deserialize reads.
        JsonArray upgrades = new JsonArray();
        for (Map.Entry<GenBoxUpgrade, Integer> entry : this.upgrades.entrySet()) {
            upgrades.add(JsonBuilder.object().add("upgrade", entry.getKey().name()).add("level", entry.getValue()).build());
        }
        JsonArray loot = new JsonArray();
        for (GenBoxItem drop : this.drops) {
            loot.add(drop.serialize());
        }
        // loot is always written, even when empty, and the key names match those deserialize
        // reads.
        return JsonBuilder.object()
                .add("id", this.id.toString())
                .add("owner", this.owner)
                .add("size", this.size)
                .add("loot", loot)
                .add("spawnLocation", this.spawnLocation.serialize())
                .add("signLocation", this.signLocation.serialize())
                .add("pos1", this.pos1.serialize())
                .add("pos2", this.pos2.serialize())
                .add("upgrades", upgrades)
                .build();
    }

    public void brokeBlock(Location location) {
        // Delay in server ticks; GEN_SPEED above 1 takes off 10 per level, so level 3 gives 100 -
        // 30 = 70, while level 1 stays at 100.
        int respawnTimer = 100;
        if (this.getUpgradeLevel(GenBoxUpgrade.GEN_SPEED) > 1)
            respawnTimer -= (10 * this.getUpgradeLevel(GenBoxUpgrade.GEN_SPEED));
        // The refill runs later through the Bukkit scheduler, using the captured location.
        new BukkitRunnable() {
            @Override
            public void run() {
                spawnRandomBlock(location);
            }
        }.runTaskLater(Core.getPlugin(), respawnTimer);
    }

    private void spawnRandomBlock(Location location) {
        // Ore odds start at 20, and QUALITY above 1 adds 5 per level, so level 4 passes 20 + 20 =
        // 40 to Chance.chance.
        int chanceOfOre = 20;
        if (this.getUpgradeLevel(GenBoxUpgrade.QUALITY) > 1)
            chanceOfOre += (this.getUpgradeLevel(GenBoxUpgrade.QUALITY) * 5);
        if (Chance.chance(chanceOfOre)) {
            RandomCollection<Material> collection = new RandomCollection<>();
            for (Map.Entry<Material, Double> entry : ORES.entrySet()) {
                double chance = entry.getValue();
                // Only gold ore, emerald ore and diamond ore gain weight from QUALITY: twice the
                // level, capped at 25, so level 3 raises diamond ore from 5 to 11.
                if(this.getUpgradeLevel(GenBoxUpgrade.QUALITY) > 1 && (entry.getKey() == Material.GOLD_ORE || entry.getKey() == Material.EMERALD_ORE || entry.getKey() == Material.DIAMOND_ORE)) {
                    chance += Math.min(25, (2 * this.getUpgradeLevel(GenBoxUpgrade.QUALITY)));
                }
                collection.add(chance, entry.getKey());
            }
            // The weight table is rebuilt on each call, so an upgrade change applies from the next
            // refill.
            location.getBlock().setType(collection.next());
        } else {
            location.getBlock().setType(Material.STONE);
        }
    }

    /**
     * Sums the amounts of all entries, whatever their material or price.
     */
    public int getTotalItemsStored() {
        int total = 0;
        for (GenBoxItem drop : this.drops) {
            total += drop.getAmount();
        }
        return total;
    }

    public void onPickup(GenBoxModule module, Member member) {
        // Nothing happens unless the module's handler allows this member to pick up this box.
        if (module.getHandler().canPickupGenBox(member, this)) {
            // Scans a 21-block cube centered on the sign and clears only blocks inside the box
            // bounds, so the box is fully removed only when it lies within 10 blocks of the sign
            // on each axis.
            int radius = 10;
            for(int x = this.signLocation.getLocation().getBlockX() - radius; x <= this.signLocation.getLocation().getBlockX() + radius; x++) {
                for(int y = this.signLocation.getLocation().getBlockY() - radius; y <= this.signLocation.getLocation().getBlockY() + radius; y++) {
                    for(int z = this.signLocation.getLocation().getBlockZ() - radius; z <= this.signLocation.getLocation().getBlockZ() + radius; z++) {
                        Block block = this.signLocation.getLocation().getWorld().getBlockAt(x, y, z);
                        if(this.isInsideGenBox(block.getLocation())) {
                            block.setType(Material.AIR);
                        }
                    }
                }
            }
            // After clearing, the box leaves storage and the member gets one GenBox item back.
            module.getStorage().removeGenBox(this);
            Util.giveItemStack(member, module.getGenBoxItem(1));
            member.closeInventory();
        }
    }

    public void openStorage(Member member, GenBoxModule module) {
        // Six rows; the update handler fills the slots.
        SynerenMenu<Member> menu = new SynerenMenu<>("GenBox Storage", 6);

        menu.setUpdateHandler(() -> {
            // The sell button goes five slots from the end; its multiplier line uses the same
            // formula as getTotalValue, so level 3 shows x1.4.
            menu.addMenuClick(new ItemBuilder(Material.CHEST)
                    .setName("&e&lSell All Items")
                    .addLoreLines("", "&7Sell all items in this Gen Box at once.",
                            "&7The money will be added to your account.",
                            "", " &8▪&7 Current value: &2$&a" + Util.format(this.getTotalValue(module)),
                            " &8▪&7 Current multiplier: &d" + (this.getUpgradeLevel(GenBoxUpgrade.SELL_MULTIPLIER) > 1 ? "x" + (((this.getUpgradeLevel(GenBoxUpgrade.SELL_MULTIPLIER)-1) * 0.2)+1) : "x1"),
                            "", "&a&lClick here&a to sell all").toItemStack(), (clickType) -> {

                member.closeInventory();
                BigDecimal totalValue = this.getTotalValue(module);
                // When no drop has a price, the total stays zero and the click ends here with
                // drops unchanged.
                if(totalValue.equals(BigDecimal.ZERO)) {
                    return;
                }
                // Priced drops are removed before the money is added, so a second click cannot sell
                // the same stock again.
                this.getDrops().removeIf(drop -> module.getSellwandModule().getCostItem(new ItemStack(drop.getMaterial())) != null);
                member.addMoney(totalValue);
                member.msg("&a&l+ $" + Util.format(totalValue));
            }, menu.getSize() - 5);

            for (int i = 0; i < this.drops.size(); i++) {
                GenBoxItem drop = this.drops.get(i);
                // Captures this entry's index for use when it is withdrawn.
                int finalI = i;
                menu.addMenuClick(new ItemBuilder(drop.getMaterial())
                        .setAmount(drop.getAmount())
                        .setDurability(drop.getData())
                        .addLoreLines("", " &8▪ &7Total Stored: &a" + Util.format(drop.getAmount()), "", "&a&lClick here&a to withdraw"), (clickType) -> {

                    // A withdraw needs at least one free slot.
                    if (member.getInventory().firstEmpty() == -1) {
                        member.msg("&c&l(!)&c You do not have any free space in your inventory.");
                        return;
                    }

                    // Example: 150 stored with enough room gives 64 and 64, leaving 22, then the
                    // last 22, and the entry is removed; if space runs out first, the rest stays
                    // stored.
                    int total = drop.getAmount();
                    if(total > 64) {
                        // hand out full stacks while there is room, the rest stays stored
                        while (total > 64 && member.getInventory().firstEmpty() != -1) {
                            total -= 64;
                            member.giveItem(new ItemBuilder(drop.getMaterial())
                                    .setAmount(64)
                                    .setDurability(drop.getData()).toItemStack());
                            // Updated on each pass so the remainder stays stored if the loop stops
                            // for lack of space.
                            drop.setAmount(total);
                        }
                        if(member.getInventory().firstEmpty() != -1) {
                            this.drops.remove(finalI);
                            member.giveItem(new ItemBuilder(drop.getMaterial())
                                    .setAmount(drop.getAmount())
                                    .setDurability(drop.getData()).toItemStack());
                        }
                    } else {
                        this.drops.remove(finalI);
                        member.giveItem(new ItemBuilder(drop.getMaterial())
                                .setAmount(drop.getAmount())
                                .setDurability(drop.getData()).toItemStack());
                    }
                    member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                    // Reopens the menu so it is rebuilt from the changed drops list.
                    this.openStorage(member, module);

                }, menu.firstEmpty(menu.slots));
            }
        });

        member.openInventory(menu);
    }

    public BigDecimal getTotalValue(GenBoxModule module) {
        // Each priced drop adds its price per item times its amount; drops without a cost item add
        // nothing.
        BigDecimal total = new BigDecimal(0);
        for (GenBoxItem drop : this.drops) {
            CustomItem costItem = module.getSellwandModule().getCostItem(new ItemStack(drop.getMaterial()));
            if(costItem == null) continue;
            double priceForOne = module.getSellwandModule().getPrices().get(costItem);
            double itemSoldFor = (priceForOne * drop.getAmount());
            total = total.add(new BigDecimal(itemSoldFor));
        }
        if(this.getUpgradeLevel(GenBoxUpgrade.SELL_MULTIPLIER) > 1) {
            // SELL_MULTIPLIER adds 0.2 per level above 1: level 3 gives a factor of 1.4, so 100
            // becomes 140.
            double multiplier = ((this.getUpgradeLevel(GenBoxUpgrade.SELL_MULTIPLIER)-1) * 0.2);
            total = total.multiply(new BigDecimal(1 + multiplier));
        }
        return total;
    }

    @Override
    public boolean equals(Object o) {
        // Only owner and id count, so size, corners, upgrades and drops affect neither equality
        // nor hashing.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GenBox genBox = (GenBox) o;
        return Objects.equals(owner, genBox.owner) && Objects.equals(id, genBox.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, id);
    }
}
