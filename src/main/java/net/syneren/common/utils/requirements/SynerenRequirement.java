/*
 * Holds one shared instance of each built-in requirement and currency, plus a registry list used
 * for lookup by name. The static block builds all ten instances, then adds them to REQUIREMENTS.
 * Other code can append more with registerRequireable. getByName searches every entry, while
 * getSynerenCurrencyByName only searches SynerenCurrency entries. Both compare names ignoring case
 * and return null when nothing matches.
 */
package net.syneren.common.utils.requirements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.currency.syneren.type.ExpCurrency;
import net.syneren.common.currency.syneren.type.MobCoinCurrency;
import net.syneren.common.currency.syneren.type.MoneyCurrency;
import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.classes.ClassClaimedRequirement;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassRequireable;
import net.syneren.common.modules.modules.discord.DiscordRequireable;
import net.syneren.common.modules.modules.discord.DiscordRequireableType;
import net.syneren.common.modules.modules.mcmmo.manager.McMMORequirement;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.onlinetime.DailyOnlineRequirement;
import net.syneren.common.modules.modules.onlinetime.OnlineRequirement;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;
import net.syneren.common.modules.modules.souls.SoulsCurrency;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.voteparty.VotePartyRequireable;

public class SynerenRequirement {

    /**
     * MONEY and EXP accept any Member; every other field needs the member type in its first type
     * argument, e.g. SOULS works only with a SoulsMember.
     */
    public static final SynerenCurrency<Member, Double> MONEY;
    public static final SynerenCurrency<Member, Integer> EXP;
    public static final SynerenCurrency<SoulsMember, Long> SOULS;
    public static final SynerenCurrency<MobCoinsMember, Integer> MOB_COINS;
    public static final Requirable<OnlineTimeMember, Long> ONLINE_TIME;
    public static final Requirable<OnlineTimeMember, Long> DAILY_PLAYTIME;
    public static final Requirable<McmmoMember, Integer> MCMMO_LEVELS;
    public static final Requirable<ClassMember, ClassRequireable> CLASSES_CLAIMED;
    public static final Requirable<DiscordMember, DiscordRequireableType> DISCORD;
    public static final Requirable<StatsMember, Long> VOTING;

    /**
     * Entries are typed by wildcards, so callers reach them through Requirable's Object and Member
     * overloads such as hasMember and takeMember.
     */
    private static final List<Requirable<? extends Member, ?>> REQUIREMENTS;

    static {

        // Every field is assigned before the list below reads it, since Java rejects reading a
        // blank static final before its assignment.
        MONEY = new MoneyCurrency();
        EXP =  new ExpCurrency();

        SOULS = new SoulsCurrency();
        MOB_COINS = new MobCoinCurrency();

        ONLINE_TIME = new OnlineRequirement();
        DAILY_PLAYTIME = new DailyOnlineRequirement();

        MCMMO_LEVELS = new McMMORequirement();

        CLASSES_CLAIMED = new ClassClaimedRequirement();

        DISCORD = new DiscordRequireable();

        VOTING = new VotePartyRequireable();

        // The elements are copied into an ArrayList because Arrays.asList alone is fixed-size and
        // would throw UnsupportedOperationException when registerRequireable adds.
        REQUIREMENTS = new ArrayList<>();
        REQUIREMENTS.addAll(Arrays.asList(
                MONEY,
                EXP,
                SOULS,
                MOB_COINS,
                ONLINE_TIME,
                MCMMO_LEVELS,
                CLASSES_CLAIMED,
                DISCORD,
                DAILY_PLAYTIME,
                VOTING
        ));
    }

    /**
     * Names are not checked for duplicates; if two entries share a name, findAny in the lookups
     * may return either.
     */
    public static void registerRequireable(Requirable<? extends Member, ?> requirable){
        REQUIREMENTS.add(requirable);
    }

    public static SynerenCurrency<? extends Member, ?> getSynerenCurrencyByName(String currency) {
        // Only SynerenCurrency entries are searched. Returns null when no currency has the name,
        // ignoring case.
        return (SynerenCurrency<? extends Member, ?>) REQUIREMENTS.stream().filter(r -> r instanceof SynerenCurrency).map(r -> (SynerenCurrency<? extends Member, ?>)r).filter(m -> m.getName().equalsIgnoreCase(currency)).findAny().orElse(null);
    }

    /**
     * Each entry's getName comes from Nameable; a null argument matches nothing because
     * equalsIgnoreCase(null) is false.
     */
    public static Requirable<? extends Member, ?> getByName(String requireable) {
        return REQUIREMENTS.stream().filter(m -> m.getName().equalsIgnoreCase(requireable)).findAny().orElse(null);
    }

}
