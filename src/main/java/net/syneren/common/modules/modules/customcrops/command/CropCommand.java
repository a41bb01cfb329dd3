/*
 * Builds the /crops admin command. It registers reload, debug and the two boost subcommands, then
 * its own inline subcommands for giving seeds or loot, changing the module's check distance,
 * listing nearby crops, printing totals, and forcing crop updates or growth. Each inline handler
 * reads the sender's arguments, resolves players through getTarget and crop types through
 * CustomCropsModule.getTypeByName. It then works directly on the module's chunk-keyed crop
 * containers or its static check distance.
 */
package net.syneren.common.modules.modules.customcrops.command;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.customcrops.CustomCropsMember;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CropContainer;
import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.modules.modules.customcrops.util.CropLocation;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.Input;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CropCommand extends ModuleCommand<Member> {
	public CropCommand(CustomCropsModule module) {
		super("crops", module);
		this.registerReloadCommand();
		this.registerDebugCommand();

		registerCommand(new CropsBoostSubCommand(module, this));
		registerCommand(new CropsBoostResetSubCommand(module, this));

		registerCommand(new SubCommand("give", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				if (args.length < 2) {
					sender.msg("&c&l(!)&c Usage: /crops give <player> <crop> [amount]");
					return;
				}

				// Both lookups run before either null check, so a missing player is reported
				// before a bad crop name.
				Member target = getTarget(args[0]);
				CustomCropType cropType = CustomCropsModule.getTypeByName(args[1]);

				if (target == null) {
					sender.msg("&c&l(!)&c Target cannot be null!");
					return;
				}

				if (cropType == null) {
					sender.msg("&c&l(!)&c Invalid Crop!");
					return;
				}

				int amount = 1;
				// The seed is cloned so that setting its amount leaves the crop type's own
				// template item unchanged.
				ItemStack seed = cropType.getSeed().clone();

				if (args.length >= 3) {
					// A non-numeric amount only warns, and the command still gives the default of
					// 1, so "/crops give <player> <crop> x" hands out one seed.
					try {
						amount = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						sender.msg("&c&l(!)&c Invalid amount, defaulting to 1.");
					}
				}

				seed.setAmount(amount);

				target.giveItem(seed);

				sender.msg("&a&l(!) &aSuccessfully gave &e" + target.getName() + " &a" + amount + " &e" + cropType.getName() + "&a seed(s)!");
			}
		});

		registerCommand(new SubCommand("giveloot", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				if (args.length < 2) {
					sender.msg("&c&l(!)&c Usage: /crops giveloot <player> <crop> [amount] [ignore seeds]");
					return;
				}

				Member target = getTarget(args[0]);
				CustomCropType cropType = CustomCropsModule.getTypeByName(args[1]);

				if (target == null) {
					sender.msg("&c&l(!)&c Target cannot be null!");
					return;
				}

				if (cropType == null) {
					sender.msg("&c&l(!)&c Invalid Crop!");
					return;
				}

				int amount = 1;
				List<ItemStack> items = Lists.newArrayList();

				if (args.length >= 3) {
					try {
						amount = Integer.parseInt(args[2]);
					} catch (NumberFormatException e) {
						sender.msg("&c&l(!)&c Invalid amount, defaulting to 1.");
					}
				}

				boolean ignore = false;

				if (args.length >= 4) {
					// Only the word true, in any letter case, turns seed filtering on; any other
					// fourth argument leaves it off.
					ignore = args[3].equalsIgnoreCase("true");
				}

				// The lambda below can only capture effectively final locals, hence these copies.
				int finalAmount = amount;
				boolean finalIgnore = ignore;

				module.getCropLootTypes().forEach((key, value) -> {
					// The seed check runs on a one-item sample of each loot type before the key is
					// matched, so a seed entry for the chosen crop is skipped when filtering is
					// on.
					if (finalIgnore && value.toItem(1).getType().name().contains("SEED")) return;

					// Each loot entry whose key equals the crop name, ignoring case, is added at
					// the requested amount, so keys differing only in case yield several stacks.
					if (key.equalsIgnoreCase(cropType.getName())) {
						items.add(value.toItem(finalAmount));
					}
				});

				for (ItemStack itemStack : items) {
					target.giveItem(itemStack);
				}

				sender.msg("&a&l(!) &aSuccessfully gave &e" + target.getName() + " &a" + amount + " &e" + cropType.getName() + "&a crop loot!");
			}
		});

		this.registerCommand(new SubCommand("setradius", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				if (args.length < 1) {
					sender.msg("&cUsage: &f/" + label + " setradius <radius>");
					return;
				}

				// -1 marks a failed parse, so typing -1 itself is also answered as not a number;
				// zero and other negatives are stored as given.
				int radius = -1;

				try {
					radius = Integer.parseInt(args[0]);
				} catch (NumberFormatException ignored) {
				}

				if (radius == -1) {
					sender.msg(Lang.NOT_A_NUMBER);
					return;
				}

				// Writes the module's static check distance directly, and every later read of
				// CHECK_DISTANCE, including the info subcommand, sees the new value.
				CustomCropsModule.CHECK_DISTANCE = radius;

				sender.msg("&eNew check distance: " + CustomCropsModule.CHECK_DISTANCE);
			}
		});

		this.registerCommand(new SubCommand("debuginfo", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				// The handler needs a location, so senders that are not members get no reply at
				// all.
				if (!(sender instanceof Member)) return;

				Member member = (Member) sender;

				member.getWorld();
				Location loc = member.getLocation();
				ChunkPosition chunkPosition = ChunkPosition.of(loc);
				CropLocation.of(loc);

				// Scans the player's chunk and its neighbours, skipping chunks without a
				// container, and prints each crop's type, location and viewer UUIDs.
				Set<ChunkPosition> nearbyChunks = chunkPosition.getNearbyChunksAndSelf();

				for (ChunkPosition nearbyChunk : nearbyChunks) {
					if (nearbyChunk == null) continue;

					CropContainer nearbyContainer = module.getCropContainers().get(nearbyChunk);

					if (nearbyContainer == null) continue;

					for (CustomCrop crops : nearbyContainer.getCrops().values()) {
						member.msg("&e" + crops.getCustomCropType().getName());
						member.msg("&fLocation: " + crops.getLocation().toString());
						for (UUID viewer : crops.getViewers()) {
							member.msg(" &fViewer: " + viewer);
						}
					}

				}
			}
		});

		this.registerCommand(new SubCommand("info", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				sender.msg("&eCheck distance: " + CustomCropsModule.CHECK_DISTANCE);

				int totalCropChunks = 0;
				int totalCrops = 0;

				// Each container counts as one chunk, so a chunk holding a container with no crops
				// still adds to the chunk total.
				for (CropContainer value : module.getCropContainers().values()) {
					totalCrops += value.getCrops().size();
					totalCropChunks++;
				}

				sender.msg("&eTotal chunks: " + Util.format(totalCropChunks));
				sender.msg("&eTotal crops: " + Util.format(totalCrops));
			}
		});
		this.registerCommand(new SubCommand("update", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				// Forces a crop update for every member that is a CustomCropsMember in turn,
				// passing true to updateCrops.
				for (CustomCropsMember member : Members.getMemberList(CustomCropsMember.class)) {
					module.updateCrops(member, true);
				}

				sender.msg("&a&l(!)&a Successfully force updated all crops.");
			}
		});
		this.registerCommand(new SubCommand("upgrade", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				// -1 means no radius limit, and a missing or non-integer argument falls back to
				// it.
				int distance = -1;

				if (args.length >= 1) {
					distance = Input.tryInteger(args[0]).orElse(-1);
				}

				for (CropContainer value : module.getCropContainers().values()) {
					for (CustomCrop crop : value.getCrops().values()) {
						if (sender instanceof Player) {
							Player player = (Player) sender;

							// Compares squared distances to avoid a square root: a radius of 10
							// selects crops whose squared distance is under 100, and a radius of 0
							// selects none.
							if (distance == -1 || crop.getLocation().distanceSquared(player.getLocation()) < distance * distance) {
								crop.setAge(999999);
							}
						} else {
							crop.setAge(999999);
						}

					}
				}

				sender.msg("&a&l(!)&a Successfully force upgraded all crops.");
			}
		});
	}
}
