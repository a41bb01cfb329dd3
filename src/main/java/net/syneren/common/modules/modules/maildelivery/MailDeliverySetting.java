/*
 * Declares the per-member toggle that decides whether a member accepts mail deliveries from
 * players, registered by the module in onEnable. It shows as a chest icon with a two-line
 * description and is on by default, so members receive deliveries until they turn it off.
 */
package net.syneren.common.modules.modules.maildelivery;

import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class MailDeliverySetting extends Setting {

    /**
     * A single shared instance, so the object registered in onEnable is the same one returned to
     * any other caller of getInstance.
     */
    private static final MailDeliverySetting instance = new MailDeliverySetting();

    @Override
    public Integer getId() {
        return 601;
    }

    @Override
    public String getInternalName() {
        return "maildelivery_receive";
    }

    @Override
    public String getName() {
        return "Accept Mail Deliveries";
    }

    @Override
    public String[] getDescription() {
        return new String[]{
                "&7When enabled you will be able",
                "&7to receive maildeliveries from players"
        };
    }

    @Override
    public Material getMaterial() {
        return Material.CHEST;
    }

    @Override
    public boolean getDefaultValue() {
        return true;
    }

    public static MailDeliverySetting getInstance() {
        return instance;
    }
}
