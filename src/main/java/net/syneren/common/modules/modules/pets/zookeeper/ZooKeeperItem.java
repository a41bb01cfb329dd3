/*
 * Holds one pet's shop offer: the pet, a stock limit and three kinds of cost. Lombok generates a
 * constructor for pet and stock, getters, toString and a setter for costsExp. Equality and hash
 * use only pet and stock, which is what lets items act as keys in the active map. takeAllCost
 * withdraws every currency cost and reports once, after all of them have answered.
 */
package net.syneren.common.modules.modules.pets.zookeeper;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
@ToString
@Getter
public class ZooKeeperItem {

    private final Pet pet;
    private final Map<SynerenCurrency<PetMember, ?>, Double> costsCurrency = Maps.newHashMap();
    private final List<ItemStack> costsItems = Lists.newArrayList();
    @Setter
    private int costsExp = 0;
    /**
     * The command treats stock below 0 as unlimited.
     */
    private final int stock;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZooKeeperItem item = (ZooKeeperItem) o;
        return stock == item.stock && Objects.equals(pet, item.pet);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pet, stock);
    }

    /**
     * Starts all currency takes at once and calls the consumer once, when the last one answers.
     * The result is true only if every take succeeded, so with two currencies and one failure, 1
     * success out of 2 gives false. Takes that succeeded are not undone here, and an empty cost
     * map reports true at once.
     */
    public void takeAllCost(PetMember member, Consumer<Boolean> successConsumer) {
        Map<SynerenCurrency<PetMember, ?>, Double> cost = this.getCostsCurrency();
        if(cost.isEmpty()) {
            successConsumer.accept(true);
            return;
        }

        AtomicInteger done = new AtomicInteger(0);
        AtomicInteger successFull = new AtomicInteger(0);
        int size = cost.size();

        for(Map.Entry<SynerenCurrency<PetMember, ?>, Double> entry : cost.entrySet()) {
            entry.getKey().take(member, entry.getValue(), (success) -> {
                if(success) successFull.incrementAndGet();
                if(done.incrementAndGet() >= size) {
                    if(successFull.get() >= done.get()) {
                        successConsumer.accept(true);
                    } else {
                        successConsumer.accept(false);
                    }
                }
            });
        }
    }

}
