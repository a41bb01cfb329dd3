/*
 * All skill progress and ability timers of one entity, kept as a map from skill to its SkillData
 * and a map from ability name to a long time value. Both maps round-trip through JSON as a skills
 * array of SkillData objects and a timers array of ability/time objects. Lombok generates the
 * accessors, equality and toString over both maps.
 */
package net.syneren.common.modules.modules.skills.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SkillEntityData implements GsonSerializable {

	/**
	 * Gson type for a skill-to-data map, captured through an anonymous TypeToken subclass so the
	 * generic arguments survive erasure.
	 */
	public static final Type TYPE = new TypeToken<Map<Skill, SkillData>>() {}.getType();

	/**
	 * Keyed by Skill instances; enum constants match by identity, and FakeSkill does not override
	 * equals, so a FakeSkill key is only found with that same instance.
	 */
	private Map<Skill, SkillData> skillsData = new HashMap<>();
	private Map<String, Long> abilityTimers = new HashMap<>();

	public static SkillEntityData deserialize(JsonElement element) {
		final SkillEntityData data = new SkillEntityData();

		// Anything other than a JSON object, null included, yields an empty record rather than
		// null.
		if (element instanceof JsonObject) {
			final JsonObject object = element.getAsJsonObject();

			final JsonElement skillsElement = object.get("skills");
			if (skillsElement instanceof JsonArray) {
				JsonArray skillsArray = skillsElement.getAsJsonArray();
				for (JsonElement skillElement : skillsArray) {
					SkillData skillData = SkillData.deserialize(skillElement);
					// Entries that are not objects or have no usable skill are skipped; a later
					// entry for an equal skill replaces an earlier one.
					if (skillData == null) continue;
					data.getSkillsData().put(skillData.getSkill(), skillData);
				}
			}

			// When present, timers must be an array of objects each holding ability and time, or
			// the getAs calls throw.
			if (object.has("timers")) {
				JsonArray asJsonArray = object.get("timers").getAsJsonArray();
				for (JsonElement jsonElement : asJsonArray) {
					JsonObject asJsonObject = jsonElement.getAsJsonObject();
					String ability = asJsonObject.get("ability").getAsString();
					long time = asJsonObject.get("time").getAsLong();
					// A repeated ability name keeps the last time read.
					data.getAbilityTimers().put(ability, time);
				}
			}
		}

		return data;
	}

	/**
	 * Never returns null: a missing entry is created empty and stored, so it is also written out
	 * by the next serialize.
	 */
	public SkillData getSkillData(Skill skill) {
		SkillData data = skillsData.get(skill);
		if (data == null) {
			data = new SkillData(skill);
			skillsData.put(skill, data);
		}

		return data;
	}

	@NotNull
	@Override
	public JsonElement serialize() {
		return JsonBuilder.object()
				.add("skills", JsonBuilder.array().addSerializables(skillsData.values()).build())
				.consume(b -> {
					final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
					for (Map.Entry<String, Long> entry : getAbilityTimers().entrySet()) {
						array.add(JsonBuilder.object()
								.add("ability", entry.getKey())
								.add("time", entry.getValue())
								.build());
					}
					// The timers array is always written, and is empty when there are no timers.
					b.add("timers", array.build());
				})
				.build();
	}

}
