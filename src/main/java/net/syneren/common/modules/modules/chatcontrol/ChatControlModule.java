/*
 * Holds the chat filter's shared state: the sub modules, the channel bypass checks, the loaded
 * settings and the chat-muted flag. onEnable builds the settings, registers the admin command and
 * ChatControlListener, adds the caps and duplicate sub modules, sorts them by priority and only
 * then loads settings. ChatControlListener walks getChatSubModules in that order and stops at the
 * first one that rejects a message. Both ChatControlListener and ChatMuteListener ask
 * isInBypassChannel before acting, and ChatMuteCommand flips the muted flag that ChatMuteListener
 * reads.
 */
package net.syneren.common.modules.modules.chatcontrol;

import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.chatcontrol.addons.ChatMuteCommand;
import net.syneren.common.modules.modules.chatcontrol.addons.ChatMuteListener;
import net.syneren.common.modules.modules.chatcontrol.config.ChatControlConfig;
import net.syneren.common.modules.modules.chatcontrol.config.ChatControlSettings;
import net.syneren.common.modules.modules.chatcontrol.modules.ChatSubModule;
import net.syneren.common.modules.modules.chatcontrol.modules.type.CapsChatControlModule;
import net.syneren.common.modules.modules.chatcontrol.modules.type.DuplicateChatControlModule;

/**
 * ChatControl - Chat filter
 * Filters all messages sent - either by public chat or by private message.
 * Can be expanded upon via sub modules.
 */
public class ChatControlModule extends CommonModule {

    /**
     * Sorted by ascending priority once in onEnable, before settings load; anything registered
     * afterwards is appended without a new sort.
     */
    private final List<ChatSubModule> chatSubModules = Lists.newArrayList();
    /**
     * Filled only through addChannelCheck; while empty, isInBypassChannel returns false for
     * everyone.
     */
    private final List<ChatChannelCheck> chatChannelChecks = Lists.newArrayList();
    /**
     * Null until onEnable runs.
     */
    private ChatControlSettings settings;
    /**
     * A plain field, so every new module instance starts unmuted.
     */
    private boolean chatMuted = false;

    @Override
    public ModuleConfig setupConfig() {
        return new ChatControlConfig(this);
    }

    @Override
    public void onEnable() {
        // Sub modules must be registered before getSettings().load(). Load looks up each
        // chat-modules key with getChatModule and only logs keys that have no registered sub
        // module.
        settings = new ChatControlSettings(this);
        // Register commands
        registerCommand(new ChatControlCommand(this));
        // Register listener
        registerListener(new ChatControlListener(this));
        // Register modules
        registerChatSubModules(
                new CapsChatControlModule(this),
                new DuplicateChatControlModule(this)
        );
        // Sort the sub modules by priority
        getChatSubModules().sort(Comparator.comparingInt(ChatSubModule::getPriority));
        // Load in settings
        getSettings().load();
        // Fun little mute chat edition
        if (getSettings().isUsingChatMute()) {
            // Checked once at enable time, so a later loadConfig that changes addons.chat-mute
            // neither adds nor removes this command and listener.
            registerCommand(new ChatMuteCommand(this));
            registerListener(new ChatMuteListener(this));
        }
        log("enabled");
    }

    /**
     * Appends in argument order; sorting is left to the caller.
     */
    public void registerChatSubModules(ChatSubModule... modules) {
        for (ChatSubModule chatSubModule : modules) {
            registerChatSubModule(chatSubModule);
        }
    }

    /**
     * Checks are combined with OR in isInBypassChannel, so one check returning true is enough to
     * exempt a member.
     */
    public void addChannelCheck(ChatChannelCheck chatChannelCheck) {
        chatChannelChecks.add(chatChannelCheck);
    }

    public void registerChatSubModule(ChatSubModule module) {
        getChatSubModules().add(module);
    }

    /**
     * Linear, case-insensitive match on getIndex. It returns the first match in current list
     * order, or null when none match, which ChatControlSettings.load treats as an unregistered
     * config key.
     */
    public ChatSubModule getChatModule(String index) {
        for (ChatSubModule chatSubModule : chatSubModules) {
            if (chatSubModule.getIndex().equalsIgnoreCase(index)) {
                return chatSubModule;
            }
        }
        return null;
    }

    /**
     * Re-reads the file, then the settings, so each sub module's load runs again. The list is not
     * re-sorted here.
     */
    @Override
    public void loadConfig() {
        super.loadConfig();
        getSettings().load();
    }

    /**
     * Stops at the first check that returns true, so later checks are not called.
     */
    public boolean isInBypassChannel(Member member) {
        for (ChatChannelCheck check : chatChannelChecks) {
            if (check.channelWillBypass(member)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, not a copy; changes made through it alter what the listener iterates.
     */
    public List<ChatSubModule> getChatSubModules() {
        return chatSubModules;
    }

    public List<ChatChannelCheck> getChatChannelChecks() {
        return chatChannelChecks;
    }

    public ChatControlSettings getSettings() {
        return settings;
    }

    public boolean isChatMuted() {
        return chatMuted;
    }

    public void setChatMuted(boolean chatMuted) {
        this.chatMuted = chatMuted;
    }

}
