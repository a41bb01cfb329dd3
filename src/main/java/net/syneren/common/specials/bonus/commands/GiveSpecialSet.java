/*
 * Gives a player a whole special armour set or one piece of it by command. Players and the console
 * share onConsoleCommand, which resolves the target from the first argument. It then looks up the
 * set by name or alias among registered ImprovedSetBonus entries. The optional third argument
 * decides between giveFull and a per-piece branch that hands over the item and then calls
 * givePiece for the messages. Tab completion suggests set names for the second argument.
 */
package net.syneren.common.specials.bonus.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.syneren.common.commands.core.Command;
import net.syneren.common.core.Aliasesable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.specials.bonus.Bonuses;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.util.StringUtil;

public class GiveSpecialSet extends Command<Member> {

  private final Bonuses bonuses;

  public GiveSpecialSet(Bonuses bonuses) {
    super("givespecialset");
    this.bonuses = bonuses;
  }

  @Override
  public boolean onConsoleCommand(Sender s, String label, String[] args) {
    if (args.length < 2) {
      s.msg("&cUsage:&f /" + label + " <player> <set> [type]");
      return true;
    }
    Member target = this.getTarget(args[0]);
    if (target == null) {
      s.msg(Lang.TARGET_NOT_ONLINE);
      return true;
    }
    ImprovedSetBonus setBonus = null;
    String set = args[1];

    // Candidates are collected into a Set, so the order in which they are checked is not fixed; if
    // two sets share a name or alias, either may win. A case-insensitive name match ends the
    // search at once. Otherwise an Aliasesable candidate is asked to resolve the argument, and
    // only a result that is itself an ImprovedSetBonus is accepted.
    for (ImprovedSetBonus candidate : this.bonuses.getSetBonusList().stream().filter(setBonusX -> setBonusX instanceof ImprovedSetBonus).map(setBonusX -> (ImprovedSetBonus) setBonusX).collect(Collectors.toSet())) {
      if (set.equalsIgnoreCase(candidate.getName())) {
        setBonus = candidate;
        break;
      }
      if (!(candidate instanceof Aliasesable)) {
        continue;
      }
      Aliasesable found = ((Aliasesable) candidate).get(set);
      if (found instanceof ImprovedSetBonus) {
        setBonus = (ImprovedSetBonus) found;
        break;
      }
    }
    if (setBonus == null) {
      s.msg("&c&l(!)&c Could not find special set " + args[1]);
      return true;
    }
    // Only exactly three arguments pick a piece. With two arguments, or with four or more, the
    // else branch gives the full set.
    if (args.length == 3) {
      if (args[2].equalsIgnoreCase("all")) {
        this.giveFull(setBonus, s, target);
        return true;
      }
      // A piece name outside these aliases matches no case. Nothing is given, no message is sent,
      // and the command still returns true.
      switch (args[2].toLowerCase(Locale.ROOT)) {
        case "helmet":
        case "helm":
          Util.giveItemStack(target, setBonus.getHandledHelmet());
          this.givePiece(setBonus, s, target, "Helmet");
          break;
        case "chestplate":
        case "chest":
          Util.giveItemStack(target, setBonus.getHandledChestplate());
          this.givePiece(setBonus, s, target, "Chestplate");
          break;
        case "leggings":
        case "legs":
          Util.giveItemStack(target, setBonus.getHandledLeggings());
          this.givePiece(setBonus, s, target, "Leggings");
          break;
        case "boots":
          Util.giveItemStack(target, setBonus.getHandledBoots());
          this.givePiece(setBonus, s, target, "Boots");
          break;
      }
    } else {
      this.giveFull(setBonus, s, target);
    }
    return true;
  }

  /**
   * Item delivery is left to the set's giveSet. The receiver message is skipped when sender and
   * target are equal, so giving to yourself sends one message.
   */
  private void giveFull(ImprovedSetBonus setBonus, Sender s, Member target) {
    setBonus.giveSet(target);
    s.msg("&a&l(!)&a You've successfully gave " + target.getName() + " the " + setBonus.getName() + " set.");
    if (!s.equals(target)) {
      target.msg("&a&l(!)&a You've successfully received the " + setBonus.getName() + " set.");
    }
  }

  /**
   * Only sends messages. Callers must hand over the item first, as each switch case does.
   */
  private void givePiece(ImprovedSetBonus setBonus, Sender s, Member target, String type) {
    s.msg("&a&l(!)&a You've successfully gave " + target.getName() + " the " + setBonus.getName() + " " + type + ".");
    if (!s.equals(target)) {
      target.msg("&a&l(!)&a You've successfully received the " + setBonus.getName() + " " + type + ".");
    }
  }

  @Override
  public void onPlayerCommand(Member member, String label, String[] args) {
    // The member is passed as the sender, so players follow the same path and get the same
    // messages as the console.
    this.onConsoleCommand(member, label, args);
  }

  @Override
  public List<String> onTabComplete(Sender s, String label, String[] args) {
    // Only the set-name position gets custom suggestions, by case-insensitive prefix; for example
    // "dik" matches "DikkeBape". Aliases are not offered, and other positions fall back to the
    // base command.
    if (args.length == 2) {
      String lastWord = args[args.length - 1];
      List<String> match = new ArrayList<>();
      for (String name : this.bonuses.getSetBonusList().stream().filter(setBonusX -> setBonusX instanceof ImprovedSetBonus).map(Bonus::getName).collect(Collectors.toSet())) {
        if (StringUtil.startsWithIgnoreCase(name, lastWord)) {
          match.add(name);
        }
      }
      return match;
    }
    return super.onTabComplete(s, label, args);
  }
}
