-- Tables the plug-in reads at start and on join but does not create itself; scripts/mariadb applies this file.
-- The queue tables carry the lower-cased server name (GrizzlyPlugin.getServerName) as prefix.

CREATE TABLE IF NOT EXISTS `global_configs` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `name` varchar(64) NOT NULL,
  `plugin` varchar(64) NOT NULL,
  `config` longtext NOT NULL,
  `required_mc_version` varchar(16) DEFAULT NULL,
  `required_server` varchar(64) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `servers` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `multicraft_server_id` int(11) NOT NULL,
  `name` varchar(64) NOT NULL,
  `proxy_name` varchar(64) DEFAULT NULL,
  `server_type` varchar(32) DEFAULT NULL,
  `server_id` varchar(36) NOT NULL,
  `options` longtext DEFAULT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `multicraft_server_id` (`multicraft_server_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `grizzly_queue_data` (
  `queue_id` int(11) NOT NULL AUTO_INCREMENT,
  `user_id` int(11) NOT NULL,
  `content` longtext NOT NULL,
  `deleted` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`queue_id`),
  KEY `user_id` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `grizzly_queue_data_logs` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `user_id` int(11) NOT NULL,
  `content` longtext NOT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `discord_users` (
  `user_id` int(11) NOT NULL,
  `discord_id` varchar(32) DEFAULT NULL,
  `donator` tinyint(1) NOT NULL DEFAULT 0,
  `boosting` tinyint(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- player warps (playerwarp module, settings.table), one JSON warp a row
CREATE TABLE IF NOT EXISTS `survival_warps` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `warp` longtext NOT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- this server's identifier (read at start when the MulticraftServerId property is 1); player warps keep its proxy name
INSERT IGNORE INTO `servers` (`multicraft_server_id`, `name`, `proxy_name`, `server_type`, `server_id`)
VALUES (1, 'grizzly', 'grizzly', 'JARTEX', '00000000-0000-0000-0000-000000000001');

-- core: tables and columns the jobs read that nothing creates
-- the currency logger's table (currency module, logging.enabled); its own CREATE has an id without AUTO_INCREMENT
CREATE TABLE IF NOT EXISTS `currency_logger` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `username` varchar(64) DEFAULT NULL,
  `data` longtext DEFAULT NULL,
  `timestamp` timestamp NOT NULL DEFAULT current_timestamp(),
  PRIMARY KEY (`id`),
  KEY `currency_log_index` (`username`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;

-- anticheat flags (AntiCheatModule.logMatrixFlag, /cac logs)
CREATE TABLE IF NOT EXISTS `matrix_flags` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `user_id` int(11) NOT NULL,
  `username` varchar(32) NOT NULL,
  `server_name` varchar(64) DEFAULT NULL,
  `hack_type` varchar(64) NOT NULL,
  `ping` int(11) DEFAULT NULL,
  `tps` double DEFAULT NULL,
  `violation_level` int(11) DEFAULT NULL,
  `max_violation` int(11) DEFAULT NULL,
  `timestamp` timestamp NOT NULL DEFAULT current_timestamp(),
  PRIMARY KEY (`id`),
  KEY `username` (`username`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- the leaderboards pool (pool-leaderboards.table: the server name + "_leaderboards"), one value a user, interval and stat
CREATE TABLE IF NOT EXISTS `grizzly_leaderboards` (
  `user_id` int(11) NOT NULL,
  `interval_id` int(11) NOT NULL,
  `stat_id` varchar(64) NOT NULL,
  `value` decimal(30,2) NOT NULL DEFAULT 0,
  PRIMARY KEY (`user_id`, `interval_id`, `stat_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- globalcurrency's purchase log as its module creates it, with the raw_data column its insert writes and the polar_data one its history reads
CREATE TABLE IF NOT EXISTS `globalcurrency_logs` (
  `id` int(11) NOT NULL AUTO_INCREMENT,
  `user_id` int(11) NOT NULL,
  `username` varchar(32) NOT NULL,
  `logged_at` varchar(255) DEFAULT NULL,
  `currency_type` varchar(255) DEFAULT NULL,
  `value_taken` bigint(20) NOT NULL,
  `value_new` int(11) DEFAULT NULL,
  `item_name` varchar(255) DEFAULT NULL,
  `item_commands` longtext DEFAULT NULL,
  `timestamp` timestamp NOT NULL DEFAULT current_timestamp(),
  `raw_data` longtext DEFAULT NULL,
  `polar_data` longtext DEFAULT NULL,
  PRIMARY KEY (`id`),
  KEY `user_id` (`user_id`),
  KEY `username` (`username`)
) ENGINE=InnoDB DEFAULT CHARSET=latin1;
ALTER TABLE `globalcurrency_logs` ADD COLUMN IF NOT EXISTS `raw_data` longtext DEFAULT NULL;
ALTER TABLE `globalcurrency_logs` ADD COLUMN IF NOT EXISTS `polar_data` longtext DEFAULT NULL;

-- member columns that the start's grizzly_members (GrizzlyPlugin) now has, added to a table made before them:
-- the top lists' columns and balancelog's (storage-type SQL_PLAYER)
ALTER TABLE IF EXISTS `grizzly_members`
  ADD COLUMN IF NOT EXISTS `kills` bigint(20) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS `highest_killstreak` bigint(20) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS `current_killstreak` bigint(20) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS `mob_kills` bigint(20) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS `cane_top` bigint(20) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS `balancelogs` longtext DEFAULT NULL;

-- the Staffmode module reads its options only from its remote config (plugin grizzly:<module name>);
-- in staff mode only /staffmode (to leave it) and /tp pass
INSERT INTO `global_configs` (`name`, `plugin`, `config`)
SELECT 'staffmode', 'grizzly:Staffmode', 'enabled: true\nstaffmode-options:\n  allowed-commands:\n  - staffmode\n'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM `global_configs` WHERE `plugin` = 'grizzly:Staffmode');
