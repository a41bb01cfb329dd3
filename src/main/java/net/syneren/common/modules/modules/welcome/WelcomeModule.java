/*
 * Runs the welcome feature. A first join stored through setLatestLogin stays welcomable for
 * COOLDOWN milliseconds, and players who use /welcome in that window go through handleWelcome,
 * which posts a random greeting as their chat and starts their own cooldown. voteTimestamps holds
 * each welcomer's cooldown end, which getWelcomeTicked turns into remaining time. When autosend is
 * on, onNewMemberJoin schedules delayed /welcome chats from randomly picked members. onEnable
 * loads the config before registering the setting, commands and listener.
 */
package net.syneren.common.modules.modules.welcome;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.auto.Module;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.bosses.utils.RandomUtils;
import net.syneren.common.modules.modules.welcome.command.AdminWelcomeCommand;
import net.syneren.common.modules.modules.welcome.command.WelcomeCommand;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.scheduler.BukkitRunnable;

@Module
public class WelcomeModule extends CommonModule{

    /**
     * A greeting joins one random entry of first with one of second, and either part may contain
     * {user}.
     */
    private final List<String> first = new ArrayList<>();
    private final List<String> second = new ArrayList<>();
    private final List<String> rewards = new ArrayList<>();

    /**
     * latestLogin and latestLoginTimestamp are always set together by setLatestLogin.
     */
    private Member latestLogin = null;
    private long latestLoginTimestamp;

    private boolean autoSend = false;
    private boolean rewardPlayers = false;
    private int autoSendSize = 0;

    private String cooldownMessage = "";
    private String noMemberMessage = "";

    private final Random random = new Random();

    private WelcomeSetting setting;

    /**
     * Maps a welcomer's UUID to the epoch millisecond at which their cooldown ends.
     */
    private final Map<UUID, Long> voteTimestamps = new HashMap<>();

    /**
     * 30 seconds, used both as each welcomer's cooldown and as how long a new joiner stays
     * welcomable.
     */
    private static final long COOLDOWN = 30* 1000L;

    public void onNewMemberJoin(final Member user){
        this.setLatestLogin(user);

        if(autoSend){

            // Candidates exclude the joiner, operators and anyone whose welcome setting is off.
            final List<SettingMember> enabledMembers = new ArrayList<>();
            final List<SettingMember> members = Members.getMemberList(SettingMember.class);

            for(SettingMember member:members){
                if(user.equals(member)) continue;
                if(member.isOp()) continue;

                if(member.getSetting(setting)){
                    enabledMembers.add(member);
                }
            }

            // Caps the welcomes at the smaller of autosend.size and the candidate count; size 3
            // with 2 candidates schedules at most 2.
            final int amount = Math.min(autoSendSize, enabledMembers.size());
            int sent = 0;
            // Each pick is removed whether or not it was scheduled, so members on cooldown are
            // passed over and the loop ends once candidates run out.
            while(sent < amount && !enabledMembers.isEmpty()){
                final Member m = RandomUtils.randomPick(enabledMembers);
                if(getWelcomeTicked(m.getUniqueId()) <= 0){
                    final WelcomeModule module = this;
                    // The chat runs 30 to 99 ticks later, since nextInt(70) yields 0 to 69.
                    new BukkitRunnable(){
                        @Override
                        public void run(){
                            // The cooldown is checked again when the task runs, because the member
                            // may have welcomed by hand during the delay.
                            if(module.getWelcomeTicked(m.getUniqueId()) <= 0){
                                m.chat("/welcome");
                            }
                        }
                    }.runTaskLater(Core.getPlugin(), random.nextInt(70) + 30);
                    // Only scheduled members count toward amount, so skipped ones don't use it up.
                    sent++;
                }
                enabledMembers.remove(m);
            }
        }
    }

    // Remaining cooldown in milliseconds; zero or negative once the member may welcome again.
    public long getWelcomeTicked(final UUID uuid){
        // Example: a cooldown ending at 1,030,000 read at 1,010,000 gives 20,000; an unknown UUID
        // uses the 0 default and gives a negative value.
        return voteTimestamps.getOrDefault(uuid,0L) - System.currentTimeMillis();
    }

    public void handleWelcome(final Member user){
        // The greeting is fired as an asynchronous chat event from the welcomer to every online
        // player, and getMessage is read when the task runs.
        Core.getScheduler().runTaskAsynchronously(() -> {
            final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, user, getMessage(), Sets.newHashSet(Bukkit.getOnlinePlayers()));
            Bukkit.getPluginManager().callEvent(event);
        });
        // Starts or restarts the welcomer's 30-second cooldown before any reward is handed out.
        if(voteTimestamps.containsKey(user.getUniqueId())){
            voteTimestamps.replace(user.getUniqueId(), System.currentTimeMillis() + COOLDOWN);
        }else{
            voteTimestamps.put(user.getUniqueId(), System.currentTimeMillis() + COOLDOWN);
        }
        this.randomReward(user);
    }

    public Member getLatestLogin() {
        // Past COOLDOWN since the last first join, the member is cleared; a join at t=0 checked at
        // t=31,000 returns null.
        if(System.currentTimeMillis()-latestLoginTimestamp > COOLDOWN){
            latestLogin = null;
            return null;
        }
        return latestLogin;
    }

    public void setLatestLogin(final Member newCurrentLogin) {
        this.latestLogin = newCurrentLogin;
        this.latestLoginTimestamp = System.currentTimeMillis();
    }

    public String getMessage(){
        // {user} becomes the new joiner's name, not the welcomer's.
        return (RandomUtils.randomPick(first) + RandomUtils.randomPick(second)).replace("{user}", latestLogin.getName());
    }

    public void randomReward(final Member member){
        if(!rewardPlayers){
            return;
        }
        // One random reward line, with {user} set to the welcomer, goes to Util.console.
        Util.console(RandomUtils.randomPick(rewards).replace("{user}",member.getName()));
    }

    @Override
    public void onEnable() {
        // Config is read first so the lists and flags are filled before the listener can pass a
        // first join in.
        loadConfig();
        Core.getInstance().registerSetting(setting = new WelcomeSetting());

        registerCommand(new AdminWelcomeCommand(this));
        registerCommand(new WelcomeCommand(this));

        registerListener(new WelcomeListener(this));

        log("enabled");
    }

    @Override
    public void loadConfig() {
        first.clear();
        second.clear();
        rewards.clear();

        this.first.addAll(getConfig().getStringList("welcome.first"));
        this.second.addAll(getConfig().getStringList("welcome.second"));
        this.rewards.addAll(getConfig().getStringList("rewards.commands"));
        // When keys are absent, autosend is off with size 1 and rewards are off.
        this.autoSend = getConfig().getBoolean("autosend.enabled", false);
        this.autoSendSize = getConfig().getInt("autosend.size", 1);
        this.rewardPlayers = getConfig().getBoolean("rewards.enabled", false);

        this.cooldownMessage = getConfig().getString("messages.cooldown", "&cYou cannot use this.");
        this.noMemberMessage = getConfig().getString("messages.no-member", "&cYou cannot use this.");
    }

    @Override
    public WelcomeModuleConfig setupConfig() {
        return new WelcomeModuleConfig(this);
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public boolean isRewardPlayers() {
        return rewardPlayers;
    }

    public String getCooldownMessage() {
        return cooldownMessage;
    }

    public String getNoMemberMessage() {
        return noMemberMessage;
    }
}
