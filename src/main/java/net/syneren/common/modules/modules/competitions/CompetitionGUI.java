/*
 * Builds and opens the competition menu for one member. Entries with a progress value are sorted
 * highest first and laid into the configured entry slots, leftover entry slots get gray glass
 * panes, and the viewer's own rank is repeated in a separate slot. The today and info items share
 * placeholders for the week, time to reset, active stat and the five reward amounts, computed with
 * the same formula as CompetitionModule.handleReset.
 */
package net.syneren.common.modules.modules.competitions;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CompetitionGUI {

    private final CompetitionModule module;
    /**
     * Entities handed in by the competition command; null entries and entries with null progress
     * are dropped when the menu opens.
     */
    private final List<CompetitionEntity> list;

    public CompetitionGUI(CompetitionModule module, List<CompetitionEntity> list) {
        this.module = module;
        this.list = list;
    }

    public void open(Member member) {
        final SynerenMenu<Member> menu = module.getSettings().getMenu(member, "menu");

        final List<Integer> slots = module.getSettings().getEntrySlots();

        // Comparing entry2 to entry reverses the natural order, so progress 500 ranks above 120.
        final List<CompetitionEntity> entries = list.stream()
                .filter(Objects::nonNull)
                .filter(competitionEntity -> competitionEntity.getCurrentCompetitionValue() != null)
                .sorted((entry, entry2) -> entry2.getCurrentCompetitionValue().compareTo(entry.getCurrentCompetitionValue()))
                .collect(Collectors.toList());

        int place = 1;
        int ownPlace = -1;
        final CompetitionEntity entity = module.getApi().getCompetitionEntityByPlayer(member);
        for (CompetitionEntity competitionEntity : entries) {
            if (entity == null) {
                continue;
            }
            if (competitionEntity.equals(entity)) {
                ownPlace = place;
            }
            // place starts at 1 and advances once per entry, so it equals the rank shown on the
            // entry item.
            menu.setItem(menu.firstEmpty(slots), make(competitionEntity, place++));
        }

        // Only entry slots still holding nothing or air are padded, so the entries placed above
        // are kept.
        for (int slot : slots) {
            final ItemStack item = menu.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                continue;
            }
            menu.setItem(slot, Color.GRAY.getStainedGlassPane());
        }

        final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{current_week}", module.getCurrentWeek());
        placeholderBuilder.add("{reset_competition}", DurationFormatter.LONG.formatDateDiff(module.getData().getNextReset()));
        placeholderBuilder.add("{current_competition}", module.getData().getCurrentCompetition().getName());

        final int point = module.getOnePointValue();
        // Reward for place i is 12p minus 2p times i: with a one-point value of 4 that gives 40,
        // 32, 24, 16 and 8.
        for (int i = 1; i <= 5; i++) {
            placeholderBuilder.add("{points_reward_" + i + "}", (12 * point) - (i * 2 * point));
        }

        final ConfigItem today = module.getSettings().getToday();
        menu.setItem(today.getSlot(), ItemBuilder.of(today, placeholderBuilder.getPlaceholders()));

        // ownPlace stays -1 when the viewer's entity is not among the ranked entries, and then no
        // own icon is shown.
        if (ownPlace != -1) {
            final ItemBuilder ownIcon = make(entity, ownPlace);
            ownIcon.setName(module.getSettings().getOwnIslandName());
            menu.setItem(module.getSettings().getOwnIslandSlot(), ownIcon);
        }

        final ConfigItem info = module.getSettings().getInfo();
        menu.setItem(info.getSlot(), ItemBuilder.of(info, placeholderBuilder.getPlaceholders()));
        menu.openMenu(member);
    }

    private ItemBuilder make(CompetitionEntity entity, int place) {
        final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{entry_name}", entity.getDisplayName());
        placeholderBuilder.add("{entry_place}", place);
        placeholderBuilder.add("{entry_value}", Util.format(entity.getCurrentCompetitionValue()));
        return ItemBuilder.of(module.getSettings().getEntry(), placeholderBuilder.getPlaceholders());
    }
}
