package net.syneren.common.modules.modules.ingameranks.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.requirements.Requirable;

@Getter
@Setter
public class Rank implements Nameable {

	private String name;
	private String permissionNeeded;
	private List<String> description;
	private List<String> commands;
	private List<String> denyPermissions;
	private Map<Requirable<? extends Member, ?>, Number> requirements = new HashMap<>();
	private ConfigItem configItem;

	public <T extends Member> Map<Requirable<T, ?>, Number> getRequirements(T member) {
		Map<Requirable<T, ?>, Number> map = new HashMap<>();
		for (Map.Entry<Requirable<? extends Member, ?>, Number> entry : requirements.entrySet()) {
			Requirable<? extends Member, ?> requirable = entry.getKey();
			Number number = entry.getValue();

			if (requirable.getMemberClass().isInstance(member)) {
				map.put((Requirable<T, ?>) requirable, number);
			}
		}

		return map;
	}

}
