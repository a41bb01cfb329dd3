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

-- the Staffmode module reads its options only from its remote config (plugin grizzly:<module name>);
-- in staff mode only /staffmode (to leave it) and /tp pass
INSERT INTO `global_configs` (`name`, `plugin`, `config`)
SELECT 'staffmode', 'grizzly:Staffmode', 'enabled: true\nstaffmode-options:\n  allowed-commands:\n  - staffmode\n'
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM `global_configs` WHERE `plugin` = 'grizzly:Staffmode');
