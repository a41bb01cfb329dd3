/*
 * Counts votes toward a shared goal and, once the count reaches the configured target, runs reward
 * commands and starts over. onEnable loads the saved count and target, registers the Votifier
 * listener and the command, and, when configured, subscribes to the Polar channel so several
 * servers share one count. Servers exchange JSON messages whose "type" field selects a handler.
 * addVote, reset, sendAnnouncement and the key, verify and claim senders publish those messages,
 * and the sync listener applies them on the servers that receive them. check runs on the scheduler
 * and tests the goal, and the count is saved to a YAML data file.
 */
package net.syneren.common.modules.modules.voteparty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.voteparty.cmds.VotePartyExecutor;
import net.syneren.common.modules.modules.voteparty.polar.VotePartyPolarVerification;
import net.syneren.common.modules.modules.voteparty.polar.VotePolarVerify;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.logging.LoggerType;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

@Getter @Setter
public class VoteParty extends CommonModule {

	/**
	 * Count since the last party. It is restored from the data file, replaced by totals received
	 * over Polar, and zeroed when the goal is reached.
	 */
	private int currentVotes = 0;
	/**
	 * Target read from config with 500 as the default; check fires once currentVotes is at least
	 * this value.
	 */
	private int votesNeeded = 0;
	/**
	 * Commands run when the goal is reached. When Polar is on, entries starting with "[CrateKey] "
	 * are parsed as crate key grants instead of being run as written.
	 */
	private List<String> commands = new ArrayList<>();

	/**
	 * Channel that every sync message in this class is sent and received on.
	 */
	private final String polarChannel = "VOTE_PARTY";
	/**
	 * Only loadPolarConfig sets this to true, so every cross-server branch stays off unless Polar
	 * was configured and present at enable.
	 */
	private boolean usingPolar = false;
	private boolean usingVerification = false;
	private boolean polarMasterServer = false;
	private boolean use24hRequirement = false;

	private String polarVoteMessage;
	private String verificationMessage;
	private String verifiedMessage;

	/**
	 * Pending reward claim made by createNewVerify. Each new claim replaces the last, and
	 * claimparty messages add usernames to its confirmed collection when a claim exists.
	 */
	private VotePolarVerify polarVerify;


	@Override
	public ModuleConfig setupConfig() {
		return new VotePartyConfig(this);
	}

	@Override
	public void onEnable() {
		loadData();

		// The listener is registered only if Votifier is enabled and using-listener is true. With
		// the flag set to false, nothing is logged.
		final boolean votifier = Core.getPlugin().getServer().getPluginManager().isPluginEnabled("Votifier");

		final boolean usingListener = getConfig().getBoolean("using-listener", true);
		if(votifier && usingListener)
			registerListener(new VotePartyListener(this));
		else if(usingListener)
			log("Could not enabled Votifier Listener because Votifier is not present!", LoggerType.PINK);

		registerCommand(new VotePartyExecutor(this));

		// The placeholders read the fields on each request, so they always show the live values.
		Core.getInstance().registerPlaceholder("current-votes", r -> Util.format(currentVotes));
		Core.getInstance().registerPlaceholder("votes-needed", r -> Util.format(votesNeeded));

		// Polar setup needs both the config flag and a Polar instance; if either is missing,
		// usingPolar stays false.
		if(getConfig().getBoolean("polar.using-polar", false)) {
			if(Core.getPolar() != null) {
				loadPolarConfig();
				registerPolarVote();
			} else
				Logger.red("VoteParty is using Polar but Polar is not available on this server.");
		}

		use24hRequirement = getConfig().getBoolean("voteparty.require-vote-24h");

		log("enabled.");
	}

	private void loadPolarConfig() {
		usingPolar = true;

		polarMasterServer = getConfig().getBoolean("polar.master-server", false);
		usingVerification = getConfig().getBoolean("polar.using-verification", false);
		polarVoteMessage = getConfig().getString("polar.vote-message", "&a&lVOTE &7{player} voted and received &b&l1x Voting Crate Key!");
		verificationMessage = getConfig().getString("polar.verification-message", "&e&lClick here&7 to receive the reward.");
		verifiedMessage = getConfig().getString("polar.verified-message", "&7Your VoteParty key has been added to your crate inventory in the &d/spawn&7 world.");
	}

	private void registerPolarVote() {
		registerListener(new VotePartyPolarVerification(this));
		// Messages whose server does not match this server's name are dropped first. The type
		// field then picks a branch below.
		Core.getPolar().registerSyncListener(polarChannel, message -> {
			if(!message.getServer().equalsIgnoreCase(Core.getInstance().getServerName()))
				return;

			final JsonObject jsonObject = message.getData().getAsJsonObject();
			final String type = jsonObject.get("type").getAsString();

			// claimparty is tested on its own, outside the chain below. It marks the user as
			// having claimed the pending reward and does nothing when no claim is pending.
			if(type.equalsIgnoreCase("claimparty")) {
				final String username = jsonObject.get("username").getAsString();
				if(polarVerify != null)
					polarVerify.getConfirmed().add(username);
			}

			if(type.equalsIgnoreCase("verify")) {
				// verify carries a vote for a player who was not online where the vote arrived.
				// Only a server where that player is online counts it, announces it, and records
				// the total-votes stat and the last vote time used by the 24h requirement.
				final Player player = Bukkit.getPlayer(jsonObject.get("username").getAsString());
				if(player == null)
					return;

				addVote();
				sendAnnouncement(player.getName());
				player.sendMessage(Util.color("&7You will receive your rewards in the &d/spawn&7 world."));

				final StatsMember member = Members.getMember(player, StatsMember.class);
				if(member != null) {
					member.addStat(CommonStats.JARTEX_VOTES_TOTAL);
					member.setStat(CommonStats.LAST_VOTE, BigDecimal.valueOf(System.currentTimeMillis()));
				}
			} else if(type.equalsIgnoreCase("confirmed")) {
				// confirmed carries the sender's new total, and adopting it keeps the servers in
				// step. For example, a received 500 with a goal of 500 lets check run the party
				// here too.
				final int currentVotes = message.getData().getAsJsonObject().get("votes").getAsInt();
				setCurrentVotes(currentVotes);
				check();
			} else if(type.equalsIgnoreCase("keys")) {
				// keys gives each listed user the crate key through a console command, with one
				// scheduled task per name.
				final JsonArray array = jsonObject.get("usernames").getAsJsonArray();
				final String key = jsonObject.get("key").getAsString();
				final int amount = jsonObject.get("amount").getAsInt();
				for(JsonElement e : array) {
					Core.getScheduler().runTask(() -> {
						Util.console("crates givekey "+ e.getAsString()+ " "+ key+" "+ amount +" virtual");
					});
				}
			} else if(type.equalsIgnoreCase("reset")) {
				// reset zeroes the count and saves it here, whereas the sending server only zeroes
				// its own.
				setCurrentVotes(0);
				saveData();
			} else if(type.equalsIgnoreCase("announce")) {
				// announce sends polarVoteMessage, with {player} replaced by the voter's name, to
				// every member on this server.
				for(Member member : Members.getMemberList(Member.class)) {
					member.msg(Util.placeholder(polarVoteMessage, new PlaceholderBuilder().append("{player}", jsonObject.get("username").getAsString()).getPlaceholders()));
				}
			}
		});
	}

	@Override
	public void onDisable() {
		// Persists the count so loadData can restore it on the next enable.
		saveData();
	}

	/**
	 * With Polar, the local count is zeroed and a reset is broadcast so the receivers zero and
	 * save theirs. Without Polar, the count is zeroed and saved directly.
	 */
	public void reset() {
		if(isUsingPolar()) {
			final JsonObject object = new JsonObject();
			object.addProperty("type", "reset");
			Core.getPolar().sendSyncMessage(polarChannel, object);
			setCurrentVotes(0);
		} else {
			setCurrentVotes(0);
			saveData();
		}
	}

	/**
	 * Returns whether the caller still has to call check. With Polar, the new total is broadcast
	 * as confirmed and check runs here, so it returns false. Without Polar, only the count is
	 * raised and it returns true. Example: at 499 of 500 with Polar, 500 is sent and check then
	 * runs the party.
	 */
	public boolean addVote() {
		if(isUsingPolar()) {
			final JsonObject object = new JsonObject();
			final int total = getCurrentVotes() + 1;
			object.addProperty("votes", total);
			object.addProperty("type", "confirmed");
			Core.getPolar().sendSyncMessage(polarChannel, object);
			setCurrentVotes(total);
			check();
			return false;
		} else {
			setCurrentVotes(getCurrentVotes() + 1);
			return true;
		}
	}

	/**
	 * Publishes an announce message when Polar is on. When self is true, it also sends
	 * polarVoteMessage directly to the members on this server.
	 */
	public void sendAnnouncement(String name, boolean self) {
		final JsonObject object = new JsonObject();
		object.addProperty("username", name);
		object.addProperty("type", "announce");
		if(isUsingPolar())
			Core.getPolar().sendSyncMessage(polarChannel, object);

		if(self)
			for(Member member : Members.getMemberList(Member.class))
				member.msg(Util.placeholder(polarVoteMessage, new PlaceholderBuilder().append("{player}", name).getPlaceholders()));
	}

	public void sendAnnouncement(String name) {
		sendAnnouncement(name, true);
	}

	/**
	 * Public so the goal and commands can be reread from config without touching the saved count.
	 */
	public void loadConfigData() {
		commands = getConfig().getStringList("voteparty.cmds-when-reached");
		votesNeeded = getConfig().getInt("voteparty.votes-needed", 500);
	}

	/**
	 * Config is read first so votesNeeded is set even if the data file cannot be created. In that
	 * case the method returns and the count keeps its current value.
	 */
	private void loadData() {
		loadConfigData();
		final File dataFile = DataFolder.get().toPath().resolve("voteparty").toFile();
		if(!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch(Exception e) {e.printStackTrace(); return;}
		}
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
		currentVotes = yaml.getInt("current-votes", 0);
	}

	/**
	 * Loads the existing file before setting current-votes so any other keys in it are kept.
	 */
	private void saveData() {
		final File dataFile = DataFolder.get().toPath().resolve("voteparty").toFile();
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
		yaml.set("current-votes", getCurrentVotes());

		try {
			yaml.save(dataFile);
		} catch(Exception e) {e.printStackTrace();}
	}


	/**
	 * Runs on the scheduler, so the goal test uses the count at the time the task runs. When the
	 * goal is reached, each command runs in order. With Polar, "[CrateKey] key [amount] [virtual]"
	 * entries are parsed instead: "[CrateKey] Epic 2 virtual" gives key Epic, amount 2 and virtual
	 * true. "[CrateKey] Epic" leaves amount at 1 because the missing index throws and is ignored.
	 */
	public void check() {
		Core.getScheduler().runTask(() -> {
			if(currentVotes >= votesNeeded) {
				for(String command : commands) {
					if(isUsingPolar() && command.startsWith("[CrateKey] ")) {
						String key = command.replace("[CrateKey] ", "").split(" ")[0];
						int amount = 1;

						try {
							amount = Integer.parseInt(command.replace("[CrateKey] ", "").split(" ")[1]);
						} catch(Exception ignored) {}

						// The third argument ("virtual") is optional, like the amount
						String[] args = command.replace("[CrateKey] ", "").split(" ");
						boolean virtual = args.length > 2 && args[2].equalsIgnoreCase("virtual");
						// A non-master server without the crates plugin either sends the online
						// players' names to the master or starts a claim. Otherwise, keys are
						// given here to each member, or a claim is started.
						if(!isPolarMasterServer() && Bukkit.getPluginManager().getPlugin("JartexCrates") == null) {
							if(!isUsingVerification())
								sendKeysToMaster(key, amount);
							else
								createNewVerify(key, amount);
						} else {
							if(!isUsingVerification()) {
								for(Member member : Members.getMemberList(Member.class)) {
									Util.console("crates givekey "+ member.getName()+ " "+ key+" "+ amount +(virtual ? " virtual" : ""));
								}
							} else
								createNewVerify(key, amount);
						}
					} else
						Util.console(command);
				}
				// Zeroed after all commands have run, in memory only; onDisable saves it.
				currentVotes = 0;
			}
		});
	}

	/**
	 * Replaces polarVerify with a claim whose id is the current epoch second. Every member then
	 * gets a clickable message that runs /vpconfirm with that id.
	 */
	private void createNewVerify(String key, int amount) {
		setPolarVerify(new VotePolarVerify(String.valueOf(Instant.now().getEpochSecond()), System.currentTimeMillis(), key, amount));
		TextComponent component = new TextComponent(TextComponent.fromLegacyText(Util.color(verificationMessage)));
		component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/vpconfirm " + polarVerify.getId()));

		for(final Member player : Members.getMemberList(Member.class)) {
			player.sendMessage(component);
		}
	}

	/**
	 * Sends the same keys message as sendKeysToMaster, but for one player, and only that player is
	 * told the verified message.
	 */
	public void sendKeyToMaster(String key, Player player, int amount) {
		final JsonObject object = new JsonObject();
		final JsonArray array = new JsonArray();
		array.add(new JsonPrimitive(player.getName()));
		player.sendMessage(Util.color(verifiedMessage));

		object.addProperty("type", "keys");
		object.add("usernames", array);
		object.addProperty("key", key);
		object.addProperty("amount", amount);

		Core.getPolar().sendSyncMessage(polarChannel, object);
	}

	/**
	 * Collects every online player's name and tells each one the verified message. It then sends a
	 * single keys message, which the receiving servers turn into one give command per name.
	 */
	public void sendKeysToMaster(String key, int amount) {
		final JsonObject object = new JsonObject();
		final JsonArray array = new JsonArray();

		for(final Player player : Bukkit.getOnlinePlayers()) {
			array.add(new JsonPrimitive(player.getName()));
			player.sendMessage(Util.color(verifiedMessage));
		}

		object.addProperty("type", "keys");
		object.add("usernames", array);
		object.addProperty("key", key);
		object.addProperty("amount", amount);

		Core.getPolar().sendSyncMessage(polarChannel, object);
	}

	// Asks the other servers to credit a vote for a player who is not online here.
	public void tryVerify(String username) {
		final JsonObject object = new JsonObject();
		object.addProperty("username", username);
		object.addProperty("type", "verify");

		Core.getPolar().sendSyncMessage(polarChannel, object);
	}

	/**
	 * Broadcasts claimparty so the receiving servers add the user to their pending claim's
	 * confirmed collection.
	 */
	public void claimedParty(String username) {
		final JsonObject object = new JsonObject();
		object.addProperty("username", username);
		object.addProperty("type", "claimparty");

		Core.getPolar().sendSyncMessage(polarChannel, object);
	}

}
