/*
 * Contract for a bat tied to a master player and an ActivePet, with setters and getters for both
 * plus its Bukkit Bat view.
 */
package net.syneren.common.modules.modules.pets.entity.bat;

import net.syneren.common.modules.modules.pets.entity.ActivePet;

import org.bukkit.entity.Bat;
import org.bukkit.entity.Player;

public interface OwnableBat {

    Player getMaster();

    ActivePet getPet();

    void setPet(ActivePet pet);

    void setMaster(Player player);

    Bat getAsBat();

}
