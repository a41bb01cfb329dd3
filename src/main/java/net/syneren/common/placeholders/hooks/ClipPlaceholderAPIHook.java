/*
 * Registers a PlaceholderAPI expansion under the identifier grizzly when constructed, and logs
 * whether registration worked. The nested expansion keeps the PlaceholderManager and passes each
 * request's player and params to its handleRequest, so all placeholder resolution happens in the
 * manager. persist returning true asks PlaceholderAPI to keep the expansion across its reloads.
 */
package net.syneren.common.placeholders.hooks;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.syneren.common.placeholders.PlaceholderManager;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClipPlaceholderAPIHook {

    public ClipPlaceholderAPIHook(PlaceholderManager manager) {
        // The expansion instance is not stored here. Only the boolean that register() returns is
        // used, to pick the log message.
        if (new GrizzlyHook(manager).register()) {
            Logger.green("Successfully hooked into PlaceholderAPI.");
        } else {
            Logger.red("Could not hook into PlaceholderAPI");
        }
    }

    static class GrizzlyHook extends PlaceholderExpansion {

        private final PlaceholderManager manager;

        public GrizzlyHook(PlaceholderManager manager) {
            this.manager = manager;
        }

        @Override
        public String onPlaceholderRequest(Player player, @NotNull String params) {
            return manager.handleRequest(player, params);
        }

        @NotNull
        @Override
        public String getIdentifier() {
            return "grizzly";
        }

        @NotNull
        @Override
        public String getAuthor() {
            return "ExampleStudio";
        }

        @NotNull
        @Override
        public String getVersion() {
            return "1.0.0-SNAPSHOT";
        }

        @Override
        public boolean persist() {
            return true;
        }

    }
}
