/*
 * Registers two member placeholders, the total balance and the extra balance, both read through
 * the module's display cache. Each call passes true, so a cache miss starts a database fetch. The
 * text stays "&cLoading..." until the fetch lands, and later calls show the formatted value.
 */
package net.syneren.common.modules.modules.globalcurrency;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.Util;

public class GlobalCurrencyPlaceholder extends PlaceholderRegistery<GlobalMember>
{

    public GlobalCurrencyPlaceholder(GlobalCurrencyModule module)
    {

        registerPlaceholder("globalcurrency_balance", m ->
        {
            String current = "&cLoading...";

            GlobalCurrencyResult result = module.get(m, true);

            if (result != null)
            {
                current = Util.format(result.getTotalBalance());
            }
            return current;
        });

        registerPlaceholder("globalcurrency_extra_balance", m ->
        {
            String extraCurrent = "&cLoading...";

            GlobalCurrencyResult result = module.get(m, true);

            if (result != null)
            {
                extraCurrent = Util.format(result.getExtraBalance());
            }

            return extraCurrent;
        });

    }

}
