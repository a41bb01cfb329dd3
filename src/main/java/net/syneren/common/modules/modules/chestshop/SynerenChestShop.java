package net.syneren.common.modules.modules.chestshop;

import com.Acrobot.Breeze.Utils.MaterialUtil;
import com.Acrobot.ChestShop.Events.TransactionEvent;
import com.Acrobot.ChestShop.Signs.ChestShopSign;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syneren.common.modules.modules.chestshop.coin.ChestShopCoin;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;

/**
 * A ChestShop sign that is or was advertised with coins; the owner, item and prices are read from
 * the sign itself, so they follow any change of it.
 */
public class SynerenChestShop {

    /**
     * Any case, optional spaces, then digits and dots, found anywhere on the line. For "B 10 : S
     * 5", BUY gives 10 and SELL gives 5.
     */
    private static final Pattern BUY = Pattern.compile("(?i)B *([0-9.]+)");
    private static final Pattern SELL = Pattern.compile("(?i)S *([0-9.]+)");

    private final LazyLocation location;
    private long advertisedUntil;

    public SynerenChestShop(LazyLocation location, long advertisedUntil) {
        this.location = location;
        this.advertisedUntil = advertisedUntil;
    }

    /**
     * The shop's sign, or null once it is gone or no longer a valid shop sign.
     */
    public Sign getSign() {
        Block block = location.getBukkitBlock();
        if (block == null || !(block.getState() instanceof Sign)) return null;
        Sign sign = (Sign) block.getState();
        return ChestShopSign.isValid(sign) ? sign : null;
    }

    /**
     * The sign is read again on every call. The caller must first make sure getSign() is not null.
     */
    public String getOwner() {
        return getSign().getLine(0);
    }

    public ItemStack getItem() {
        return MaterialUtil.getItem(getSign().getLine(3));
    }

    /**
     * The price the sign asks for the given type, or null when the shop doesn't offer it.
     */
    public BigDecimal getPrice(TransactionEvent.TransactionType type) {
        // Every type other than BUY is matched with the SELL pattern.
        Matcher matcher = (type == TransactionEvent.TransactionType.BUY ? BUY : SELL).matcher(getSign().getLine(2));
        return matcher.find() ? new BigDecimal(matcher.group(1)) : null;
    }

    /**
     * Adds the coin's length to what is left of the advertisement.
     */
    public void addAdvertiseCoin(ChestShopCoin coin) {
        // The length is added to a millisecond timestamp. With 10 minutes left and a one-hour
        // coin, the advertisement ends 70 minutes from now. If it had already expired, it ends one
        // hour from now.
        advertisedUntil = Math.max(advertisedUntil, System.currentTimeMillis()) + coin.getLength();
    }

    public boolean isAdvertised() {
        return advertisedUntil > System.currentTimeMillis();
    }

    public String getAdvertisementDisplay() {
        return DurationFormatter.LONG.formatDateDiffMillis(advertisedUntil);
    }

    /**
     * Where a visitor stands: the block in front of the sign, facing it.
     */
    public Location getShopSpawn() {
        Sign sign = getSign();
        if (sign == null) return null;
        BlockFace facing = ((org.bukkit.material.Sign) sign.getData()).getFacing();
        Location spawn = sign.getBlock().getRelative(facing).getLocation().add(0.5, 0, 0.5);
        // The direction points from the spawn to the sign's centre, so the visitor looks at the
        // sign.
        spawn.setDirection(sign.getLocation().add(0.5, 0, 0.5).toVector().subtract(spawn.toVector()));
        // A standing sign's front block is level with it; a wall sign usually hangs at eye height.
        return sign.getBlock().getRelative(facing).getRelative(BlockFace.DOWN).getType().isSolid() ? spawn : spawn.subtract(0, 1, 0);
    }

    /**
     * Safe when the player fits (feet and head not solid) and stands on a solid block.
     */
    public boolean isShopSafe(Location location) {
        // Feet and head must not be solid, and the block below the feet must be solid.
        Block feet = location.getBlock();
        return !feet.getType().isSolid() && !feet.getRelative(BlockFace.UP).getType().isSolid()
                && feet.getRelative(BlockFace.DOWN).getType().isSolid();
    }

    public LazyLocation getLocation() {
        return location;
    }

    public long getAdvertisedUntil() {
        return advertisedUntil;
    }
}
