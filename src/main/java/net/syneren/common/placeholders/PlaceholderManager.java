/*
 * Keeps one registry from lowercase placeholder names, aliases included, to result providers, and
 * answers lookups for a player. register fills it with the built-in placeholders, installs the
 * Polar source on CommonPlaceholders and attaches the PlaceholderAPI hook with this manager. Each
 * registration also publishes the name to MVdWPlaceholderAPI when that plugin is present.
 * handleRequest and the MVdW callbacks share one rule: member-independent results are called with
 * null, others need a player whose member of the result's type is found, and anything else yields
 * an empty string.
 */
package net.syneren.common.placeholders;

import be.maximvdw.placeholderapi.PlaceholderAPI;

import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.rankcolor.placeholder.RankColorPlaceholder;
import net.syneren.common.modules.modules.rankcolor.placeholder.RankNameColorPlaceholder;
import net.syneren.common.placeholders.hooks.ClipPlaceholderAPIHook;
import net.syneren.common.placeholders.placeholders.DeathsPlaceholder;
import net.syneren.common.placeholders.placeholders.ExpPlaceholder;
import net.syneren.common.placeholders.placeholders.GamesPlaceholder;
import net.syneren.common.placeholders.placeholders.KillsPlaceholder;
import net.syneren.common.placeholders.placeholders.MobCoinsPlaceholder;
import net.syneren.common.placeholders.placeholders.MoneyPlaceholder;
import net.syneren.common.placeholders.placeholders.PrePrefixPlaceholder;
import net.syneren.common.placeholders.placeholders.ServerPlaceholder;
import net.syneren.common.placeholders.placeholders.SuffixPlaceholder;
import net.syneren.common.placeholders.type.PolarPlaceholders;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderManager {

    /**
     * A later registration under the same lowercase name replaces the earlier one, since
     * HashMap.put overwrites.
     */
    private final Map<String, SynerenPlaceholderResult<? extends Member>> placeholders = Maps.newHashMap();

    public void register() {
        this.registerPlaceholder(new ServerPlaceholder());
        this.registerPlaceholder(new PrePrefixPlaceholder());
        this.registerPlaceholder(new SuffixPlaceholder());
        this.registerPlaceholder(new KillsPlaceholder());
        this.registerPlaceholder(new DeathsPlaceholder());
        this.registerPlaceholder(new MoneyPlaceholder());
        this.registerPlaceholder(new ExpPlaceholder());
        this.registerPlaceholder(new MobCoinsPlaceholder());
        this.registerPlaceholder(new RankColorPlaceholder());
        this.registerPlaceholder(new RankNameColorPlaceholder());
        
        new GamesPlaceholder();
        
        // Throwable is caught so any failure while creating the Polar source, linkage errors
        // included, is logged and does not stop the rest of register.
        try {
            CommonPlaceholders.setPolar(new PolarPlaceholders());

            Logger.log("Hooked into Polar Placeholders.");
        } catch(Throwable t) {
            Logger.log("Could not hook into Polar Placeholders.");
            t.printStackTrace();
        }
        
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new ClipPlaceholderAPIHook(this);
		}

    }

    public <T extends Member> String handleRequest(Player player, String params) {
    	// One pair of surrounding braces is stripped, so "{kills}" and "kills" find the same
    	// entry; the key is not lowercased, so only lowercase requests match the stored names.
    	if(params.startsWith("{") && params.endsWith("}")) {
    		params = params.substring(1, params.length() -1);
    	}
        SynerenPlaceholderResult<T> result = (SynerenPlaceholderResult<T>) (SynerenPlaceholderResult) this.placeholders.get(params);

        if(result != null) {

            // Checked before the player, so member-independent placeholders resolve even with a
            // null player.
            if(result instanceof SynerenPlaceholderResultNonMember) {
                return result.getResult(null);
            }

            if(player != null) {
                T member = Members.getMember(player, result.getType());
                if(member != null) {
                    return result.getResult(member);
                }
            }
        }

        return "";
    }

    public <T extends Member> void registerPlaceholder(SynerenPlaceholder<T> placeholder) {
        String name = placeholder.getPlaceholder();

        registerPlaceholder(name, placeholder);

        String[] aliases = placeholder.getAliases();

        // Each alias maps to the same placeholder instance as the main name.
        if(aliases.length > 0) {
            for (String s : aliases) {
                registerPlaceholder(s, placeholder);
            }
        }
    }

    public <T extends Member> void registerPlaceholder(String name, SynerenPlaceholderResult<T> placeholder) {
    	name = name.toLowerCase();
        placeholders.put(name, placeholder);

        if(Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI") != null) {
            // The MVdW callback repeats handleRequest's resolution rule, using the event's player.
            PlaceholderAPI.registerPlaceholder(Core.getPlugin(), name, e -> { if(placeholder instanceof SynerenPlaceholderResultNonMember) {
                return placeholder.getResult(null);
            }

                Player player = e.getPlayer();
                if(player != null) {
                    T member = Members.getMember(player, placeholder.getType());
                    if(member != null) {
                        return placeholder.getResult(member);
                    }
                }

                return "";
            });
        }

    }

}
