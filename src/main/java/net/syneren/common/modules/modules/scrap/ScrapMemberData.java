/*
 * Holds a member's scrap balance and active flag, stored as JSON under the "scrap" column. load
 * turns the stored string into an instance through the member's deserializeMemberData, passes a
 * fresh instance as the fallback, and attaches the result to the member. serialize writes both
 * fields back under the same keys that deserialize reads.
 */
package net.syneren.common.modules.modules.scrap;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScrapMemberData extends MemberData {
  private long scrapStored;
  private boolean active;

  @Override
  public String getColumn() {
    return "scrap";
  }

  @Override
  public Object deserialize(JsonElement element) {
    // The input must be a JSON object with both the scrapStored and active keys; for a missing key
    // Gson's get returns null and the following getAs call fails.
    Preconditions.checkArgument(element.isJsonObject());
    JsonObject asJsonObject = element.getAsJsonObject();
    ScrapMemberData scrapMemberData = new ScrapMemberData();
    scrapMemberData.setScrapStored(asJsonObject.get("scrapStored").getAsLong());
    scrapMemberData.setActive(asJsonObject.get("active").getAsBoolean());
    return scrapMemberData;
  }

  @Override
  public void load(CommonDataMember member, @Nullable String data) {
    member.setScrapMemberData(member.deserializeMemberData(data, ScrapMemberData.class, new ScrapMemberData()));
  }

  @Override
  public ScrapMemberData getData(CommonDataMember member) {
    return member.getScrapMemberData();
  }

  @Override
  public @NotNull
  JsonElement serialize() {
    return JsonBuilder.object().add("scrapStored", scrapStored).add("active", active).build();
  }

  public boolean hasEnoughScrap(int i) {
    return scrapStored >= i;
  }

  public void removeScrap(int i) {
    // Clamps at zero: with 30 stored, removeScrap(50) leaves 0 rather than -20.
    this.scrapStored = Math.max(0, scrapStored - i);
  }

  public void addScrap(int i) {
    this.scrapStored += i;
  }

  public long getScrapStored() {
    return scrapStored;
  }

  public boolean isActive() {
    return active;
  }

  public void setScrapStored(long scrapStored) {
    this.scrapStored = scrapStored;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

}
