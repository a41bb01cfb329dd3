/*
 * Builds and opens a menu for one gambling bar from its config section, with one sunflower item
 * for each key under items. Clicking an item closes the menu, checks that the player can pay the
 * price in the bar's currency, and takes the price through a callback. Only after the take
 * succeeds does it roll the configured chance and possibly add the reward. The section and
 * currency are fixed at construction, but the menu is rebuilt from the section on every open call.
 */
package net.syneren.common.modules.modules.gambling;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.configuration.ConfigurationSection;

public class GamblingInventory<T extends Member, X extends Number> {

    private final String name;
    private final ConfigurationSection section;
    private final SynerenCurrency<T, X> currency;

    public GamblingInventory(String name, ConfigurationSection section, SynerenCurrency<T, X> currency) {
        this.name = name;
        this.section = section;
        this.currency = currency;
    }

    public void open(Member m) {
        SynerenMenu<T> menu = new SynerenMenu<>(Util.color(this.section.getString("inv.name")), this.section.getInt("inv.rows"));

        for (String bars : this.section.getConfigurationSection("items").getKeys(false)) {
            // The reward is cast to the currency's own number type X, while the price stays a
            // plain double.
            X reward = currency.cast(this.section.get("items." + bars + ".reward"));
            // Price and chance are read with getInt, so they are whole numbers; a configured
            // chance of 12.5 is read as 12.
            double price = this.section.getInt("items." + bars + ".price");
            double chance = this.section.getInt("items." + bars + ".chance");

            ItemBuilder builder = new ItemBuilder(XMaterial.SUNFLOWER.parseMaterial());
            builder.setName(this.section.getString("items." + bars + ".name"));

            PlaceholderBuilder placeholders = new PlaceholderBuilder();
            placeholders.add("{price}", Util.format(price));
            placeholders.add("{reward}", currency.format(m, reward));
            // The chance is shown as a double string, so a configured 50 displays as 50.0.
            placeholders.add("{chance}", String.valueOf(chance));

            builder.setLore(this.section.getStringList("items." + bars + ".lore"), placeholders);

            // Each click handler captures its own item's price, chance and reward, so every item
            // charges and pays out independently.
            menu.addMenuClick(builder, (member, type) -> {
                member.closeInventory();

                // The balance check runs before take, and take's callback separately reports
                // whether the deduction went through.
                if (!currency.has(member, price)) {
                    member.msg("&c&l(!)&c You cannot afford to purchase this.");
                } else {
                    currency.take(member, price, success -> {
                        if (!success) {
                            member.msg("&c&l(!)&c Something went wrong, please try later again.");
                            return;
                        }

                        // The price is already spent at this point whatever the roll gives; only a
                        // winning roll adds the reward.
                        if (Chance.chance(chance)) {
                            currency.add(member, reward);
                            member.msg("&a&l(!)&a You are lucky and earned &n" + currency.format(member, reward) + "&a.");
                        } else {
                            member.msg("&c&l(!)&c Better luck next time!");
                        }
                    });
                }
            }, menu.firstEmpty(menu.slots));
        }

        menu.openMenu(m);
    }

    public String getName() {
        return name;
    }

    public ConfigurationSection getSection() {
        return section;
    }

    public SynerenCurrency<T, X> getCurrency() {
        return currency;
    }
}
