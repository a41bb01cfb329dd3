/*
 * Entry plug-in that supplies the server's name and type from JVM system properties, the member
 * table schema, and the member class used for every user. The schema has user_id as its primary
 * key, a sync flag, a decimal balance, twelve bigint columns and forty longtext columns. On server
 * enable it registers the vanilla enchants and stores the magician, repairer and tinkerer in
 * CECommon's static fields. It then adds one enchant tier and registers the commands and the
 * invsee listener.
 */
package net.syneren.common.plugin;

import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.commands.commands.cmds.BalanceCommand;
import net.syneren.common.commands.commands.cmds.BalanceDoubleCommand;
import net.syneren.common.commands.commands.cmds.BalanceDownCommand;
import net.syneren.common.commands.commands.nonregistered.TntCraftCommand;
import net.syneren.common.commands.commands.nonregistered.TntFillCommand;
import net.syneren.common.commands.core.Command;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantTier;
import net.syneren.common.customenchant.VanillaEnchant;
import net.syneren.common.customenchant.gui.magician.JartexMagician;
import net.syneren.common.customenchant.gui.repairer.Repairer;
import net.syneren.common.customenchant.gui.tinkerer.AbstractTinkerer;
import net.syneren.common.database.DatabaseRegister;
import net.syneren.common.database.SynerenDatabase;
import net.syneren.common.member.MemberRegister;
import net.syneren.common.member.core.impl.EmptyCommonDataMember;
import net.syneren.common.specials.items.invsee.InvseeCommand;

/**
 * The plug-in's start: the class that plugin.yml names.
 */
public class GrizzlyPlugin extends AbstractJavaPlugin implements DatabaseRegister, MemberRegister<EmptyCommonDataMember> {

    /**
     * The JVM property grizzly.server.name, "grizzly" when unset.
     */
    @Override
    public String getServerName() {
        // Read from the system properties on every call, with no caching.
        return System.getProperty("grizzly.server.name", "grizzly");
    }

    /**
     * The JVM property grizzly.server.type (a ServerType name), JARTEX when unset.
     */
    @Override
    public ServerType getServerType() {
        // Upper-casing lets lower-case values match a constant; a name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return ServerType.valueOf(System.getProperty("grizzly.server.type", "JARTEX").toUpperCase());
    }

    /**
     * The member table: one row a user, a column for each key of the members' getData.
     */
    @Override
    public SynerenDatabase registerDatabase() {
        return new SynerenDatabase() {
            @Override
            public String getDefaultTable() {
                // Must match the table name written in the create query below.
                return "grizzly_members";
            }

            @Override
            public String getDatabaseCreateQuery() {
                // IF NOT EXISTS makes the query a no-op when the table already exists, so that
                // table keeps whatever columns it already had; sync_complete defaults to 1.
                StringBuilder query = new StringBuilder("CREATE TABLE IF NOT EXISTS `grizzly_members` (`user_id` int(11) NOT NULL,"
                        + " `sync_complete` tinyint(1) NOT NULL DEFAULT 1, `balance` decimal(30,2) DEFAULT NULL,");
                // Whole-number columns; each appended fragment ends with a comma so that the
                // primary key clause can follow the last one.
                for (String column : new String[]{"mcmmo_credits", "mobcoins", "spawner_level", "infinite_chest_tokens", "souls", "wither_limit", "warp_tokens",
                        "kills", "highest_killstreak", "current_killstreak", "mob_kills", "cane_top"}) {
                    query.append(" `").append(column).append("` bigint(20) DEFAULT NULL,");
                }
                // Text columns, each nullable with no default value.
                for (String column : new String[]{"nickname", "balancelogs", "blockbalance", "boosters", "challenges", "chat_color", "chat_tag", "classes", "coinflip",
                        "command_cooldown", "cosmetics", "crates", "crates_data", "deliveries", "events_data", "fairies", "griefprevention", "killmessage", "mail_delivery", "minesuit",
                        "mob_mastery", "mobheads", "mobsuits", "monthly_stats", "passive", "pets", "physical_shop", "playerlevel", "playtime", "quests",
                        "rankcolor", "scrap", "settings", "skills", "spawner_shop_track", "stats", "timed_stats", "violations", "weekly_stats", "zone"}) {
                    query.append(" `").append(column).append("` longtext DEFAULT NULL,");
                }
                // The primary key allows one row per user_id, and utf8mb4 stores any Unicode text.
                return query.append(" PRIMARY KEY (`user_id`)) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;").toString();
            }
        };
    }

    @Override
    public EmptyCommonDataMember registerMember(String realname, UUID uniqueId) {
        // Returns a new member for each call, built from the user's real name and UUID.
        return new EmptyCommonDataMember(realname, uniqueId);
    }

    @Override
    public Class<EmptyCommonDataMember> getMemberClass() {
        // Must agree with the type that registerMember returns, which is the generic parameter of
        // MemberRegister.
        return EmptyCommonDataMember.class;
    }

    @Override
    public void onServerEnable() {
        // Nothing else in the tree registers the vanilla enchants or sets up the magician, repairer and tinkerer.
        for (VanillaEnchant enchant : VanillaEnchant.CACHE) {
            enchant.register();
        }
        // Stored in CECommon's static fields before registration, so other code reading CECommon
        // gets the same instances that are registered as commands.
        CECommon.MAGICIAN = new JartexMagician();
        CECommon.REPAIRER = new Repairer();
        // The empty anonymous body creates an instance without overriding anything.
        CECommon.TINKERER = new AbstractTinkerer() {
        };
        // Registered only after all three fields are assigned, so the registered objects are the
        // ones held in CECommon.
        registerCommand(CECommon.MAGICIAN, CECommon.REPAIRER, CECommon.TINKERER);
        // One enchant tier for the books, dust and tier books; its colour starts the names of its books.
        Core.getEnchantHandler().registerEnchantTier(new EnchantTier(1, "Simple", "§f"));
        // The commands the core leaves to the server plug-in.
        registerCommand(new BalanceCommand(), new BalanceDoubleCommand(), new BalanceDownCommand(), new TntCraftCommand(), new TntFillCommand());
        // Registered as a listener, with a permission made of the shared command permission base
        // plus "invsee".
        registerListener(new InvseeCommand(Command.permissionBase + "invsee"));
    }
}
