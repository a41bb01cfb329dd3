/*
 * Handles the boss "spawn" subcommand. It resolves the first argument to a boss type, by numeric
 * id or by name, and parses any remaining arguments as Commons CLI options. It then spawns an
 * ActiveBoss and applies the options in two passes around BossHandler.spawnBoss. preSpawn sets max
 * health and may swap the spawn location held in an AtomicObject; postSpawn changes state on the
 * spawned boss: activation, eternal flag, evolution and drop rate. With no arguments or "help" it
 * lists visible boss types and option syntax instead, and the whole command is refused when the
 * module config has boss-logic off.
 */
package net.syneren.common.modules.modules.bosses.command.sub;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossSettings;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.BossNameTag;
import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.utils.AtomicObject;
import net.syneren.common.utils.Util;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Registered as "spawn" under the given permission base; the module is kept for reading its
 * config.
 */
public class CmdSpawnBoss extends SubCommand<Member> {
    private final BossesModule module;
    public CmdSpawnBoss(PermissionBase permissionBase, BossesModule module) {
        super("spawn",permissionBase);
        this.module = module;
        setPermission("spawn");
        setUsage("<help | id/name> [arguments]");
        setDescription("Spawn a boss");
    }

    @Override
    public void onCommand(Sender commandSender, String label, String[] args) {
        // This gate comes before everything else, so with boss-logic off even the help listing is
        // unavailable.
        if (!module.getConfig().getBoolean("boss-logic")) {
            commandSender.sendMessage(Util.color("&c&l(!) &cThis command cannot be used."));
            return;
        }

        // An empty argument array is grown by one slot holding "help", so the help branch runs and
        // args[0] is always readable afterwards.
        if (args.length <= 0) {
            args = Arrays.copyOf(args, args.length + 1);
            args[args.length - 1] = "help";
        }
        // Options are built fresh on each call, and the same instance serves the help listing,
        // parsing, and the option lookups in preSpawn and postSpawn.
        Options options = cliOptions();

        if (args[0].equalsIgnoreCase("help")) {
            commandSender.sendMessage(Util.color("&a➟ Boss list:"));
            // Help lists only types not marked hidden, with spaces shown as underscores because
            // that is the form the name lookup below accepts.
            for (BossType bossType : BossType.CACHE) {
                if (!bossType.isHidden()) {
                    commandSender.sendMessage(Util.color("  &8▪ &e" + bossType.getName().replace(" ", "_") + " &7► &fId: &a" + bossType.getId()));
                }
            }
            commandSender.sendMessage(Util.color("&a➟ Optional arguments:"));
            for (Object optionObj : options.getOptions()) {
                if (!(optionObj instanceof Option)) {
                    continue;
                }
                Option option = (Option)optionObj;
                // Each option prints as short, long and argument form, e.g. health becomes "-h,
                // --health=<health>" while the argument-less spawn becomes "-s, --spawn".
                commandSender.sendMessage(Util.color("&8  ▪ &e-" + option.getOpt() + (option.hasLongOpt() ? ", --" + option.getLongOpt() : "") + (option.hasArg() ? "=<" + (option.hasLongOpt() ? option.getLongOpt() : option.getOpt()) + ">" : "") + "&8 ► &7" + option.getDescription()));
            }
            return;
        }
        CommandLine line = null;
        Boss<?> boss;
        BossType finalType;
        try {
            // A parse failure aborts before any boss lookup; boss and finalType start as null so
            // the checks below can tell a failed lookup from a found one.
            line = parse(options, args);
            boss = null;
            finalType = null;
        }
        catch (ParseException e) {
            e.printStackTrace();
            commandSender.sendMessage(Util.color("&c&l(!) &cSomething went wrong while parsing CLI"));
            return;
        }
        try {
            // A numeric first argument is looked up by id; an unknown id prints the full type
            // list, hidden types included, and returns.
            int bossId = Integer.parseInt(args[0]);
            BossType type = BossType.fromId(bossId);
            if (type == null) {
                commandSender.sendMessage(Util.color("&c➟ " + args[0] + " is no valid id."));
                commandSender.sendMessage(Util.color("&a➟ Boss list:"));
                for (BossType bossType : BossType.CACHE) {
                    commandSender.sendMessage(Util.color("  &8▪ &e" + bossType.getName().replace(" ", "_") + " &7► &fId: &a" + bossType.getId()));
                }
                return;
            }
            finalType = type;
            boss = (Boss<?>)type.getBoss().get();
        }
        catch (NumberFormatException e) {
            // A non-numeric argument is matched case-insensitively against the display name with
            // spaces as underscores, or the internal name, e.g. a type named "Fire King" matches
            // "fire_king"; the first match wins.
            for (BossType values : BossType.values()) {
                if (values.getName().replace(" ", "_").toLowerCase().equalsIgnoreCase(args[0]) || values.getInternalName().toLowerCase().equalsIgnoreCase(args[0])) {
                    finalType = values;
                    boss = (Boss<?>)finalType.getBoss().get();
                    break;
                }
            }
        }
        // Reached when no name matched; unlike help, this list includes hidden types.
        if (finalType == null) {
            commandSender.sendMessage(Util.color("&c➟ " + args[0] + " is no valid id."));
            commandSender.sendMessage(Util.color("&a➟ Boss list:"));
            for (BossType bossType : BossType.CACHE) {
                commandSender.sendMessage(Util.color("  &8▪ &e" + bossType.getName().replace(" ", "_") + " &7► &fId: &a" + bossType.getId()));
            }
        }
        else if (boss != null) {
            // The spawn location is taken from the sender; without a player only -s gives one.
            if (!(commandSender instanceof Player) && !line.hasOption("s")) {
                commandSender.sendMessage(Util.color("&c&l(!) &cThis command can only be used by a player, or with -s."));
                return;
            }
            // A non-player sender starts with a null location; the check above guarantees -s is
            // present, so preSpawn replaces it with the configured location before spawnBoss reads
            // it.
            Location location = commandSender instanceof Player ? ((Player)commandSender).getLocation() : null;
            // Wrapped so preSpawn can replace the location the spawn call will use.
            AtomicObject<Location> locationAtomicObject = new AtomicObject<Location>(location);
            ActiveBoss activeBoss = new ActiveBoss(boss, BossSpawnReason.COMMAND, BossHandler.getInstance().getModule());
            // The boss starts activated and attacking; postSpawn can deactivate it when -a is
            // given.
            activeBoss.setActivated(true);
            activeBoss.setAttacking(true);
            // Order matters: health and location must be set before spawnBoss, while activation,
            // evolution and drop rate are applied to the spawned boss, whose name tag exists only
            // afterwards.
            preSpawn(activeBoss, line, options, locationAtomicObject);
            BossHandler.getInstance().spawnBoss(activeBoss, locationAtomicObject.get());
            postSpawn(activeBoss, line, options);
        }
        else {
            // Reached when a type resolved but its boss supplier returned null.
            commandSender.sendMessage(Util.color("&c➟ Neem contact op met een van de developers, dit hoort niet te gebeuren."));
        }
    }

    /**
     * Options are fetched by long name and tested by short name; "-h 500" sets max health to
     * 500.0, and a non-numeric value is dropped, leaving health as the boss defines it.
     */
    private void preSpawn(ActiveBoss boss, CommandLine line, Options options, AtomicObject<Location> locationAtomicObject) {
        if (line != null) {
            Option healthOption = options.getOption("health");
            Option spawnLocation = options.getOption("spawn");
            if (line.hasOption(healthOption.getOpt())) {
                try {
                    double health = Double.parseDouble(line.getOptionValue(healthOption.getOpt()));
                    boss.getBoss().setMaxHealth(health);
                }
                catch (NumberFormatException ex) {}
            }
            if (line.hasOption(spawnLocation.getOpt())) {
                // -s takes the location from the BossHandler configuration entry for this boss
                // type, overriding the sender's position.
                locationAtomicObject.set(BossHandler.getInstance().getConfiguration().get(boss.getBossType()).getLocation().getLocation());
            }
        }
    }

    /**
     * Runs after spawnBoss, so every change here applies to a boss already in the world.
     */
    private void postSpawn(ActiveBoss boss, CommandLine line, Options options) {
        if (line != null) {
            Option active = options.getOption("active");
            Option evolved = options.getOption("evolved");
            Option droprate = options.getOption("droprate");
            Option eternalOption = options.getOption("eternal");
            if (line.hasOption(active.getOpt())) {
                String value = line.getOptionValue(active.getOpt());
                // Only "false", "off" or "0" deactivate; any other value leaves the boss active.
                // Deactivation adds SLOW at amplifier 255 for Integer.MAX_VALUE ticks, marked
                // ambient with particles hidden.
                if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("off") || value.equalsIgnoreCase("0")) {
                    boss.setActivated(false);
                    boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 255, true, false));
                }
            }
            // Only the presence of -e matters; its value is never read.
            if (line.hasOption(eternalOption.getOpt())) {
                boss.setEternal(true);
            }
            if (line.hasOption(evolved.getOpt())) {
                String value = line.getOptionValue(evolved.getOpt());
                // Only "true", "on" or "1" evolve. The onEvolve callback runs with a null second
                // argument, then the NAME stand's label is prefixed keeping its last colour, e.g.
                // "§cBoss" becomes "§cEvolved §cBoss".
                if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equalsIgnoreCase("1")) {
                    boss.setEvolved(true);
                    boss.getBoss().getOnEvolve().accept(boss, null);
                    WeakReference<ArmorStand> reference = boss.getNameTag().get(BossNameTag.NAME);
                    // The name tag may be absent or its stand already collected, so both the
                    // reference and its referent are null-checked.
                    if (reference != null) {
                        ArmorStand stand = reference.get();
                        if (stand != null) {
                            stand.setCustomName(ChatColor.getLastColors(stand.getCustomName()) + "Evolved " + stand.getCustomName());
                        }
                    }
                }
            }
            if (line.hasOption(droprate.getOpt())) {
                try {
                    // The value is upper-cased to match DropRate constant names; an unknown name
                    // throws and is swallowed, leaving the drop rate unchanged.
                    boss.setDropRate(BossSettings.DropRate.valueOf(line.getOptionValue(droprate.getOpt()).toUpperCase()));
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * All six options are optional; health, eternal, active, evolved and droprate take a value,
     * spawn is a plain flag, and "ev" and "dr" are multi-character short names.
     */
    private Options cliOptions() {
        Options options = new Options();
        Option healthOption = new Option("h", "health", true, "Spawn the boss with a certain amount of health");
        healthOption.setRequired(false);
        options.addOption(healthOption);
        Option eternalOption = new Option("e", "eternal", true, "Spawn the boss as an eternal boss");
        eternalOption.setRequired(false);
        options.addOption(eternalOption);
        Option spawnLocation = new Option("s", "spawn", false, "Spawn the boss on his default spawn location");
        spawnLocation.setRequired(false);
        options.addOption(spawnLocation);
        Option active = new Option("a", "active", true, "Spawn the boss in its (in)active state");
        active.setRequired(false);
        options.addOption(active);
        Option evolved = new Option("ev", "evolved", true, "Spawn the boss in its evolved");
        evolved.setRequired(false);
        options.addOption(evolved);
        Option droprate = new Option("dr", "droprate", true, "Drop rate");
        droprate.setRequired(false);
        options.addOption(droprate);
        return options;
    }

    private CommandLine parse(Options options, String[] args) throws ParseException {
        CommandLineParser parser = new DefaultParser();
        // The first argument is the boss id/name, only the rest are options
        String[] array = new String[0];
        try {
            // With a single argument this yields an empty array, so the parser sees no options.
            array = Arrays.copyOfRange(args, 1, args.length);
        }
        catch (IllegalArgumentException ex) {}
        return parser.parse(options, array);
    }
}
