/*
 * Defines the admin command adminplayerlevel, with two aliases and the inherited reload command,
 * plus subcommands that give a bracket colour, open a player's skip menu, set a level, grant a
 * reward tier and print debug state. Every subcommand except debug first checks the exact argument
 * count, then looks the target up by name as a PlayerLevelMember and replies with the not-online
 * message when that fails. Level and tier lookups go through the module's static LEVELS map and
 * getTier, so they reflect the last config load.
 */
package net.syneren.common.modules.modules.playerlevel;

import java.math.BigDecimal;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelRewardTier;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class PlayerLevelModuleCommand extends ModuleCommand {

    private final PlayerLevelModule module;

    public PlayerLevelModuleCommand(PlayerLevelModule module) {
        super("adminplayerlevel", module);
        this.module = module;
        addAliases("adminplayerlevels");
        addAliases("adminplayerlvl");
        registerReloadCommand();

        registerCommand(new SubCommand("givebrackets", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length != 2) {
                    sender.msg("&c&l(!)&cUse /adminplayerlevel givebrackets <player> <id>");
                    return;
                }

                PlayerLevelMember member = Members.getMember(args[0], PlayerLevelMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // Matched case-insensitively against stored keys with their spaces removed.
                BracketColor bracketColor = module.getBracketColor(args[1]);
                if (bracketColor == null) {
                    sender.msgPrefix("&c", "This bracket color does not exist.");
                    return;
                }

                // The contains check keeps the member's unlocked list free of duplicates; it
                // relies on BracketColor equality.
                if (member.getLevelData().getUnlockedColors().contains(bracketColor)) {
                    sender.msgPrefix("&c", member.getName() + " already owns this color.");
                    return;
                }

                // Added straight into the member's live unlocked list.
                member.getLevelData().getUnlockedColors().add(bracketColor);

                sender.msgPrefix("&a", "You gave " + member.getName() + " the color brackets color " + bracketColor.getKey());
            }
        });

        registerCommand(new SubCommand("openskip", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length != 1) {
                    sender.msg("&c&l(!)&c Use /adminplayerlevel openskip <player>");
                    return;
                }

                PlayerLevelMember member = Members.getMember(args[0], PlayerLevelMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // Opens the menu for the named target, not for the sender.
                member.openSkipMenu();
            }
        });

        registerCommand(new SubCommand("setlevel", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length != 2) {
                    sender.msg("&c&l(!)&c Use /adminplayerlevel setlevel <player> <level>");
                    return;
                }

                try {
                    PlayerLevelMember member = Members.getMember(args[0], PlayerLevelMember.class);
                    if (member == null) {
                        sender.msg(Lang.TARGET_NOT_ONLINE);
                        return;
                    }

                    // Integer.parseInt throws for text like 'ten', caught below; a number with no
                    // configured level, e.g. 99 when only 0 and 1 exist, gives the invalid-level
                    // reply instead.
                    Level level = PlayerLevelModule.LEVELS.get(Integer.parseInt(args[1]));
                    if (level == null) {
                        sender.msg("&c&l(!)&c Invalid level was given.");
                        return;
                    }

                    // The stat is written only when the target is also a StatsMember; the current
                    // level is set either way.
                    StatsMember statsMember = Members.getMember(member, StatsMember.class);
                    if (statsMember != null) {
                        statsMember.setStat(CommonStats.PLAYER_LEVEL, BigDecimal.valueOf(level.getLevel()));
                    }

                    sender.msg("&a&l(!)&a " + member.getName() + " is now Level " + level.getLevel());
                    // Set after the confirmation is sent; both run only once the level was found.
                    member.setCurrentLevel(level);
                } catch (NumberFormatException e) {
                    sender.msg(Lang.NOT_A_NUMBER);
                }
            }
        });

        registerCommand(new SubCommand("givetier", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                if (args.length != 2) {
                    sender.msg("&c&l(!)&c Use /adminplayerlevel givetier <player> <tier>");
                    return;
                }

                PlayerLevelMember member = Members.getMember(args[0], PlayerLevelMember.class);
                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                LevelRewardTier tier = module.getTier(args[1]);
                if (tier == null) {
                    // The list is printed with its default toString, so the text depends on
                    // LevelRewardTier's toString.
                    sender.msg("&c&l(!)&c Invalid tier, available tiers are: " + module.getRewardTiers());
                    return;
                }

                // Refuses a tier the member already has, so unlockTier is not called twice for it.
                if (member.hasTierUnlocked(tier)) {
                    sender.msg("&c&l(!)&c " + member.getName() + " already owns this reward tier.");
                    return;
                }

                member.unlockTier(tier);
                sender.msg("&a&l(!)&a You gave " + member.getName() + " access to the " + tier.getDisplayName() + " rewards tier.");
            }
        });

        registerCommand(new SubCommand("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Prints the loaded level count, then each level with colour codes stripped and,
                // for each requirement, whether the sender meets it; the member is found by the
                // sender's own name and passed as both arguments to hasRequirement.
                sender.msg("Loaded levels: " + PlayerLevelModule.LEVELS.size());
                Member member = (Member) sender;
                PlayerLevelMember levelMember = Members.getMember(sender.getName(), PlayerLevelMember.class);
                for (Level level : PlayerLevelModule.LEVELS.values()) {
                    sender.msg(Util.strip(level.toString()));

                    for (LevelRequirement req : level.getRequirements()) {
                        sender.msg(req.toString());
                        if (req.hasRequirement(levelMember, levelMember)) {
                            sender.msg("You have this requirement.");
                        } else {
                            sender.msg("You do not have this requirement.");
                        }
                    }
                }
            }
        });
    }
}
