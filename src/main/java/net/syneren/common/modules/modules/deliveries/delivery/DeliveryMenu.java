/*
 * Builds a four-row claim menu from the module's deliveries. open copies the deliveries, sorts
 * them by name, registers an update handler that places an icon for each visible delivery plus
 * copies at its extra slots, and then opens the menu. A click on any copy tries a claim and calls
 * update, so the handler runs again over the same captured list.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.List;

import net.syneren.common.core.Nameable;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.menu.SynerenMenu;

/*
Menu for the user to claim their deliveries
 */
public class DeliveryMenu extends SynerenMenu {

    private DeliveriesModule module;

    public DeliveryMenu(DeliveriesModule module){
        super(module.getSettings().getMenuTitle(), 4);
        this.module = module;
    }

    public void open(DeliveryMember member){
        List<Delivery> deliveryList = Lists.newArrayList();
        deliveryList.addAll(module.getDeliveries());
        // Sorting by name decides which delivery takes which empty slot when slots are picked
        // automatically.
        deliveryList.sort(Comparator.comparing(Nameable::getName));
        setUpdateHandler(() -> {
            for(Delivery delivery : deliveryList){
                if(delivery.getDeliveryType() == DeliveryType.INVALID) continue;
                // A delivery that cannot be claimed now stays listed only when it asks to be shown
                // while unavailable.
                if(!delivery.isAvailable(member, delivery) && !delivery.showWhenUnavailable()){
                    continue;
                }
                // A slot of -1, or one at or past the inventory size, falls back to firstEmpty;
                // for example, slot 40 in a 36-slot menu is placed automatically.
                int slot = delivery.getSlot() == -1 ? firstEmpty(slots) : delivery.getSlot() >= getInventory().getSize() ? firstEmpty(slots) : delivery.getSlot();
                addToMenu(member, delivery, slot);
                if(delivery.getExtraSlots() != null && !delivery.getExtraSlots().isEmpty()){
                    for(Integer extraSlot : delivery.getExtraSlots()){
                        addToMenu(member, delivery, extraSlot);
                    }
                }

            }
        });
        openMenu(member);
    }

    private void addToMenu(DeliveryMember member, Delivery delivery, Integer extraSlot){
        addMenuClick(delivery.getMenuIcon(module, member), type -> {
            // The callback given to attemptClaim picks the message by type: one-time deliveries
            // get the once message, and others get the cooldown message and the fail sound.
            delivery.attemptClaim(module, member, () -> {
                if(delivery.getDeliveryType() == DeliveryType.ONE_TIME){
                    module.msg(member, "delivery-once");
                } else {
                    module.msg(member, "delivery-delivery-cooldown");
                    module.sound(member, "delivery-fail");
                }
            });
            update();
        }, extraSlot);
    }

}
