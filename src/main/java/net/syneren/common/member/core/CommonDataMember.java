/*
 * Combines the per-module player contracts (chat, economy add-ons, cosmetics, quests, pets, duels
 * and many more) into one interface, so a single player object can answer for every module at
 * once. It adds only a pair of methods for reading and replacing a list of stored MemberData
 * entries. Code that holds a CommonDataMember can call any module's member methods without casting
 * to that module's interface. The base of the chain is LoadServerMember, which brings in the
 * loading, global, email, Discord and direct-connect contracts.
 */
package net.syneren.common.member.core;

import java.util.List;

import net.syneren.common.core.MemberData;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.member.interfaces.BonusMember;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.member.titlebar.TitleBarMember;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMember;
import net.syneren.common.modules.modules.balancelog.BalanceLogMember;
import net.syneren.common.modules.modules.blockcurrency.BlockCurrencyMember;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.challenges.ChallengeMember;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chatcolor.ChatColorMember;
import net.syneren.common.modules.modules.chatcontrol.member.ChatParticipatorMember;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.coinflip.CoinFlipMember;
import net.syneren.common.modules.modules.commandcooldown.entity.CommandCooldownMember;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.crates.CratesMember;
import net.syneren.common.modules.modules.customcrops.CustomCropsMember;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.enderpearlcooldown.EnderpearlMember;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMember;
import net.syneren.common.modules.modules.fairies.FairyMember;
import net.syneren.common.modules.modules.glowcolor.GlowColorMember;
import net.syneren.common.modules.modules.griefprevention.GriefPreventionMember;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;
import net.syneren.common.modules.modules.killmessage.KillmessageMember;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Member;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMember;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;
import net.syneren.common.modules.modules.minesuit.MineSuitMember;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;
import net.syneren.common.modules.modules.parkour.ParkourMember;
import net.syneren.common.modules.modules.passive.PassiveMember;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShopMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpMember;
import net.syneren.common.modules.modules.playtimereward.PlaytimeMember;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.modules.modules.rankcolor.RankColorMember;
import net.syneren.common.modules.modules.scrap.ScrapMember;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopMember;
import net.syneren.common.modules.modules.tags.TagMember;
import net.syneren.common.modules.modules.timedstats.data.TimedStatMember;
import net.syneren.common.modules.modules.virtualcrate.VirtualCrateMember;
import net.syneren.common.modules.modules.witherlimit.model.WitherLimitMember;
import net.syneren.common.modules.modules.zone.ZoneMember;
import net.syneren.common.queue.QueueMember;

/**
 * Any class that implements this interface must implement every method of every parent interface
 * listed here. Adding a module's member interface to this list therefore obliges each implementer
 * to supply that module's methods too. Removing one breaks callers that reach the module's methods
 * through a CommonDataMember reference. LoadServerMember is the one parent declared in this
 * package, and it contributes hasUserId along with its own parent contracts.
 */
public interface CommonDataMember extends LoadServerMember, BonusMember, EnderpearlMember, ChatMember, OnlineTimeMember, EnchantMember, CommandCooldownMember, StatsMember, SettingMember, BoosterMember, McmmoMember, InfiniteChestMember, ClassMember, MobHeadsStorageMember, SpawnerShopMember, MobCoinsMember, FairyMember, ChatColorMember, DeliveryMember, AntiCheatMember, MobsuitsMember, ChallengeMember, ChatParticipatorMember, KillmessageMember, PetMember, ZoneMember, CustomCropsMember, PlayerLevelMember, PassiveMember, QueueMember, GriefPreventionMember, VirtualCrateMember, BlockCurrencyMember, ParkourMember, MineSuitMember, SoulsMember, SkillMember, CosmeticMember, TitleBarMember, TagMember, WitherLimitMember, TimedStatMember, MobMasteryMember, PlayerWarpMember, MailDeliveryMember, CratesMember, ScrapMember, BalanceLogMember, CoinFlipMember, PhysicalShopMember, AutomatedEventMember, QuestsMember, DuelsMember, PlaytimeMember, RankColorMember, KillmessageV2Member, GlowColorMember {
    /**
     * Returns the MemberData entries held for this member; because the type is a List, entries
     * keep their order and duplicates are allowed.
     */
    List<MemberData> getStoredMemberData();

    /**
     * Replaces the whole stored list with the given one; nothing here merges the new entries with
     * the old ones.
     */
    void setStoredMemberData(List<MemberData> datas);
}
