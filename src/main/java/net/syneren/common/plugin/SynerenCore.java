/*
 * Contract that AbstractJavaPlugin fulfils for shared code. It extends the Bukkit Plugin with
 * registration methods for listeners, commands, modules, settings and placeholders, plus event
 * dispatch and server information.
 */
package net.syneren.common.plugin;

import net.syneren.common.commands.core.Command;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.dependencies.classloader.PluginClassLoader;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.modules.core.Module;
import net.syneren.common.placeholders.PlaceholderReplacer;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public interface SynerenCore extends Plugin {

    /**
     * AbstractDatabase uses this as the Hikari pool name.
     */
    String getServerName();

    void registerListener(Listener... listeners);

    void unregisterListener(Listener... listeners);

    void registerCommand(Command<?>... commands);

    <T extends Module> void registerModule(Class<T> clazz);

    void registerModule(Module... modules);

    void registerSetting(Setting... settings);

    <T extends Member> void registerPlaceholder(String name, PlaceholderReplacer<T> placeholder);

    void callEvent(Event event);

    PluginClassLoader getPluginClassLoader();

    /**
     * Decides in onEnable whether the PIKA command executor and the spawners are set up.
     */
    ServerType getServerType();

    void checkMulticraftId(DatabaseHandler databaseHandler);
}
