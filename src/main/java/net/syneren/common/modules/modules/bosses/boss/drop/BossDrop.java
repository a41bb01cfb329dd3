/*
 * Holds one boss reward's fixed settings and the time it last dropped. lastDrop, changed through
 * setLastDrop, feeds the cooldown test in canDrop. logDrop records a drop either in a per-boss
 * file or, on an async task, in a SQL table, as chosen by the static dropLogType that all
 * instances share with logDir. getItem resolves a set voucher name through the vouchers plugin.
 */
package net.syneren.common.modules.modules.bosses.boss.drop;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BossDrop {

	private final BossType bossType;
	private final String internalName;
	private final float chance;
	private final long cooldown;
	private final boolean evolvedItem;
	private final boolean logDrop;
	private final boolean dropItem;
	private final ItemStack item;
	private final List<String> commands;
	private final Map<String, BossDropRandom> dropRandoms;
	private final List<String> requiredPermissions;
	private final Map<String, Double> permissionMultiplier;
	private final int top;
    private String voucher;
    private final boolean dropOnGroud;
    private final int minDropAmount;
	private final int maxDropAmount;

	/**
	 * Epoch milliseconds of the last recorded drop; at its initial zero the elapsed time equals
	 * the current clock, so a fresh drop is not held back by its cooldown.
	 */
	private long lastDrop;

	/**
	 * True once at least cooldown milliseconds have passed since lastDrop; for example with
	 * cooldown 60000 and lastDrop 1000000, it turns true at 1060000 and stays true until lastDrop
	 * moves forward.
	 */
	public boolean canDrop() {
		return System.currentTimeMillis() - this.lastDrop >= this.cooldown;
	}

	/**
	 * Records that internalName went to the member, in the form picked by the static dropLogType;
	 * I/O and SQL errors are printed rather than thrown.
	 */
	public void logDrop(final GlobalMember member) {

		if (dropLogType == DropLogType.FILE) {

			try {
				// Creates the log directory and the per-boss file, named from the boss type's
				// internal name plus -drops.log, on first use, because the APPEND write below
				// needs the file to exist already.
				if (!Files.exists(logDir))
					Files.createDirectories(logDir);
				final Path logFile = logDir.resolve(this.bossType.getInternalName() + "-drops.log");
				if (!Files.exists(logFile))
					Files.createFile(logFile);
				// Each line is the local time as yyyy-MM-dd HH:mm:ss in brackets, then the drop
				// name, the member's name and their user id in parentheses, ending in a newline
				// and encoded as UTF-8.
				Files.write(logFile,
						("[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "] " + internalName + " has been dropped for "
							+ member.getName() + " (" + member.getUserId() + ")\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
			} catch (final IOException e) {
				e.printStackTrace();
			}

		} else if (dropLogType == DropLogType.SQL) {

			// The insert runs on an async scheduler task so the database round trip stays off the
			// calling thread; try-with-resources closes the connection when the task ends.
			Core.getScheduler().runTaskAsynchronously(() -> {

				try (Connection c = Core.getDatabaseHandler().getConnection()) {

					final PreparedStatement select =
							c.prepareStatement("INSERT INTO bosses_logs (user_id, user_name, drop_name, timestamp) VALUES (?, ?, ?, ?)");
					select.setInt(1, member.getUserId());
					select.setString(2, member.getName());
					select.setString(3, internalName);
					select.setString(4, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					select.execute();

				} catch (final SQLException e) {
					e.printStackTrace();
				}

			});

		}

	}

    /**
     * With no voucher name set the configured item is returned; otherwise the voucher is looked up
     * in the vouchers plugin on every call, and an unknown name yields a plain stone stack.
     */
    public ItemStack getItem() {
        if (voucher == null)
            return this.item;


        Voucher voucher = JartexVouchersPlugin.getPlugin().getVoucher(this.voucher);
        if (voucher == null)
            return new ItemStack(Material.STONE);

        return voucher.getItem();
    }

	public BossType getBossType() {
		return this.bossType;
	}

	public String getInternalName() {
		return this.internalName;
	}

	public float getChance() {
		return this.chance;
	}

	public long getCooldown() {
		return this.cooldown;
	}

	public boolean isEvolvedItem() {
		return this.evolvedItem;
	}

	public boolean isLogDrop() {
		return this.logDrop;
	}

	public boolean isDropItem() {
		return this.dropItem;
	}

	public List<String> getCommands() {
		return this.commands;
	}

	public Map<String, BossDropRandom> getDropRandoms() {
		return this.dropRandoms;
	}

	public List<String> getRequiredPermissions() {
		return this.requiredPermissions;
	}

	public Map<String, Double> getPermissionMultiplier() {
		return this.permissionMultiplier;
	}

	public int getTop() {
		return this.top;
	}

    public String getVoucher() {
        return voucher;
    }

    public boolean isDropOnGroud() {
        return dropOnGroud;
    }

    public int getMinDropAmount() {
		return this.minDropAmount;
	}

	public int getMaxDropAmount() {
		return this.maxDropAmount;
	}

	public long getLastDrop() {
		return lastDrop;
	}

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public void setLastDrop(final long lastDrop) {
		this.lastDrop = lastDrop;
	}

	public BossDrop(final BossType bossType, final String internalName, final float chance, final long cooldown, final boolean evolvedItem,
                    final boolean logDrop, final boolean dropItem, final ItemStack item, final List<String> commands,
                    final Map<String, BossDropRandom> dropRandoms, final List<String> requiredPermissions,
                    final Map<String, Double> permissionMultiplier,
                    final int top, boolean dropOnGroud,
                    final int minAmount, int maxAmount) {
		this.bossType = bossType;
		this.internalName = internalName;
		this.chance = chance;
		this.cooldown = cooldown;
		this.evolvedItem = evolvedItem;
		this.logDrop = logDrop;
		this.dropItem = dropItem;
		this.item = item;
		this.commands = commands;
		this.dropRandoms = dropRandoms;
		this.requiredPermissions = requiredPermissions;
		this.permissionMultiplier = permissionMultiplier;
        this.top = top;
        this.dropOnGroud = dropOnGroud;
		this.minDropAmount = minAmount;
		this.maxDropAmount = maxAmount;
	}

	private static Path logDir;

	public static void setLogDir(Path logDir) {
		BossDrop.logDir = logDir;
	}

	/**
	 * Shared by every BossDrop and starting as FILE; setDropLogType switches all drops at once.
	 */
	private static DropLogType dropLogType = DropLogType.FILE;

	public static void setDropLogType(DropLogType dropLogType) {
		BossDrop.dropLogType = dropLogType;
	}

	public enum DropLogType {
		FILE, SQL
	}

}
