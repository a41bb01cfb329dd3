/*
 * Placeholder mobcoins that renders a MobCoinsMember's coin balance through Util.format. It
 * overrides no aliases, so only the inherited getAliases applies.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.Util;

public class MobCoinsPlaceholder extends AbstractPlaceholder<MobCoinsMember> {

    @Override
    public String getPlaceholder() {
        return "mobcoins";
    }

    @Override
    public String getResult(MobCoinsMember member) {
        return Util.format(member.getMobCoins());
    }

}
