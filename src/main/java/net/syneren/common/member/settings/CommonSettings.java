/*
 * Static lazy cache of two settings, looked up by class from the setting manager.
 */
package net.syneren.common.member.settings;

import net.syneren.common.Core;
import net.syneren.common.member.settings.settings.LowFpsSetting;
import net.syneren.common.member.settings.settings.MoneyFormatSetting;

public class CommonSettings {

    private static MoneyFormatSetting moneyFormatSetting;
    private static LowFpsSetting lowFpsSetting;

    public static MoneyFormatSetting getMoneyFormatSetting() {
        // While the lookup returns null, for example before the setting is registered, it is
        // retried on every call. The first non-null result is kept for good, even if the manager
        // later replaces that setting.
        if (moneyFormatSetting == null) {
            moneyFormatSetting = Core.getSettingManager().getSetting(MoneyFormatSetting.class);
        }
        return moneyFormatSetting;
    }

    public static LowFpsSetting getLowFpsSetting() {
        if (lowFpsSetting == null) {
            lowFpsSetting = Core.getSettingManager().getSetting(LowFpsSetting.class);
        }
        return lowFpsSetting;
    }
}
