/*
 * Runs a weekly mayor election. Candidates come from config, each UUID may vote once on Saturday,
 * and the candidate with the highest tally is stored and announced. loadConfig reads the settings,
 * then the candidates, then the saved vote and mayor files. onEnable starts two async timers that
 * share this state: one checks every two seconds whether to start or end the election, and the
 * other writes votes every two minutes. The vote file holds a JSON array of {uuid, vote} objects,
 * and the mayor file holds a JSON object with a "mayor" id.
 */
package net.syneren.common.modules.modules.candidates;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.candidates.commands.CandidatesAdminCommand;
import net.syneren.common.modules.modules.candidates.commands.CandidatesVotingCommand;
import net.syneren.common.modules.modules.candidates.commands.MayorCommand;
import net.syneren.common.modules.modules.candidates.gui.CandidatesGUI;
import net.syneren.common.modules.modules.candidates.objects.Candidate;
import net.syneren.common.placeholders.SynerenPlaceholderResult;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.scheduler.BukkitRunnable;

public class CandidatesModule extends CommonModule {

	/**
	 * The end-check timer reads these static flags. FORCE_END also makes isElection false, and
	 * loadConfig clears it.
	 */
	public static boolean FORCE_END = false;
	public static boolean FORCE_START = false;

	private Candidate elected;
	private List<Candidate> candidates;
	/**
	 * Maps each voter to the id of the candidate they chose. It is a concurrent map because the
	 * async timer tasks read and clear it while vote() adds to it, and save() writes its contents.
	 */
	private Map<UUID, String> votesMap = new ConcurrentHashMap<>();
	private BukkitRunnable voteSaving;
	private BukkitRunnable endCheck;
	private CandidatesModuleSettings settings = new CandidatesModuleSettings(this);
	private CandidatesGUI menu;

	/**
	 * Set once a vote is recorded or votes are loaded from file. The end check only closes an
	 * election while this is set, and handleEnd clears it so the result is handled once.
	 */
	private boolean wasVoting = false;
	/**
	 * Dirty flag: save() writes only while it is set, so any change to votes must set it before
	 * save is called.
	 */
	private boolean hasUpdatedVotes = false;

	@Override
	public ModuleConfig setupConfig() {
		return new CandidatesConfig(this);
	}

	@Override
	public void onEnable() {
		// registerPlaceholders below iterates the candidate list, so the config must be loaded
		// before it.
		loadConfig();

		startCheckingElectionEnd();
		startSavingVotes();

		try {
			this.menu = new CandidatesGUI(this);
		} catch (ConfigItemNotFoundException e) {
			log("Could not load CandidatesGUI.");
			e.printStackTrace();
		}

		registerCommand(new CandidatesVotingCommand(this), new MayorCommand(this), new CandidatesAdminCommand(this));
		registerPlaceholders();
	}

	public boolean isElection() {
		return isElection(LocalDateTime.now().getDayOfWeek());
	}

	/**
	 * Saturday is the only election day, and FORCE_END makes this false for any day.
	 */
	public boolean isElection(DayOfWeek day) {
		return !FORCE_END && day == DayOfWeek.SATURDAY;
	}

	/**
	 * Returns the candidate's share of all votes as a percentage cut (not rounded) to two
	 * decimals, or 0 when nobody has votes.
	 */
	public double getPercentage(Candidate candidate) {
		int total = 0;
		for (Candidate c : candidates) {
			total += c.getVotes();
		}

		if (total == 0) {
			return 0;
		}

		// With 1 of 3 votes: 100/3 = 33.333…, times 100 gives 3333.33, the int cast gives 3333,
		// and dividing by 100 gives 33.33.
		return (int) ((candidate.getVotes() * 100D) / total * 100D) / 100D;
	}

	private void registerPlaceholders() {
		// Reads elected each time it is resolved, so it follows changes made by handleStart,
		// handleEnd and loadData.
		Core.getPlaceholders().registerPlaceholder("votes_elected", new SynerenPlaceholderResult<Member>(){
			@Override
			public String getResult(Member member) {
				// Reads 0 while no mayor is set, such as after handleStart() or on first run.
				Candidate mayor = elected;
				return mayor == null ? "0" : String.valueOf(mayor.getVotes());
			}

			@Override
			public Class<Member> getType() {
				return Member.class;
			}
		});
		// Registers one placeholder per candidate, keyed by the lowercased config id (for example
		// votes_alpha). Each reads the tally of the Candidate object it was created with.
		for(Candidate c : candidates){
			Core.getPlaceholders().registerPlaceholder("votes_" + c.getId().toLowerCase(), new SynerenPlaceholderResult<Member>(){
				@Override
				public String getResult(Member member) {
					return String.valueOf(c.getVotes());
				}

				@Override
				public Class<Member> getType() {
					return Member.class;
				}
			});
		}
	}

	/**
	 * Ignores the vote, with only a debug message, when the UUID has already voted or today is not
	 * election day. Otherwise amount is added to the tally as given.
	 */
	public void vote(Candidate candidate, UUID uuid, int amount) {
		if(votesMap.containsKey(uuid)){
			debug(() -> "User with uuid " + uuid + "tried voting when already voted.");
			return;
		}
		if(!isElection()){
			debug(() -> "User with uuid " + uuid + "tried voting when election was over.");
			return;
		}
		candidate.addVote(amount);
		votesMap.put(uuid, candidate.getId());
		// Sets both flags so the next save writes this vote and the end check later closes the
		// election.
		this.hasUpdatedVotes = true;
		this.wasVoting = true;
	}

	@Override
	public void loadConfig() {
		FORCE_END = false;
		settings.loadSettings();
		// Candidates must be loaded before loadData, because countVotes writes tallies onto them
		// and the mayor id is matched against them.
		loadCandidates();
		loadData();
	}

	private void startCheckingElectionEnd() {
		if (endCheck != null) {
			try {
				endCheck.cancel();
			} catch (Throwable ignored) {
			}
		}

		endCheck = new BukkitRunnable() {
			@Override
			public void run() {
				// Ends the election when forced, or when votes were cast and it is no longer
				// Saturday. Otherwise it starts one when forced, or when the time three seconds
				// ago was not Saturday but now is. That 3-second window is wider than the 2-second
				// period, so at least one check lands in it and two may.
				if (FORCE_END || (wasVoting && !isElection())) {
					handleEnd();
				} else {
					// Start when forced or when the election day has just begun
					if (FORCE_START  || (!isElection(LocalDateTime.now().minusSeconds(3).getDayOfWeek()) && isElection())) {
						handleStart();
					}
				}
			}
		};

		// Starts after 10 ticks and repeats every 40 ticks (2 seconds at 20 ticks per second), off
		// the main server thread.
		registerTask(endCheck.runTaskTimerAsynchronously(Core.getPlugin(), 10, 20 * 2));
	}

	private void startSavingVotes() {
		if (voteSaving != null) {
			try {
				voteSaving.cancel();
			} catch (Throwable ignored) {
			}
		}

		voteSaving = new BukkitRunnable() {
			@Override
			public void run() {
				CandidatesModule.this.save();
			}
		};
		// Runs after 20 ticks and then every 2400 ticks (2 minutes). save() returns at once unless
		// votes changed.
		registerTask(voteSaving.runTaskTimerAsynchronously(Core.getPlugin(), 20, 20 * 60 * 2));
	}

	private void handleStart() {
		// Earlier voters and tallies are forgotten in memory and the vote file is rewritten empty.
		votesMap.clear();
		candidates.forEach(candidate -> candidate.setVotes(0));
		// Marks the cleared state dirty so the save below writes an empty vote file.
		hasUpdatedVotes = true;
		save();
		for(Member member : Members.getMemberList(Member.class)){
			member.msg(getConfig().getStringList("messages.election-start"));
		}
		// elected is cleared only after the start message is sent, and stays null until handleEnd
		// picks a winner.
		elected = null;
	}

	private void handleEnd() {
		// Returns when no votes were recorded, so an end with no voters keeps the previous mayor.
		if(!wasVoting) return;
		wasVoting = false;
		save();
		// The highest tally wins. Stream.max keeps the first of equal elements, so a tie goes to
		// the candidate earlier in the list. The result is null only when the list is empty.
		elected = candidates.stream().max(Comparator.comparingInt(Candidate::getVotes)).orElse(null);
		if (elected == null) {
			log("Unexpected error happened - mayor has not been selected (maybe there's nobody to select from?)");
			return;
		}
		saveMayor();
		// The vote file is then rewritten empty. Candidate tallies are kept, so the announcement
		// and votes_elected still show the winner's count.
		votesMap.clear();
		hasUpdatedVotes = true;
		save();
		for(Member member : Members.getMemberList(Member.class)){
			member.msg(Util.placeholders(getConfig().getStringList("messages.election-win"), new PlaceholderBuilder()
					.append("{mayor}", elected.getName())
					.append("{votes}", elected.getVotes())
					.getPlaceholders()));
		}

	}

	private void loadCandidates() {
		if (candidates != null) {
			candidates.clear();
		} else {
			candidates = new ArrayList<>();
		}

		String path = "candidates.";

		// Each key under "candidates" becomes a candidate id, with name, texture and lore read
		// from beneath that key.
		for (String c : getConfig().getConfigurationSection("candidates").getKeys(false)) {
			String cPath = path + c;

			candidates.add(new Candidate(c, getConfig().getString(cPath + ".name"), getConfig().getString(cPath + ".texture"),
					getConfig().getStringList(cPath + ".lore")));
		}
	}

	public void save() {
		if(!hasUpdatedVotes) return;
		// The flag is cleared before writing, so a vote made during the write sets it again and is
		// saved next time.
		hasUpdatedVotes = false;
		File dataFile = DataFolder.get().toPath().resolve("candidate-votes").toFile();
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		JsonArray total = new JsonArray();

		// Iterates a snapshot so votes added concurrently do not disturb the loop.
		Map<UUID, String> copy = new HashMap<>(votesMap);

		for(Map.Entry<UUID, String> entry : copy.entrySet()) {
			JsonObject vote = new JsonObject();
			vote.addProperty("uuid", entry.getKey().toString());
			vote.addProperty("vote", entry.getValue());
			total.add(vote);
		}

		try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
			GsonProvider.writeElement(writer, total);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveMayor() {
		File dataFile = DataFolder.get().toPath().resolve("mayor").toFile();
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
			JsonObject mayor = new JsonObject();
			// Without a winner the file gets an empty object. loadData then fails on the missing
			// property and leaves elected as it was.
			if (elected != null) {
				mayor.addProperty("mayor", elected.getId());
			}

			GsonProvider.writeElement(writer, mayor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		File dataFile = DataFolder.get().toPath().resolve("candidate-votes").toFile();
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try(InputStreamReader reader = IOUils.createReader(dataFile)) {
			JsonElement element = GsonProvider.readElement(reader);
			// Any read error or non-array content is printed by the catch below, and countVotes is
			// skipped, so votesMap and tallies stay as they were.
			Preconditions.checkState(element.isJsonArray());
			JsonArray object = element.getAsJsonArray();
			countVotes(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

		File mayorFile = DataFolder.get().toPath().resolve("mayor").toFile();
		if (!mayorFile.exists()) {
			try {
				mayorFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			try(InputStreamReader reader = IOUils.createReader(mayorFile)) {
				JsonElement element = GsonProvider.readElement(reader);
				Preconditions.checkState(element.isJsonObject());
				JsonObject object = element.getAsJsonObject();
				// The mayor id is matched case-insensitively. A missing "mayor" property or an
				// unknown id leaves elected unchanged.
				String mayorId = object.get("mayor").getAsString();
				for (Candidate c : candidates) {
					if (c.getId().equalsIgnoreCase(mayorId)) {
						elected = c;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void countVotes(JsonArray total) {
		// Rebuilds votesMap from the file and adds one to a candidate's count for each stored
		// entry. For example, entries {a,"x"}, {b,"x"} and {c,"y"} give x=2 and y=1.
		Map<String, Integer> totalVotes = new HashMap<>();
		if (votesMap != null) {
			votesMap.clear();
		} else {
			votesMap = new ConcurrentHashMap<>();
		}

		for (JsonElement vote : total) {
			// A malformed entry is logged and skipped. An entry whose vote names no loaded
			// candidate stays in votesMap but adds to no tally.
			try {
				String candidateId = vote.getAsJsonObject().get("vote").getAsString();
				votesMap.put(UUID.fromString(vote.getAsJsonObject().get("uuid").getAsString()), candidateId);
				totalVotes.putIfAbsent(candidateId, 0);
				totalVotes.replace(candidateId, totalVotes.get(candidateId) + 1);
			} catch (Throwable t) {
				log("Caught an error while processing a vote.");
				t.printStackTrace();
			}
		}

		// With no candidates loaded, the tallies and wasVoting are left untouched, though votesMap
		// has already been refilled.
		if (candidates == null || candidates.isEmpty()) {
			log("Trying to count votes before any candidates have been loaded!");
			return;
		}

		for (Candidate candidate : candidates) {
			// Candidates absent from the file get 0.
			candidate.setVotes(totalVotes.getOrDefault(candidate.getId(), 0));
		}
		// A non-empty file restores wasVoting, so an election interrupted by a restart is still
		// ended by the timer.
		if (votesMap.size() > 0) wasVoting = true;
	}

	public Candidate getElected() {
		return elected;
	}

	public List<Candidate> getCandidates() {
		return candidates;
	}

	public Map<UUID, String> getVotesMap() {
		return votesMap;
	}

	public BukkitRunnable getVoteSaving() {
		return voteSaving;
	}

	public BukkitRunnable getEndCheck() {
		return endCheck;
	}

	public CandidatesModuleSettings getSettings() {
		return settings;
	}

	public CandidatesGUI getMenu(){
		return menu;
	}

	public boolean isWasVoting() {
		return wasVoting;
	}

	public boolean isHasUpdatedVotes() {
		return hasUpdatedVotes;
	}
}
