/*
 * Watered blocks module: owns the shared found counter, supplies its config, and on enable
 * registers the admin command and the block listener, each given this module.
 */
package net.syneren.common.modules.modules.wateredblocks;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import net.syneren.common.modules.core.types.CommonModule;

public class WateredBlocksModule extends CommonModule {

	@Getter
	private final AtomicInteger found = new AtomicInteger();

	@Override
	public WateredBlocksConfig setupConfig() {
		return new WateredBlocksConfig(this);
	}

	@Override
	public void onEnable() {
		registerCommand(new WateredBlocksCommand(this));
		registerListener(new WateredBlockListener(this));
		log("enabled");
	}

	@Override
	public void onDisable() {

	}
}
