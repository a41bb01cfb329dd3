/*
 * Expands placeholders in a line in a fixed pass order: the first script block, player tokens,
 * configured identifier values, Polar counts, the two external placeholder plugins, then a count
 * expression. The JavaScript engine is built once at class load and shared by every call. The
 * Polar source is static state set through setPolar, and each Polar step is skipped while it is
 * null. A null player skips only the player tokens and is handed to the plugins as null.
 */
package net.syneren.common.placeholders;

import be.maximvdw.placeholderapi.PlaceholderAPI;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.syneren.common.core.information.options.IdentifierOptionsHelper;
import net.syneren.common.placeholders.type.PolarPlaceholders;
import net.syneren.common.utils.MathUtil;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommonPlaceholders {

	private static final Pattern BRACKET_PLACEHOLDER_PATTERN = Pattern.compile("[{]([^{}]+)[}]");
	private static PolarPlaceholders polar;

	public static String replacePlaceholder(String output) {
		return replacePlaceholder(output, null);
	}

	public static String replacePlaceholder(String s, Player p) {
		// Scripts run before any substitution, so a script's output may contain placeholders that
		// later passes replace.
		s = scriptEffect(s, "script");

		if(p != null) {
			s = playerPlaceholders(s, p);
		}

		for(Map.Entry<String, String> entry : IdentifierOptionsHelper.getPlaceholders().entrySet()) {
			String value = entry.getValue();
			value = Util.color(value);
			s = Util.replacePlaceholder(s, "{" + entry.getKey() + "}", value);
		}

		// Replace all polar placeholders w/ params
		final Matcher placeholderMatcher = BRACKET_PLACEHOLDER_PATTERN.matcher(s);
		// The matcher keeps scanning the string as it was before this loop, so reassigning s does
		// not disturb it; for "{polarbungeecount@lobby}" the prefix is "polarbungeecount" and
		// "lobby" goes to Polar.
		while(placeholderMatcher.find()) {
			final String format = placeholderMatcher.group(1);
			int index = format.indexOf("@");
			// Index > 0 requires at least one character before the "@".
			if(index > 0) {
				String pl = format.substring(0, index).toLowerCase();
				String identifier = format.substring(index + 1);
				if(polar != null && pl.equalsIgnoreCase("polarbungeecount")) {
					final String value = polar.onPlaceholderRequest(identifier);

					// A null value leaves the token in place for the later passes.
					if(value != null) {
						s = s.replaceAll("\\{" + format + "\\}", Matcher.quoteReplacement(value));
					}
				}
			}
		}
		
		if(polar != null) {
			s = Util.replacePlaceholder(s, "{bedwars_online}", polar.onPlaceholderRequest("bedwars"));
		}
		
		if(polar != null) {
			s = Util.replacePlaceholder(s, "{skywars_online}", polar.onPlaceholderRequest("skywars"));
		}
		
		if(polar != null) {
			s = Util.replacePlaceholder(s, "{thebridge_online}", polar.onPlaceholderRequest("thebridge"));
		}
		
		if(polar != null) {
			s = Util.replacePlaceholder(s, "{easter_online}", polar.onPlaceholderRequest("easter"));
		}
		
		if(Bukkit.getPluginManager().isPluginEnabled("MVdWPlaceholderAPI")) {
			s = PlaceholderAPI.replacePlaceholders(p, s);
		}

		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			p = p == null ? null : p.getPlayer();
			s = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(p, s);
			s = me.clip.placeholderapi.PlaceholderAPI.setBracketPlaceholders(p, s);
		}

		// Count runs last, so its expression is built from values every earlier pass has already
		// substituted.
		s = scriptEffect(s, "count");
		return s;
	}

	private static String playerPlaceholders(String s, Player p) {
		s = Util.replacePlaceholder(s, "{player}", p.getName());
		s = Util.replacePlaceholder(s, "{member}", p.getName());
		s = Util.replacePlaceholder(s, "{playernick}", Util.color(p.getDisplayName()));
		return s;
	}

	private static ScriptEngine ENGINE;

	static {
		ScriptEngineManager mgr = new ScriptEngineManager();
		// getEngineByName returns null when no JavaScript engine is available, and scriptEffect
		// then evaluates script bodies with MathUtil.
		ENGINE = mgr.getEngineByName("JavaScript");
	}

	/**
	 * Replaces only the first block of holder tags with its evaluated body; groups are prefix,
	 * opening tag, body, closing tag and rest. The opening pattern drops the holder's last letter
	 * and needs one or more non-'>' characters after it, so "<count>" and "<count x>" both match.
	 * Example: "a<count>2+3</count>b" becomes "a" + MathUtil.eval("2+3") + "b". If evaluation
	 * throws, the raw body replaces the block, so the tags still vanish.
	 */
	static String scriptEffect(String s, String holder) {
		String output = s;
		try {
			String start = "(.*?)(<" + holder.substring(0, holder.length() - 1) + "[^>]+>)";
			String value = "(.*?)";
			String end = "(</" + holder + "+>)(.*?)$";
			Pattern total = Pattern.compile(start + value + end, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

			Matcher effect = total.matcher(s);

			if(effect.find()) {
				Object middle = effect.group(3);
				if(ENGINE != null && "script".equalsIgnoreCase(holder)) {
					try {
						middle = ENGINE.eval(effect.group(3));
					} catch(ScriptException e) {
						e.printStackTrace();
					}
				} else {
					try {
						middle = MathUtil.eval(effect.group(3));
					} catch(RuntimeException e) {
						e.printStackTrace();
					}
				}
				output = effect.group(1) + middle + effect.group(5);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	public static void setPolar(PolarPlaceholders polar) {
		CommonPlaceholders.polar = polar;
	}

}
