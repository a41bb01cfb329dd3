/*
 * Permission checks and a removal callback for sand bots; the place, use and pickup checks take a
 * faction, while the withdraw and deposit checks take only the player.
 */
package net.soltaro.grizzly.compatibility.factions.api;

import com.massivecraft.factions.Faction;

import org.bukkit.entity.Player;

public interface SandBotHook {

    boolean canPlaceSandBot(Player member, Faction faction);

    boolean canInteractWithSandBot(Player member, Faction faction);

    boolean canWithdrawSandBotMoney(Player member);

    boolean canDepositSandBotMoney(Player member);

    boolean canPickupSandBot(Player member, Faction faction);

    void onSandBotRemoval(double money, Faction faction);

}
