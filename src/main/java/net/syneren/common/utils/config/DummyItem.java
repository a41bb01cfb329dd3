/*
 * Holds an item's settings as strings and boxed numbers so that SynerenConfig.addItemToFile can
 * write them as config defaults; any field may be null and is then left out. The nested builder
 * collects values through chained setters, and build() passes them to the constructor in one step.
 * Lombok's @Getter generates the accessors that addItemToFile reads.
 */
package net.syneren.common.utils.config;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

@Getter
public class DummyItem {

    private final String material;
    /**
     * Boxed so that an unset amount stays null; addItemToFile writes it only when it is above 1.
     */
    private final Integer amount;
    private final String playerhead;
    private final String name;
    /**
     * Kept as the exact list passed in, without a copy, so later changes to that list show
     * through.
     */
    private final List<String> lore;
    private final Integer slot;

    public DummyItem(String material, Integer amount, String playerhead, String name, List<String> lore, Integer slot) {
        this.material = material;
        this.amount = amount;
        this.playerhead = playerhead;
        this.name = name;
        this.lore = lore;
        this.slot = slot;
    }
    public static DummyItemBuilder Builder() {
        return new DummyItemBuilder();
    }

    public static class DummyItemBuilder {

        private String material;
        private Integer amount;
        private String playerhead;
        private String name;
        private List<String> lore;
        private Integer slot;

        public DummyItemBuilder material(String material) {
            this.material = material;
            return this;
        }

        public DummyItemBuilder amount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public DummyItemBuilder playerhead(String playerhead) {
            this.playerhead = playerhead;
            return this;
        }

        public DummyItemBuilder name(String name) {
            this.name = name;
            return this;
        }

        public DummyItemBuilder lore(List<String> lore) {
            this.lore = lore;
            return this;
        }
        /**
         * Arrays.asList wraps the varargs array in a fixed-size list: lore("a", "b") gives two
         * lines, and lore() with no arguments gives an empty list, which addItemToFile treats like
         * no lore.
         */
        public DummyItemBuilder lore(String... lore) {
            this.lore = Arrays.asList(lore);
            return this;
        }

        public DummyItemBuilder slot(Integer slot) {
            this.slot = slot;
            return this;
        }

        /**
         * Any field never set is passed as null. The builder keeps its values, so each call
         * returns a new item with the same fields.
         */
        public DummyItem build() {
            return new DummyItem(material, amount, playerhead, name, lore, slot);
        }

    }

}
