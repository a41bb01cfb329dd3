/*
 * Builds one border record per world from the config's "worldborder" section, applies each one,
 * and logs how many loaded. Enabling the module registers the admin command and builds the borders
 * twice: once straight away and again from a task scheduled with a delay of 100. The command's
 * reload path also calls createBorders, and its list path reads the same borders field through
 * getBorders.
 */
package net.syneren.common.modules.modules.worldborder;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.LoggerType;

public class WorldBorder extends CommonModule {

	private List<WBInfo> borders = Lists.newArrayList();

	@Override
	public ModuleConfig setupConfig() {
		return new WorldBorderConfig(this);
	}

	@Override
	public void onEnable() {
		registerCommand(new WorldBorderCommand(this));
		createBorders();
		// build the borders a second time once the server has finished starting up
		registerTask(Core.getScheduler().runTaskLater(this::createBorders, 100L));
	}

	public void createBorders() {
		// A fresh list replaces the old one, so a rebuild never keeps records from an earlier
		// call.
		borders = Lists.newArrayList();

		Config file = getConfig();

		// Only the direct children of the section are taken as world names, and the center and
		// size are read from beneath each of them.
		for (String s : file.getConfigurationSection("worldborder").getKeys(false)) {
			try {
				WBInfo wb = new WBInfo();
				wb.setWorldName(s);
				wb.setX(file.getDouble("worldborder." + s + ".center-x"));
				wb.setZ(file.getDouble("worldborder." + s + ".center-z"));
				wb.setSize(file.getDouble("worldborder." + s + ".size"));
				borders.add(wb);
			} catch (Exception e) {
				log("Error in world " + s);
			}
		}
		int loaded = 0;
		for (WBInfo info : borders) {
			// A world whose values failed to read above has no record, so the count logged below
			// covers only built records whose create returned SUCCESSFULLY.
			switch (info.create()) {
				case SUCCESSFULLY:
					loaded++;
					break;
				case ERROR:
					log("Error in " + info.getWorldName(), LoggerType.RED);
					break;
				case WORLD_NOT_FOUND:
					log("World not found for " + info.getWorldName(), LoggerType.RED);
					break;
			}
		}
		log(loaded + " worldborders successfully loaded.");
	}

	// region: Getters

	public List<WBInfo> getBorders() {
		return borders;
	}

	// endregion
}
