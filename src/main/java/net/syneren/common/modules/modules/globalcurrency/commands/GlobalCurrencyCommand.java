/*
 * Shows a player their gold and iron balances using the module's configured message lines. All
 * work runs in an async task. The module cache is consulted first and the database is the
 * fallback. A found result is stored in the display cache and fills two placeholders, and then
 * each line gets the per-member placeholder pass before it is sent.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

public class GlobalCurrencyCommand extends Command<GlobalMember> {
    private final GlobalCurrencyModule module;

    public GlobalCurrencyCommand(GlobalCurrencyModule module) {
        super("globalcurrency");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(GlobalMember member, String label, String[] args) {
        Core.getScheduler().runTaskAsynchronously(() -> {
                    // These loading texts stay in the message when no result is found in the cache
                    // or the database.
                    String current = "&cLoading...";
                    String extraCurrent = "&cLoading...";
                    GlobalCurrencyResult result = module.get(member, false);
                    // Not cached, load it from the database
                    if (result == null) {
                        // The join blocks only this async task, not the server thread.
                        result = module.getDatabase().getResult(member).join();
                    }
                    if (result != null) {
                        // The fetched result is kept under the member's UUID for display use.
                        module.getCachedResultUsedForDisplay().put(member.getUuid(), result);
                        current = Util.format(result.getTotalBalance());
                        extraCurrent = Util.format(result.getExtraBalance());
                    }
                    PlaceholderBuilder builder = new PlaceholderBuilder();
                    builder.add("{globalcurrency_balance}", current);
                    builder.add("{globalcurrency_extra_balance}", extraCurrent);
                    List<String> messages = module.getSettings().getCommandMessages();
                    List<String> placeholders = Util.placeholders(messages, builder.getPlaceholders());
                    for (String message : placeholders) {
                        // Shared placeholders are applied to each line after the balance
                        // placeholders.
                        message = CommonPlaceholders.replacePlaceholder(message, member);
                        member.msg(message);
                    }

                }
        );
    }
}
