/*
 * Holds one member's crate statistics and converts them to and from JSON for the crates_data
 * column. The statistics are the global reroll counters plus a per-crate map of CrateMemberInfo
 * keyed by crate name. load passes the stored text to the member's deserializeMemberData, and
 * getData reads the result back from the member. serialize and deserialize share the keys
 * globalRerolls, globalRerollChance, globalTokensActive and crateData, an array of crate/data
 * pairs, so a change to one needs the same change to the other. Recording methods create a map
 * entry the first time a crate name is used, and lookup methods count a missing entry as zero.
 */
package net.syneren.common.modules.modules.crates;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;
import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CratesMemberData extends MemberData {
	private long                           globalRerolls    = 0;
	private double                          globalRerollChance = 0;
	/**
	 * Keyed by Crate.getName(), so every per-crate method looks entries up by that name, and two
	 * crates with the same name share one entry.
	 */
	private java.util.Map<String,CrateMemberInfo> openedCratesData = Maps.newHashMap();

	private int globalTokensActive;

	@Override
	public String getColumn() {
		return "crates_data";
	}

	@Override
	public Object deserialize(JsonElement element) {
		// Builds and returns a new instance instead of filling this one. All four keys must be
		// present: Gson's get returns null for a missing key, and the following getAs call then
		// throws.
		Preconditions.checkArgument(element.isJsonObject());
		JsonObject asJsonObject = element.getAsJsonObject();
		CratesMemberData cratesMemberData = new CratesMemberData();
		cratesMemberData.setGlobalRerolls(asJsonObject.get("globalRerolls").getAsLong());
		cratesMemberData.setGlobalRerollChance(asJsonObject.get("globalRerollChance").getAsDouble());
		cratesMemberData.setGlobalTokensActive(asJsonObject.get("globalTokensActive").getAsInt());
		JsonArray rewards = asJsonObject.get("crateData").getAsJsonArray();
		// Starts from an empty map so that entries come only from crateData. If a crate name
		// appears twice in the array, the later entry overwrites the earlier one.
		cratesMemberData.setOpenedCratesData(Maps.newHashMap());
		for (JsonElement reward : rewards) {
			JsonObject rewardAsJsonObject = reward.getAsJsonObject();
			String     crate              = rewardAsJsonObject.get("crate").getAsString();
			CrateMemberInfo crateMemberInfo =
					CrateMemberInfo.deserialize(rewardAsJsonObject.get("data"));
			cratesMemberData.getOpenedCratesData().put(crate, crateMemberInfo);
		}
		return cratesMemberData;
	}

	@Override
	public void load(CommonDataMember member, @Nullable String data) {
		// Passes a new empty CratesMemberData along with the stored text, and stores on the member
		// whatever deserializeMemberData returns.
		member.setCratesMemberData(member.deserializeMemberData(data, CratesMemberData.class, new CratesMemberData()));
	}

	@Override
	public CratesMemberData getData(CommonDataMember member) {
		return member.getCratesMemberData();
	}


	@Override
	@NotNull
	public JsonElement serialize() {
		// Writes the same four keys that deserialize reads. Each map entry becomes an object whose
		// crate field holds the name and whose data field holds CrateMemberInfo.serialize().
		return JsonBuilder.object()
				.add("globalRerolls", globalRerolls)
				.add("globalRerollChance", globalRerollChance)
				.add("globalTokensActive", globalTokensActive)
				.consume(builder -> {
					JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
					// Array order follows HashMap iteration, so it can differ between saves.
					// deserialize does not depend on that order.
					for (Map.Entry<String, CrateMemberInfo> entry : openedCratesData.entrySet()) {
						array .add(
						JsonBuilder.object()
								.add("crate", entry.getKey())
								.add("data",entry.getValue().serialize())
								.build()).build();
					}
					builder.add("crateData", array.build());
				}).build();
	}

	/**
	 * Total number of crates a player has opened since beginning.
	 *
	 * @return total opened (0 or greater)
	 */
	public long getTotalCratesOpened() {
		// Sums the opened counts over all crates. For example, entries with 3 and 5 opens give 8,
		// and an empty map gives 0.
		long opened = 0;
		for (CrateMemberInfo value : openedCratesData.values()) {
			opened += value.getOpened();
		}

		return opened;
	}

	/**
	 * Logs information about a crate to the player data.
	 *
	 * @param crate The crate which was opened.
	 * @param items     The rewards which the player got
	 */
	public void addCrateOpened(Crate crate, CrateItem[] items) {
		// Creates the entry on the first open, so the get below never returns null.
		if (!openedCratesData.containsKey(crate.getName())) {
			openedCratesData.put(crate.getName(), new CrateMemberInfo());
		}
		CrateMemberInfo crateMemberInfo = openedCratesData.get(crate.getName());
		crateMemberInfo.setLastTimeOpened(System.currentTimeMillis());
		// The first-open time is set only while it is 0 or less. A new entry therefore gets
		// roughly the same time as lastTimeOpened, and later opens leave it unchanged.
		if (crateMemberInfo.getFirstTimeOpened() <= 0) {
			crateMemberInfo.setFirstTimeOpened(System.currentTimeMillis());
		}
		// The count rises by one per call, however many items were won. Each array element is then
		// passed to addEarnedReward, so a repeated item is passed twice.
		crateMemberInfo.setOpened(crateMemberInfo.getOpened() + 1);
		for (CrateItem item : items) {
			crateMemberInfo.addEarnedReward(item);
		}
	}

	/**
	 * Get times a reward of the crate has been won.
	 *
	 * @param crate The crate the reward is from.
	 * @param item    The reward which should be loaded.
	 * @return time rewarded (0 or greater)
	 */
	public long getTimesRewarded(Crate crate, CrateItem item) {
		// A lookup here creates no entry, unlike addCrateOpened and canEarnReward.
		if (!openedCratesData.containsKey(crate.getName())) {
			return 0;
		}
		CrateMemberInfo crateMemberInfo = openedCratesData.get(crate.getName());
		// Rewards are matched by item name, so two items with the same name in one crate share a
		// count.
		CrateRewardData rewardData = crateMemberInfo.getEarnedRewards().get(item.getName());
		if (rewardData == null) {
			return 0;
		}
		return rewardData.getTimesEarned();
	}

	public void addRerollToken(Crate crate, long amount) {
		addRerollToken(crate.getName(), amount);
	}

	public void addRerollToken(String crate, long amount) {
		if (!openedCratesData.containsKey(crate)) {
			openedCratesData.put(crate, new CrateMemberInfo());
		}
		CrateMemberInfo crateMemberInfo = openedCratesData.get(crate);
		// The long sum is cast to int, so it wraps once it exceeds Integer.MAX_VALUE. A negative
		// amount lowers the count.
		crateMemberInfo.setTokensActive((int) (crateMemberInfo.getTokensActive() + amount));

	}
	public int getRerollTokens(String crate) {
		if (!openedCratesData.containsKey(crate)) {

			return 0;
		}
		CrateMemberInfo crateMemberInfo = openedCratesData.get(crate);
		return crateMemberInfo.getTokensActive();
	}


	public boolean canEarnReward(Crate crate, CrateItem item) {
		// An unseen crate gets an empty entry before true is returned, so that entry is saved by
		// the next serialize even if nothing is ever opened.
		if (!openedCratesData.containsKey(crate.getName())) {
			openedCratesData.put(crate.getName(), new CrateMemberInfo());
			return true;
		}
		// -1 means the item has no cap.
		if (item.getMaxRewardsPossible() == -1) {
			return true;
		}
		CrateRewardData rewardData = openedCratesData.get(crate.getName()).getEarnedRewards()
				.get(item.getName());
		// Never earned yet counts as zero times
		long timesEarned = rewardData == null ? 0 : rewardData.getTimesEarned();
		// For example, with a cap of 3 and 2 earned this returns true; at 3 earned it returns
		// false.
		return timesEarned < item.getMaxRewardsPossible();
	}

	public long getGlobalRerolls() {
		return this.globalRerolls;
	}

	public double getGlobalRerollChance() {
		return this.globalRerollChance;
	}

	/**
	 * Returns the live map, so changes made by callers are included in the next serialize.
	 */
	public java.util.Map<String, CrateMemberInfo> getOpenedCratesData() {
		return this.openedCratesData;
	}

	public int getGlobalTokensActive() {
		return this.globalTokensActive;
	}

	public void setGlobalRerolls(long globalRerolls) {
		this.globalRerolls = globalRerolls;
	}

	public void setGlobalRerollChance(double globalRerollChance) {
		this.globalRerollChance = globalRerollChance;
	}

	public void setOpenedCratesData(java.util.Map<String, CrateMemberInfo> openedCratesData) {
		this.openedCratesData = openedCratesData;
	}

	public void setGlobalTokensActive(int globalTokensActive) {
		this.globalTokensActive = globalTokensActive;
	}
}
