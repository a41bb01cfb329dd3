/*
 * Defines a walking pet type that adds chestplate, leggings and boots to the parent's
 * configuration. setup dresses the display entity from its skin if one is set, and otherwise from
 * the type's head and armor. It also names the entity when the pet has a name. follow snaps the
 * entity to its tracker. effect swings the legs in step with the tracker's horizontal speed and
 * sways the arms.
 */
package net.syneren.common.modules.modules.pets.type;

import com.cryptomorin.xseries.XItemStack;

import lombok.Setter;

import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.enums.PetMovementType;
import net.syneren.common.modules.modules.pets.enums.PetState;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.utils.config.Config;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Only setters are generated, so the armor pieces are read only inside this class.
 */
@Setter
public class PetWalking extends PetParent {
    private ItemStack chestplate, leggings, boots;

    @Override
    public void read(final Config config) {
        super.read(config);
        chestplate = getItem(config, "chestplate");
        leggings = getItem(config, "leggings");
        boots = getItem(config, "boots");
    }

    @Override
    public Config write(Config config) {
        // Marks the movement type and stores the armor sections before the parent writes the
        // shared fields.
        config.set("movement-type", PetMovementType.WALKING.name());
        XItemStack.serialize(chestplate, config.createSection("chestplate"));
        XItemStack.serialize(leggings, config.createSection("leggings"));
        XItemStack.serialize(boots, config.createSection("boots"));
        return super.write(config);
    }

    @Override
    public void follow(ActivePet activePet) {
        // The display entity copies the tracker's position each time this is called, and PetsTick
        // calls it on every run.
        activePet.getEntity().teleport(activePet.getTracker().getLocation());
    }

    @Override
    public void effect(ActivePet pet, int tick) {
        super.effect(pet, tick);

        if (pet.getState() == PetState.WALKING) {
            // Horizontal speed is scaled by 10; a flat velocity of 0.2 gives 2. The leg angle
            // swings within ±20 × speed degrees over a 10-tick cycle, so a speed of 2 gives up to
            // ±40 degrees, with the two legs in opposite phase.
            double velocitySpeed = pet.getTracker().getVelocity().clone().setY(0).length() * 10D;
            double t = pet.getEntity().getTicksLived() % 10D / 10D;
            double value = Math.sin(t * 4.935 / Math.PI * 4) / 2 * 40 * velocitySpeed;

            pet.getEntity().setRightLegPose(new EulerAngle(Math.toRadians(value), 0, 0));
            pet.getEntity().setLeftLegPose(new EulerAngle(Math.toRadians(-value), 0, 0));
        } else {
            // When the pet is not in the WALKING state, the legs are set straight.
            pet.getEntity().setRightLegPose(new EulerAngle(0, 0, 0));
            pet.getEntity().setLeftLegPose(new EulerAngle(0, 0, 0));
        }

        // Arm sway runs over a 60-tick cycle. value = sin(...)/2*5 + 5 stays between 2.5 and 7.5
        // degrees.
        double t = pet.getEntity().getTicksLived() % 60D / 60D;
        double value = Math.sin(t * 4.935 / Math.PI * 4) / 2 * 5 + 5;

        EulerAngle current = pet.getEntity().getRightArmPose();
        // setZ returns a new angle and keeps the arm's X and Y. The right arm takes +value and the
        // left arm -value, so the arms mirror each other.
        current = current.setZ(Math.toRadians(value));

        pet.getEntity().setRightArmPose(current);

        current = pet.getEntity().getLeftArmPose();
        current = current.setZ(Math.toRadians(-value));

        pet.getEntity().setLeftArmPose(current);
    }

    @Override
    public void setup(ActivePet activePet) {
        // A skin replaces all four pieces, helmet included. Without a skin, the type's head and
        // armor are used.
        if (activePet.getData().getPetSkin() != null) {
            PetSkin skin = activePet.getData().getPetSkin();
            activePet.getEntity().setHelmet(skin.getHelmet());
            activePet.getEntity().setChestplate(skin.getChestplate());
            activePet.getEntity().setLeggings(skin.getLeggings());
            activePet.getEntity().setBoots(skin.getBoots());
        } else {
            activePet.getEntity().setHelmet(this.getHead());
            activePet.getEntity().setChestplate(chestplate);
            activePet.getEntity().setLeggings(leggings);
            activePet.getEntity().setBoots(boots);
        }

        activePet.getEntity().setVisible(true);
        activePet.getEntity().setArms(true);

        // The custom name is shown only when the data has a name; otherwise the entity's name
        // settings are left as they were.
        if (activePet.getData().getName() != null) {
            activePet.getEntity().setCustomNameVisible(true);
            activePet.getEntity().setCustomName(activePet.getData().getName());
        }
    }
}
