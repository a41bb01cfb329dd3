/*
 * Identity of a skill as stored in JSON: it is written as a bare id string and read back from one.
 * deserialize resolves the id through TypedSkill.getById and wraps unknown ids in a FakeSkill so
 * the id survives the next save; any element that is not a primitive, null included, yields null.
 */
package net.syneren.common.modules.modules.skills.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.syneren.common.core.Nameable;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Skill extends Nameable, GsonSerializable {

	String getId();
	boolean isEnabled();

	@Nullable
	ActiveSkill getActiveSkill();

	static Skill deserialize(JsonElement element) {
		if (element instanceof JsonPrimitive) {
			String id = element.getAsString();
			Skill byId = TypedSkill.getById(id);
			if (byId != null) return byId;

			// Unknown id: keep it as a placeholder skill.
			return new FakeSkill(id);
		}
		return null;
	}

	@NotNull
	@Override
	default JsonElement serialize() {
		return JsonBuilder.primitive(getId());
	}

}
