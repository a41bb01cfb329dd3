/*
 * Reads the candidate and mayor menu texts from the module's config and fills in their
 * placeholders. loadSettings must run first, as CandidatesModule.loadConfig does, because the
 * other methods read the lists it sets. getVoteLines builds the voting lore from the module's
 * current tally and percentage, then appends one status line chosen by what the viewer voted for.
 */
package net.syneren.common.modules.modules.candidates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.candidates.objects.Candidate;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

public class CandidatesModuleSettings {
	private CandidatesModule module;
	private List<Integer> slots;
	private List<String> voteLines;
	private List<String> endLore;
	private List<String> discordLore;
	private List<String> electedLore;
	/**
	 * Holds the three status lines under the keys click, voted and votedThis. loadSettings
	 * overwrites them on each reload.
	 */
	private final Map<String, String> clickLore = new HashMap<>();

	public CandidatesModuleSettings(CandidatesModule module) {
		this.module = module;
	}

	public void loadSettings() {
		slots = module.getConfig().getIntegerList("menu.candidates.elements.slots");
		voteLines = module.getConfig().getStringList("menu.candidates.elements.vote-lore");
		clickLore.put("click", module.getConfig().getString("menu.candidates.elements.vote-lore-click"));
		clickLore.put("voted", module.getConfig().getString("menu.candidates.elements.vote-lore-voted"));
		clickLore.put("votedThis", module.getConfig().getString("menu.candidates.elements.vote-lore-voted-this"));
		endLore = module.getConfig().getStringList("menu.candidates.elements.end-lore");
		discordLore = module.getConfig().getStringList("menu.candidates.elements.discord-lore");
		electedLore = module.getConfig().getStringList("menu.mayor.elements.elected-lore");
	}

	/**
	 * votedCandidate must not be null; it is either "Nobody Yet" or the id the viewer voted for.
	 * Every vote line gets {candidate}, {votes} and {percentage} filled in.
	 */
	public List<String> getVoteLines(Candidate candidate, String votedCandidate) {
		List<String> newLines = new ArrayList<>();

		PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

		placeholderBuilder.append("{candidate}", candidate.getName());
		placeholderBuilder.append("{votes}", candidate.getVotes());
		placeholderBuilder.append("{percentage}", module.getPercentage(candidate));

		for (String l : voteLines) {
			newLines.add(Util.placeholder(l, placeholderBuilder.getPlaceholders()));
		}

		// The "Nobody Yet" value picks the click prompt. An exact, case-sensitive id match marks
		// this candidate as the viewer's choice, and any other id marks a vote for someone else.
		if (votedCandidate.equals("Nobody Yet")) {
			newLines.add(Util.placeholder(clickLore.get("click"), placeholderBuilder.getPlaceholders()));
		} else if (candidate.getId().equals(votedCandidate)) {
			newLines.add(Util.placeholder(clickLore.get("votedThis"), placeholderBuilder.getPlaceholders()));
		} else {
			newLines.add(Util.placeholder(clickLore.get("voted"), placeholderBuilder.getPlaceholders()));
		}

		return newLines;
	}

	/**
	 * Fills {votes} in each end-lore line with the given count and returns a new list.
	 */
	public List<String> getEndLore(int votes) {
		List<String> newLines = new ArrayList<>();

		PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

		placeholderBuilder.append("{votes}", votes);

		for (String l : endLore) {
			newLines.add(Util.placeholder(l, placeholderBuilder.getPlaceholders()));
		}

		return newLines;
	}

	public List<String> getDiscordLore() {
		return discordLore;
	}

	/**
	 * Works like getEndLore, but over the mayor menu's elected-lore lines.
	 */
	public List<String> getElectedLore(int votes) {
		List<String> newLines = new ArrayList<>();

		PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();

		placeholderBuilder.append("{votes}", votes);

		for (String l : electedLore) {
			newLines.add(Util.placeholder(l, placeholderBuilder.getPlaceholders()));
		}

		return newLines;
	}

	public List<Integer> getSlots() {
		return slots;
	}
}
