/*
 * Joins a player and resolves strings through PlaceholderAPI, in both percent and bracket form,
 * and through the MVdW placeholder API. The grizzly prefix, its jartex and pika aliases and the
 * custom prefix must all give the same values. An unknown key must turn into an empty string.
 */
package net.syneren.common.placeholders;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PlaceholderManagerTest {

    @Test
    void namesAndAliasesAreReplacedThroughBothPlaceholderPlugins() {
        TestServer.perform("join Holder1");
        Player player = Bukkit.getPlayerExact("Holder1");
        assertEquals("grizzly: 0 kills, 0 deaths, ",
                me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, "%grizzly_server%: %grizzly_kills% kills, %grizzly_pika_deaths% deaths, %grizzly_nothing%"));
        assertEquals("grizzly 0", me.clip.placeholderapi.PlaceholderAPI.setBracketPlaceholders(player, "{grizzly_jartex_server} {grizzly_kills}"));
        assertEquals("grizzly 0", be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(player, "{pika_server} {custom_kills}"));
    }
}
