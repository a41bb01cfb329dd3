/*
 * Serves /playerwarps (aliases playerwarp, pwarp, pw) and the paged warp menus built from the
 * module's cached warps. Arguments choose the path: "mine" opens the own-warps view, "delete
 * <name>" forwards to /delplayerwarp, and a single other word teleports to a matching warp.
 * Anything else opens the main view. Each menu entry's click handler teleports, records a like or
 * dislike, or opens a per-warp settings menu. Every settings change persists through
 * updateDatabaseEntryAsync and then reopens the menu it came from, carrying the view (own or all)
 * and the sort along so "Go Back" returns to the same list.
 */
package net.syneren.common.modules.modules.playerwarp.command;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.norvalio.mcinteractions.Interactions;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerwarp.PlayerWarp;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpMember;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpSort;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class PlayerWarpsCommand extends Command<PlayerWarpMember> {

	private final PlayerWarpModule module;
	
	public PlayerWarpsCommand(PlayerWarpModule module) {
		super("playerwarps");
		this.addAliases("playerwarp");
		this.addAliases("pwarp");
		this.addAliases("pw");
		this.module = module;
	}
	
	@Override
	public void onPlayerCommand(PlayerWarpMember member, String label, String[] args) {
		
		// "mine" is matched case-sensitively, while "delete" below ignores case.
		if (args.length == 1 && args[0].equals("mine")) {
			openWarpMenu(member, true, null);
			return;
		}

		// Deleting is routed through the member's chat, so /delplayerwarp's ownership lookup and
		// token refund apply.
		if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {
			member.chat("/delplayerwarp " + args[1]);
			return;
		}

		// Reached with two or more arguments that were not a valid "delete" form; for example
		// "delete a b" opens the main view.
		if (args.length != 1 && (args.length != 0)) {
			this.openWarpMenu(member);
			return;
		}

		// Takes the first warp, in cache iteration order, whose name equals the argument ignoring
		// case, working from a copy of the values; if nothing matches, no message is sent.
		if (args.length == 1) {
			for (PlayerWarp warp : new ArrayList<>(module.getWarps().values())) {
				if (warp.getName().equalsIgnoreCase(args[0])) {
					warp.teleport(this.module, member);
					break;
				}
			}
			
			return;
		}

		this.openWarpMenu(member);
	}
	
	private void openWarpMenu(PlayerWarpMember member) {
		this.openWarpMenu(member, false, null);
	}

	private void openWarpMenu(PlayerWarpMember member, boolean ownOnly, PlayerWarpSort sort) {

		// A null sort means creation order. The final copy is needed because the anonymous builder
		// and the click lambdas capture it.
		if (sort == null) {
			sort = PlayerWarpSort.SORT_CREATION;
		}
		final PlayerWarpSort finalSort = sort;

		// The layout depends only on whether the "use-survival-slots" key exists in the config,
		// not on its value; the same test picks the empty, previous and next slots below.
		PageBuilder<Member> pageBuilder = new PageBuilder<Member>(module.getConfig().contains("use-survival-slots") ? PageBuilder.FOUR_ROW_SLOTS_LEFT : PageBuilder.FOUR_ROW_SLOTS) {
			@Override
			public int getFixedSize() {
				return ownOnly ? module.getSettings().getOwnGuiSize() : module.getSettings().getMainGuiSize();
			}

			@Override
			public String getMenuName() {
				return ownOnly ? module.getSettings().getOwnGuiTitle() : module.getSettings().getMainGuiTitle();
			}

			@Override
			public int getEmptySlot() {
				return module.getConfig().contains("use-survival-slots") ? 21 : 22;
			}

			@Override
			public ItemStack getEmptyItem() {
				return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE)
						.setName("&4&lNo warps found")
						.addLoreLines("&7Be the first one to set a",
										"&7warp using &f/setplayerwarp&7.").toItemStack();
			}

			@Override
			public int getPreviousSlot() {
				return module.getConfig().contains("use-survival-slots") ? 46 : super.getPreviousSlot();
			}

			@Override
			public int getNextSlot() {
				return module.getConfig().contains("use-survival-slots") ? 50 : super.getNextSlot();
			}

			@Override
			public List<PageItem<Member>> getItems() {
				List<PageItem<Member>> items = new ArrayList<>();

				// The item list is rebuilt from the module's current warps and the chosen sort
				// each time the builder asks for it.
				List<PlayerWarp> warps = new ArrayList<>(PlayerWarpsCommand.this.module.getWarps().values());

				warps = finalSort.getSorted(warps);

				for (PlayerWarp value : warps) {
					boolean isMyWarp = value.getOwner().equalsIgnoreCase(member.getName());

					// The own view keeps only warps owned by the viewer, including expired ones.
					// The main view keeps every warp, the viewer's own included, but drops expired
					// warps when advertisements are enabled. For example, an expired warp still
					// appears in the main view if advertisements are off.
					if (!((ownOnly && isMyWarp) || (!ownOnly && (!module.getSettings().isUsingAdvertisements() || !value.isExpired())))) {
						continue;
					}

					PlaceholderBuilder placeholderBuilder = getPlaceholders(value, member);

					ItemBuilder itemBuilder = ItemBuilder.of(isMyWarp ? module.getSettings().getSelfWarpIcon() : module.getSettings().getWarpIcon(), placeholderBuilder.getPlaceholders());

					itemBuilder.setName(Util.placeholder(module.getSettings().getWarpIcon().getName(), placeholderBuilder.getPlaceholders()));

					// A warp's chosen material replaces the type from the configured icon.
					if (value.getMaterial() != null) {
						itemBuilder.setType(value.getMaterial());
					}

					// For other players' warps, a plain click (or any click when likes are off)
					// teleports, shift-left likes and shift-right dislikes. For the viewer's own
					// warp, right-click opens settings and any other click teleports.
					items.add(new PageItem<>(itemBuilder, (m, t) -> {
						if (!isMyWarp) {
							if (!t.isShiftClick() || !PlayerWarpsCommand.this.module.getSettings().isUsingLikes()) {
								value.teleport(PlayerWarpsCommand.this.module, member);
								return;
							}

							if (t.isLeftClick()) {
								if (value.getLikes().contains(member.getName())) {
									member.msgPrefix("&c", "You already liked this warp.");
									return;
								}

								// The name is taken out of the opposite set before it is added, so
								// a player sits in at most one of likes or dislikes.
								value.getDislikes().remove(member.getName());
								member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
								value.getLikes().add(member.getName());
								member.msgPrefix("&a", "&a&lYay!&a You liked this warp.");
								member.closeInventory();
								value.updateDatabaseEntryAsync();
							} else if (t.isRightClick()) {
								if (value.getDislikes().contains(member.getName())) {
									member.msgPrefix("&c", "You already disliked this warp.");
									return;
								}

								value.getLikes().remove(member.getName());
								member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
								value.getDislikes().add(member.getName());
								member.msgPrefix("&a", "&aYou disliked this warp.");
								member.closeInventory();
								value.updateDatabaseEntryAsync();
							}
							return;
						}

						if (t.isRightClick()) {
							m.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
							openSettings(member, value, ownOnly, finalSort);
							return;
						}

						value.teleport(PlayerWarpsCommand.this.module, member);
					}));
				}

				return items;
			}

			@Override
			public void afterOpening(int page) {
				// Adds the button that switches between the own and main views; its configured
				// commands run as chat commands with a leading slash.
				PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
						.append("{tokens}", member.getWarpTokens());

				if (ownOnly) {
					ItemBuilder itemBuilder = ItemBuilder.of(module.getSettings().getAllWarpsIcon(), placeholderBuilder.getPlaceholders());
					itemBuilder.setName(Util.placeholder(module.getSettings().getAllWarpsIcon().getName(), placeholderBuilder.getPlaceholders()));

					this.getMenu().addMenuClick(itemBuilder, (m, clickType) -> {
						for (String command : module.getSettings().getAllWarpsIcon().getCommands()) {
							m.chat("/" + command);
						}
					}, module.getSettings().getAllWarpsIcon().getSlot());
				} else {
					ItemBuilder itemBuilder = ItemBuilder.of(module.getSettings().getMyWarpsIcon(), placeholderBuilder.getPlaceholders());
					itemBuilder.setName(Util.placeholder(module.getSettings().getMyWarpsIcon().getName(), placeholderBuilder.getPlaceholders()));

					this.getMenu().addMenuClick(itemBuilder, (m, clickType) -> {
						for (String command : module.getSettings().getMyWarpsIcon().getCommands()) {
							m.chat("/" + command);
						}
					}, module.getSettings().getMyWarpsIcon().getSlot());

					PlaceholderBuilder sortPlaceholders = new PlaceholderBuilder();

					// Each sort fills a placeholder made from its lowercased enum name, for
					// example {sort_creation}, prefixed with the selected marker only for the
					// active sort.
					for (PlayerWarpSort playerWarpSort : PlayerWarpSort.CACHE) {
						sortPlaceholders.append("{" + playerWarpSort.name().toLowerCase(Locale.ROOT) + "}", (finalSort == playerWarpSort ? module.getSettings().getSortSelected() : module.getSettings().getSortNotSelected()) + " &f" + playerWarpSort.getDisplay());
					}

					this.getMenu().addMenuClick(ItemBuilder.of(module.getSettings().getSortIcon(), sortPlaceholders.getPlaceholders()), (m, clickType) -> {
						// Cycles to the next sort and always reopens the main view, not the own
						// view.
						openWarpMenu(member, false, finalSort.next());
						member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
					}, module.getSettings().getSortIcon().getSlot());
				}
			}

			@Override
			public boolean reinitializeOnOpen() {
				return true;
			}
		}.apply();

		pageBuilder.openMenu(member, 0);
	}

	private PlaceholderBuilder getPlaceholders(PlayerWarp value, PlayerWarpMember member) {
		// Remaining advertisement time is the refresh time plus seven days minus now; a warp
		// refreshed two days ago gives about five days. This is shown only when the warp is not
		// expired.
		long timeLeft = value.getAdvertisementRefreshed() - System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);

		// {y} is rounded to one decimal while {x} and {z} are raw; the -round variants give whole
		// numbers.
		return new PlaceholderBuilder()
				.append("{x}", value.getX())
				.append("{y}", Util.round(value.getY(), 1))
				.append("{z}", value.getZ())
				.append("{x-round}", NumberConversions.round(value.getX()))
				.append("{y-round}", NumberConversions.round(value.getY()))
				.append("{z-round}", NumberConversions.round(value.getZ()))
				.append("{warp}", value.getName())
				.append("{owner}", value.getOwner())
				.append("{world}", value.getServerDisplayName())
				.append("{created_at}", value.getCreatedAt())
				.append("{tokens}", member.getWarpTokens())
				.append("{likes}", Util.format(value.getLikes().size()))
				.append("{dislikes}", Util.format(value.getDislikes().size()))
				.append("{visits}", Util.format(value.getVisits()))
				.append("{description}", value.getDescription())
				.append("{expiration}", value.isExpired() ? "Expired" : Util.formatTime(timeLeft));

	}

	/**
	 * Builds a four-row settings menu for one owned warp, with actions in slots 10 to 13 and a
	 * back button at the menu size minus five.
	 */
	private void openSettings(PlayerWarpMember member, PlayerWarp warp, boolean ownOnly, PlayerWarpSort sort) {
		SynerenMenu<PlayerWarpMember> menu = new SynerenMenu<>("Player Warp " + warp.getName() + " Settings", 4);

		XMaterial material = XMaterial.MAP;

		// The icon resolves in order: MAP, then the self-warp icon's configured material if it
		// matches, then the warp's own material. Any lookup failure keeps the earlier value.
		try {
			material = XMaterial.matchXMaterial(module.getSettings().getSelfWarpIcon().getMaterial()).or(XMaterial.MAP);
		} catch (Exception ignored) {
		}

		if (warp.getMaterial() != null) {
			material = warp.getMaterial();
		}

		menu.addMenuClick(ItemBuilder.of(module.getSettings().getChangeDescription(), new PlaceholderBuilder()
				.append("{description}", warp.getDescription())
				.getPlaceholders()
		), clickType -> {
			member.closeInventory();
			member.msgPrefix("&a", "&7Type something in chat to set the player warp's description.");
			member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);

			// Waits for the member's next chat input. On failure, the stack trace is printed and
			// an error message is sent. Otherwise the typed text becomes the description
			// unchanged, is saved, and the settings menu reopens.
			Interactions.getInstance().getPlayer(member).interactionChat().whenComplete((s, throwable) -> {

				if (throwable != null) {
					throwable.printStackTrace();

					member.msgPrefix("&c", "&7Something went wrong, try again later");

					return;
				}

				member.msgPrefix("&a", "&7Description has been changed to &a" + s);

				warp.setDescription(s);

				warp.updateDatabaseEntryAsync();

				openSettings(member, warp, ownOnly, sort);

				member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
			});
		}, 10);

		ItemBuilder changeIcon = ItemBuilder.of(module.getSettings().getChangeIcon(), new PlaceholderBuilder()
				.append("{icon}", WordUtils.capitalize(material.name().toLowerCase(Locale.ROOT).replace("_", " "), new char[]{' '}))
				.getPlaceholders()
		);

		changeIcon.setType(material);

		menu.addMenuClick(changeIcon.toItemStack(), clickType -> {
			member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

			// The held item's material becomes the new icon; an empty hand only plays an error
			// sound, and picking the current material again changes nothing.
			ItemStack hand = member.getItemInHand();
			if (hand == null || hand.getType() == Material.AIR) {
				member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
				return;
			}

			XMaterial newMaterial = XMaterial.matchXMaterial(hand);

			member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);

			if (newMaterial == warp.getMaterial()) {
				return;
			}

			warp.setMaterial(newMaterial);

			warp.updateDatabaseEntryAsync();

			openSettings(member, warp, ownOnly, sort);
		}, 11);

		// Deleting goes through a confirm menu. Confirm runs /delplayerwarp as the member and
		// reopens the warp list, while deny returns to this settings menu.
		menu.addMenuClick(ItemBuilder.of(module.getSettings().getDeleteWarp()), clickType -> {
			new ConfirmBuilder<PlayerWarpMember>() {
				@Override
				public ConfirmItem<PlayerWarpMember> getConfirm() {
					return new ConfirmItem<>((m, clickType1) -> {
						m.closeInventory();
						member.chat("/delplayerwarp " + warp.getName());
						m.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
						openWarpMenu(member, ownOnly, sort);
					});
				}

				@Override
				public ConfirmItem<PlayerWarpMember> getDeny() {
					return new ConfirmItem<>((m, type) -> {
						m.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
						openSettings(member, warp, ownOnly, sort);
					});
				}
			}.openConfirmMenu(member);
			member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
		}, 12);

		// The advertise action exists only when advertisements are enabled.
		if (module.getSettings().isUsingAdvertisements()) {
			long timeLeft = warp.getAdvertisementRefreshed() - System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7);

			ItemBuilder advertise = ItemBuilder.of(module.getSettings().getAdvertiseWarp(), new PlaceholderBuilder()
					.append("{time-left}", warp.isExpired() ? "Expired" : Util.formatTime(timeLeft))
					.getPlaceholders()
			);

			// Checks for a balance of 10000 and then withdraws it, both through callbacks; the
			// warp changes only if the withdrawal reports success.
			menu.addMenuClick(advertise.toItemStack(), clickType -> member.hasMoney(10000.0, enough -> {
				if (!enough) {
					member.msgPrefix("&c", "You need at least &c$10.000 &7to re-advertise this warp.");
					member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
					return;
				}

				member.removeMoney(10000.0, status -> {

					if (!status) {
						member.msgPrefix("&c", "&7Something went wrong, try again later");
						member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 1, 0);
						return;
					}

					member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
					member.msgPrefix("&a", "&7This warp has been re-advertised.");

					// An expired warp restarts its seven-day window from now. An active one adds
					// seven days to its existing refresh time, so a warp with three days left ends
					// up with ten.
					if (warp.isExpired()) {
						warp.setAdvertisementRefreshed(System.currentTimeMillis());
					} else {
						warp.setAdvertisementRefreshed(warp.getAdvertisementRefreshed() + TimeUnit.DAYS.toMillis(7));
					}

					warp.updateDatabaseEntryAsync();

					openSettings(member, warp, ownOnly, sort);

				});
			}), 13);
		}

		// Returns to the list view and sort that led here.
		menu.addMenuClick(new ItemBuilder(XMaterial.BARRIER).setName("&4\u2716 &c&lGo Back"), clickType -> {
			member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
			openWarpMenu(member, ownOnly, sort);
		}, menu.getSize() - 5);

		menu.openMenu(member);
	}

	
}
