/*
 * Wraps one Bukkit ItemStack and edits it through chained calls that each return the same builder,
 * covering name, lore, flags, enchantments, potions, dyes, head textures and custom model data.
 * Most edits go through itemMetaAction, which reads the stack's meta (or a blank one from the item
 * factory), lets a lambda change it and writes it back. Features that differ by server version are
 * reached by reflection or through CompatibilityApi, with legacy fallbacks for older servers. The
 * static of methods build an item from a ConfigItem, and toConfigItem maps name, lore, amount,
 * durability, head value and slot back to one.
 */
package net.syneren.common.utils.item;

import com.cryptomorin.xseries.XItemStack;
import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.NonNull;

import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.version.NMSVersion;
import net.raldenix.compatibility.CompatibilityApi;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
public class ItemBuilder {

    /**
     * The item being edited; every setter changes it in place, and when the builder was made with
     * clone false it is the caller's own object, so edits reach that caller directly.
     */
    private ItemStack stack;
    /**
     * Inventory position carried only for config round trips; nothing here applies it to the
     * stack.
     */
    private int slot;
    /**
     * Last value passed to setTexture or setSkullOwner, kept so toConfigItem can write it out as
     * the player-head value.
     */
    private String skullOwner;

    public ItemBuilder(final XMaterial m) {
        this.stack = m.parseItem();
        // parseItem gives null when the material has no item on this server, so the builder fails
        // at once with the material's name instead of holding a null stack.
        if (stack == null) {
            throw new NullPointerException("Couldn't parse XMaterial \"" + m.name() + "\"");
        }
    }

    public ItemBuilder(final XMaterial m, final int amount) {
        this.stack = m.parseItem();
        if (stack == null) {
            throw new NullPointerException("Couldn't parse XMaterial \"" + m.name() + "\"");
        }
        this.stack.setAmount(amount);
    }

    /**
     * Builds a player head and applies the texture with the given profile UUID, keeping the
     * original profile as setTexture(UUID, String) does.
     */
    public ItemBuilder(final String texture, UUID uuid) {
        this(XMaterial.PLAYER_HEAD);
        setTexture(uuid, texture);
    }

    public ItemBuilder(final String texture) {
        // A fresh random UUID is drawn per call, so two heads built from the same texture get
        // different profile ids.
        this(texture, UUID.randomUUID());
    }

    public ItemBuilder(final ItemBuilder builder, boolean clone) {
        this(builder.toItemStack(), clone);
    }

    public ItemBuilder(final ItemBuilder builder) {
        this(builder.toItemStack());
    }

    /**
     * With clone false the passed stack itself is edited; with true a copy is edited and the
     * argument stays as it was.
     */
    public ItemBuilder(final ItemStack stack, boolean clone) {
        if (clone) {
            this.stack = stack.clone();
        } else {
            this.stack = stack;
        }
    }

    public ItemBuilder(final ItemStack stack) {
        this(stack, true);
    }

    @Override
    public ItemBuilder clone() {
        // Goes through the one-argument constructor, which clones the stack; slot and skullOwner
        // are not carried over, so the copy starts at slot 0 with no head value.
        return new ItemBuilder(this.stack);
    }

    public static ItemBuilder getFromConfig(final ConfigurationSection config) {
        // The deserialized stack is newly built, so it is wrapped without a copy.
        return new ItemBuilder(XItemStack.deserialize(config), false);
    }

    public void saveToConfig(final ConfigurationSection config) {
        XItemStack.serialize(toItemStack(), config);
    }

    @Deprecated
    public ItemBuilder setDurability(final int dur) {
        // The int is narrowed to short, so values above 32767 wrap around; 40000 becomes -25536.
        stack.setDurability((short) dur);
        return this;
    }

    public ItemBuilder setDurability(final short dur) {
        stack.setDurability(dur);
        return this;
    }

    @Deprecated
    public ItemBuilder setDurability(final byte dur) {
        stack.setDurability((short) dur);
        return this;
    }

    @Deprecated
    public ItemBuilder setType(final Material m) {
        stack.setType(m);
        return this;
    }

    public ItemBuilder setType(XMaterial m) {
        // The local variable shadows the field, and the new item is parsed first so a failed parse
        // leaves the builder unchanged.
        ItemStack stack = m.parseItem();
        if (stack == null) {
            throw new NullPointerException("Couldn't parse XMaterial \"" + m.name() + "\"");
        }
        // Meta is copied from the old item so name, lore and enchantments survive the type change.
        stack.setItemMeta(this.stack.getItemMeta());
        this.stack = stack;
        return this;
    }

    public ItemBuilder reset() {
        setName(null);
        removeLore();
        return this;
    }

    public ItemBuilder setName(final String name, @Nullable List<ObjectSet<String, String>> placeholders) {
        // Placeholders are substituted before colour codes are translated, so colour codes inside
        // a placeholder value are translated too.
        return itemMetaAction(meta -> meta.setDisplayName(Util.color(Util.placeholder(name, placeholders))));
    }

    public ItemBuilder setName(final String name, final @Nullable PlaceholderBuilder builder) {
        return setName(name, builder != null ? builder.getPlaceholders() : null);
    }

    public ItemBuilder setName(final String name) {
        return setName(name, (PlaceholderBuilder) null);
    }

    public ItemBuilder setAmount(final int amount) {
        this.stack.setAmount(amount);
        return this;
    }

    public List<String> getLore() {
        return this.stack.getItemMeta().getLore();
    }

    public ItemBuilder setLore(final List<String> lore, @Nullable List<ObjectSet<String, String>> placeholders) {
        return itemMetaAction(meta -> {
            final List<String> color = new ArrayList<>();
            // A null lore list sets an empty lore instead of failing, so setLore((List) null)
            // clears the lore.
            if (lore != null) {
                for (String l : lore) {
                    color.add(Util.color(Util.placeholder(l, placeholders)));
                }
            }
            meta.setLore(color);
        });
    }

    public ItemBuilder setLore(List<String> lore, final @Nullable PlaceholderBuilder builder) {
        return setLore(lore, builder != null ? builder.getPlaceholders() : null);
    }

    public ItemBuilder setLore(final List<String> lore) {
        return setLore(lore, (PlaceholderBuilder) null);
    }

    public ItemBuilder setLore(final String... lore) {
        return setLore(Arrays.asList(lore));
    }

    public ItemBuilder removeLore() {
        return itemMetaAction(meta -> meta.setLore(Collections.emptyList()));
    }

    public ItemBuilder addLoreLines(final List<String> lore, @Nullable List<ObjectSet<String, String>> placeholders) {
        return itemMetaAction(meta -> {
            // Existing lore is copied into a new list before appending, so the meta's own list is
            // not changed in place; without lore the added lines start from empty.
            List<String> current = new ArrayList<>();
            if (meta.hasLore()) {
                current = new ArrayList<>(meta.getLore());
            }
            for (String s : lore) {
                // Null entries are skipped, so addLoreLine(null) leaves the lore as it was.
                if (s == null) {
                    continue;
                }
                // Added lines get placeholders and colour like setLore; lines already present are
                // kept as they are.
                current.add(Util.color(Util.placeholder(s, placeholders)));
            }
            meta.setLore(current);
        });
    }

    public ItemBuilder addLoreLines(final List<String> lore, final @Nullable PlaceholderBuilder builder) {
        return addLoreLines(lore, builder != null ? builder.getPlaceholders() : null);
    }

    public ItemBuilder addLoreLines(List<String> lore) {
        return addLoreLines(lore, (PlaceholderBuilder) null);
    }

    public ItemBuilder addLoreLines(final String... lore) {
        return addLoreLines(Arrays.asList(lore), (PlaceholderBuilder) null);
    }

    public ItemBuilder addLoreLine(final String line, final @Nullable List<ObjectSet<String, String>> placeholders) {
        return addLoreLines(Collections.singletonList(line), placeholders);
    }

    public ItemBuilder addLoreLine(final String line, final @Nullable PlaceholderBuilder placeholders) {
        return addLoreLines(Collections.singletonList(line), placeholders);
    }

    public ItemBuilder addLoreLine(final String line) {
        return addLoreLines(Collections.singletonList(line), (PlaceholderBuilder) null);
    }

    public ItemBuilder addLoreLine(final String line, final int pos) {
        return itemMetaAction(meta -> {

            List<String> lore = new ArrayList<>(meta.getLore());

            // set replaces the line at pos rather than inserting; with three lines, pos 1
            // overwrites the second and pos 3 throws IndexOutOfBoundsException. The line is stored
            // as given, without placeholders or colour translation.
            lore.set(pos, line);
            meta.setLore(lore);
        });
    }

    public ItemBuilder removeLoreLine(final String line) {
        return itemMetaAction(meta -> {

            List<String> lore = new ArrayList<>(meta.getLore());

            // Matching is exact, colour codes included, and List.remove drops only the first equal
            // line; with no match the meta is written back unchanged.
            if (!lore.contains(line)) {
                return;
            }
            lore.remove(line);
            meta.setLore(lore);
        });
    }

    public ItemBuilder removeLoreLine(final int index) {
        return itemMetaAction(meta -> {

            List<String> lore = new ArrayList<>(meta.getLore());

            // An index outside the lore is ignored, so removeLoreLine(5) on three lines does
            // nothing.
            if (index < 0 || index >= lore.size()) {
                return;
            }

            lore.remove(index);
            meta.setLore(lore);
        });
    }

    public ItemBuilder replaceLore(final String find, Supplier<String[]> replacement) {


        // Reads lore through getLore rather than itemMetaAction and writes the result back through
        // setLore.
        List<String> lore = getLore();
        List<String> newLore = new ArrayList<>();
        for (String s : lore) {
            // Each line is compared after Util.strip, ignoring case.
            if (Util.strip(s).equalsIgnoreCase(find)) {
                // The supplier runs once per matching line and its lines take that line's place;
                // with lore [A, X, B], find X and a supplier of [1, 2], the result is [A, 1, 2,
                // B].
                newLore.addAll(Arrays.asList(replacement.get()));
            } else {
                newLore.add(s);
            }
        }
        // setLore runs Util.color over every line, kept and new, with no placeholders.
        setLore(newLore);
        return this;
    }

    public ItemBuilder hideAttributes() {
        return itemMetaAction(meta -> {
            // Every ItemFlag the running server defines is added, so newer servers hide more.
            for (ItemFlag value : ItemFlag.values()) {
                meta.addItemFlags(value);
            }
        });
    }

    public ItemBuilder hideAttribute() {
        return hideAttributes();
    }

    public ItemBuilder addItemFlag(final ItemFlag itemFlag) {
        return itemMetaAction(meta -> meta.addItemFlags(itemFlag));
    }

    public ItemBuilder removeItemFlag(final ItemFlag itemFlag) {
        return itemMetaAction(meta -> meta.removeItemFlags(itemFlag));
    }

    public ItemBuilder setUnbreakable(final boolean unbreakable) {
        // Delegates to the compatibility layer, which works on the stack directly rather than
        // through itemMetaAction.
        CompatibilityApi.getItemCompatibility().setUnbreakable(stack, unbreakable);
        return this;
    }

    public ItemBuilder addPotionEffect(@NotNull final PotionEffect... effects) {
        return itemMetaAction(PotionMeta.class, potionMeta -> {
            // With no effects passed, the meta is written back unchanged.
            if (effects.length > 0) {
                PotionEffect main = effects[0];
                try {
                    // The colour is read from the first effect's type and set on the meta by
                    // reflection, since these methods exist only on some server versions.
                    Color color = (Color) PotionEffectType.class.getMethod("getColor").invoke(main.getType());
                    PotionMeta.class.getDeclaredMethod("setColor", Color.class).invoke(potionMeta, color);
                } catch (Throwable ignored) {
                    // If any reflective step throws and the potion has no custom effects yet, the
                    // legacy Potion for the main effect's type is applied to the stack to set its
                    // base look.
                    if (potionMeta.getCustomEffects().isEmpty()) {
                        final Potion potion = main == null ? new Potion(null) : new Potion(PotionType.getByEffect(main.getType()));
                        potion.apply(this.stack);
                    }
                }

                for (PotionEffect potionEffect : effects) {
                    // Each effect is added with overwrite true, so an existing effect of the same
                    // type is replaced.
                    potionMeta.addCustomEffect(potionEffect, true);
                }
            }
        });
    }

    public ItemBuilder setPotionColor(final Color color) {
        return itemMetaAction(PotionMeta.class, potionMeta -> {
            try {
                // Unlike addPotionEffect, a missing setColor is not tolerated here; the reflective
                // failure is rethrown as UnsupportedOperationException.
                PotionMeta.class.getDeclaredMethod("setColor", Color.class).invoke(potionMeta, color);
            } catch (Throwable t) {
                throw new UnsupportedOperationException(t);
            }
        });
    }

    public ItemBuilder setPotionColor(final PotionEffectType type) {
        try {
            return setPotionColor((Color) PotionEffectType.class.getMethod("getColor").invoke(type));
        } catch (Throwable t) {
            throw new UnsupportedOperationException(t);
        }
    }

    public ItemBuilder setSplashPotion() {
        // The type is matched first so a splash potion is returned as is and only POTION or
        // LINGERING_POTION may be converted.
        XMaterial material = XMaterial.matchXMaterial(this.stack);
        if (material == XMaterial.SPLASH_POTION) {
            return this;
        }
        if (material != XMaterial.POTION && material != XMaterial.LINGERING_POTION) {
            throw new UnsupportedOperationException("Cannot convert " + this.stack.getType().name() + " to a splash potion");
        }

        // From 1.13 the splash form is its own material, so setType swaps it while keeping the
        // meta.
        if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R1)) {
            setType(XMaterial.SPLASH_POTION);
        } else {
            PotionEffect main = null;
            // On older versions only the first custom effect counts; with effects [SPEED, JUMP]
            // main is SPEED, and its legacy PotionType, or a null type when there are no effects,
            // is applied as a splash potion.
            for (PotionEffect current : ((PotionMeta) this.stack.getItemMeta()).getCustomEffects()) {
                if (main == null) {
                    main = current;
                }
            }
            final Potion potion;
            if (main == null) {
                potion = new Potion(null);
            } else {
                potion = new Potion(PotionType.getByEffect(main.getType()));
            }

            potion.setSplash(true);
            potion.apply(stack);
            return this;
        }
        return this;
    }

    public ItemBuilder setLingeringPotion() {
        XMaterial material = XMaterial.matchXMaterial(this.stack);
        if (material == XMaterial.LINGERING_POTION) {
            return this;
        }
        if (material != XMaterial.POTION && material != XMaterial.SPLASH_POTION) {
            throw new UnsupportedOperationException("Cannot convert " + this.stack.getType().name() + " to a splash potion");
        }

        // Lingering potions are made only where XMaterial supports the material; otherwise this
        // throws instead of falling back.
        if (XMaterial.LINGERING_POTION.isSupported()) {
            setType(XMaterial.LINGERING_POTION);
            return this;
        }

        throw new UnsupportedOperationException("Server must be 1.9+");
    }

    public ItemBuilder addEnchantment(@NotNull final Enchantment enchantment, final int level, final boolean ignoreLevelRestriction) {
        return itemMetaAction(meta -> meta.addEnchant(enchantment, level, ignoreLevelRestriction));
    }

    public ItemBuilder addEnchantment(@NotNull final Enchantment enchantment, final int level) {
        // Passes true, allowing levels above the enchantment's usual maximum.
        return addEnchantment(enchantment, level, true);
    }

    public ItemBuilder addUnsafeEnchantment(@NotNull final Enchantment enchantment, final int level) {
        // Goes straight to the stack with no level or item-type check.
        this.stack.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    public ItemBuilder removeEnchantment(final Enchantment enchantment) {
        this.stack.removeEnchantment(enchantment);
        return this;
    }

    public ItemBuilder addBookEnchantment(@NotNull final Enchantment enchantment, final int level, final boolean ignoreLevelRestriction) {
        // Stored enchantments need EnchantmentStorageMeta; on other items the cast fails, the
        // ClassCastException is printed and the item is left unchanged.
        return itemMetaAction(EnchantmentStorageMeta.class, meta -> meta.addEnchant(enchantment, level, ignoreLevelRestriction));
    }

    public ItemBuilder addBookEnchantment(@NotNull final Enchantment enchantment, final int level) {
        return itemMetaAction(EnchantmentStorageMeta.class, meta -> meta.addEnchant(enchantment, level, true));
    }

    public ItemBuilder removeBookEnchantment(@NotNull final Enchantment enchantment) {
        return itemMetaAction(EnchantmentStorageMeta.class, meta -> meta.removeEnchant(enchantment));
    }

    public ItemBuilder addEnchantGlow() {
        // Adds one enchantment just for the glint: bows get Protection because Infinity would
        // change how a bow works, every other item gets Infinity.
        if (this.stack.getType().equals(Material.BOW)) {
            this.stack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
        } else {
            this.stack.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
        }
        // HIDE_ENCHANTS keeps the enchantment line out of the tooltip so only the glint shows.
        itemMetaAction(meta -> meta.addItemFlags(ItemFlag.HIDE_ENCHANTS));
        return this;
    }

    public ItemBuilder addEnchantments(final Map<Enchantment, Integer> enchantments) {
        this.stack.addEnchantments(enchantments);
        return this;
    }

    public ItemBuilder setFireworkCharge(final FireworkEffect effect) {
        return itemMetaAction(FireworkEffectMeta.class, meta -> meta.setEffect(effect));
    }

    public ItemBuilder setFireworkCharge(final Color color) {
        return itemMetaAction(FireworkEffectMeta.class, meta -> meta.setEffect(FireworkEffect.builder().withColor(color).build()));
    }

    @Deprecated
    public ItemBuilder setDyeColor(final DyeColor color) {
        // Stores the dye's data value as durability, the legacy way of colouring such items.
        this.stack.setDurability((short) color.getDyeData());
        return this;
    }

    @Deprecated
    public ItemBuilder setWoolColor(final DyeColor color) {
        // Items that are not wool are left unchanged; wool takes getData, not the getDyeData value
        // used by setDyeColor.
        if (!this.stack.getType().equals(Material.WOOL)) {
            return this;
        }
        this.stack.setDurability((short) color.getData());
        return this;
    }

    public ItemBuilder setLeatherArmorColor(final Color color) {
        // Only leather armour meta accepts this; on other items the ClassCastException is printed
        // and nothing changes.
        return itemMetaAction(LeatherArmorMeta.class, meta -> meta.setColor(color));
    }

    public ItemBuilder setLeatherArmorColor(final java.awt.Color color) {
        // The java.awt colour is copied channel by channel; its alpha is dropped.
        return setLeatherArmorColor(Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue()));
    }

    public ItemBuilder setLeatherArmorColor(final int red, final int green, final int blue) {
        return setLeatherArmorColor(Color.fromRGB(red, green, blue));
    }

    /*
     * Player Head Start
     * */

    public ItemBuilder setTexture(@NotNull final UUID uuid, @NotNull final String texture, final boolean keepOriginalProfile) {
        // skullOwner stores the texture string itself; toConfigItem saves it as the player-head
        // value, and of() reads values longer than 32 characters back as textures.
        CompatibilityApi.getItemCompatibility().setTexture(this.stack, uuid, texture, keepOriginalProfile);
        this.skullOwner = texture;
        return this;
    }

    public ItemBuilder setTexture(@NotNull final UUID uuid, @NotNull final String texture) {
        return setTexture(uuid, texture, true);
    }

    public ItemBuilder setTexture(@NotNull final String texture, final boolean keepOriginalProfile) {
        return setTexture(UUID.randomUUID(), texture, keepOriginalProfile);
    }

    public ItemBuilder setTexture(@NotNull final String texture) {
        return setTexture(UUID.randomUUID(), texture, true);
    }

    public ItemBuilder setTexture(@NotNull final Player player) {
        final String texture = CompatibilityApi.getPlayerCompatibility().getSkullTexture(player);
        // When the player has no texture, the builder is returned unchanged instead of failing.
        if (texture != null && !texture.isEmpty()) {
            return setTexture(player.getUniqueId(), texture, true);
        }
        return this;
    }

    public ItemBuilder setSkullOwner(@NotNull final String owner) {
        this.skullOwner = owner;
        // The name is recorded before the meta is touched, so it is kept even when the item is not
        // a head and the cast fails.
        return itemMetaAction(SkullMeta.class, skullMeta -> skullMeta.setOwner(owner));
    }

    /*
     * End
     * */

    public ItemBuilder setModelData(final int data) {
        return itemMetaAction(meta -> {
            /*
             * Looked up reflectively, as older server versions lack this method.
             * */
            try {
                Method method = ItemMeta.class.getDeclaredMethod("setCustomModelData", Integer.class);
                method.setAccessible(true);
                method.invoke(meta, data);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Any reflective failure, a missing method included, becomes a RuntimeException,
                // so on a server without custom model data this call throws.
                throw new RuntimeException(e);
            }

        });
    }

    public ItemBuilder setSlot(final int slot) {
        this.slot = slot;
        return this;
    }

    public ItemStack toItemStack(final boolean clone) {
        // true gives a detached copy; otherwise, as with the no-argument form, the live stack is
        // returned and later builder calls still change it.
        if (clone) {
            return this.stack.clone();
        }
        return stack;
    }

    @NonNull
    public ItemStack toItemStack() {
        return this.stack;
    }

    public <T extends ItemMeta> ItemBuilder itemMetaAction(Class<T> clazz, @NotNull Consumer<T> consumer) {
        try {
            // clazz.cast throws when the meta is not of the requested kind; that exception is
            // caught and printed, and the stack is not updated.
            T meta = clazz.cast(this.stack.hasItemMeta() ? this.stack.getItemMeta() : Bukkit.getItemFactory().getItemMeta(this.stack.getType()));
            consumer.accept(meta);
            // The changed meta must be written back with setItemMeta; edits made only to the meta
            // object do not reach the stack.
            this.stack.setItemMeta(meta);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ItemBuilder itemMetaAction(@NotNull Consumer<ItemMeta> consumer) {
        // Same pattern without a type check; when the stack has no meta yet, a blank one for its
        // type comes from the item factory.
        ItemMeta meta = this.stack.hasItemMeta() ? this.stack.getItemMeta() : Bukkit.getItemFactory().getItemMeta(this.stack.getType());
        consumer.accept(meta);
        this.stack.setItemMeta(meta);
        return this;
    }

    public static ItemBuilder of(ConfigItem configItem) {
        return of(configItem, null);
    }

    public static ItemBuilder of(ConfigItem configItem, List<ObjectSet<String, String>> placeholders) {
        // STONE is the result when the config sets no head, stack, usable id or material.
        ItemBuilder builder = new ItemBuilder(Material.STONE);

        String id = configItem.getId();
        Material material = configItem.getMaterial();
        String playerhead = configItem.getPlayerhead();
        ItemStack itemstack = configItem.getItemstack();


        // Sources are tried in order: player head, full item stack, numeric id, material; the
        // first one present wins.
        if (playerhead != null) {
            builder = new ItemBuilder(XMaterial.PLAYER_HEAD);

            // Values longer than 32 characters are taken as textures, shorter ones as player
            // names; a 16-character name goes to setSkullOwner.
            if (playerhead.length() > 32) {
                // A configured skin UUID is used as the profile id; without one setTexture draws a
                // random UUID.
                if (configItem.getSkinuuid() != null) {
                    builder.setTexture(configItem.getSkinuuid(), playerhead);
                } else {
                    builder.setTexture(playerhead);
                }
            } else {
                builder.setSkullOwner(playerhead);
            }
        } else if (itemstack != null) {
            builder = new ItemBuilder(itemstack);
        } else if (id != null && !NMSVersion.isGreaterEqualThan(NMSVersion.v1_12_R1)) {
            builder = new ItemBuilder(Integer.parseInt(id));
        } else if (material != null) {
            builder = new ItemBuilder(material);
        }

        String name = configItem.getName();
        if (name != null) {
            builder.setName(name, placeholders);
        }


        builder.setSlot(configItem.getSlot());

        List<String> lore = configItem.getLore();
        // An empty lore list is skipped, so the base item keeps any lore it already had, for
        // instance from a configured item stack.
        if (lore != null && !lore.isEmpty()) {
            builder.setLore(lore, placeholders);
        }

        Integer amount = configItem.getAmount();
        if (amount != null) {
            builder.setAmount(amount);
        }

        if (configItem.isEnchanted()) {
            builder.addEnchantGlow();
        }

        if (configItem.isUnbreakable()) {
            builder.setUnbreakable(true);
        }

        String color = configItem.getColor();
        // The colour must split into three parts once spaces are removed; "255, 128, 0" gives red
        // 255, green 128, blue 0, while "255,128" is ignored.
        if (color != null && color.replace(" ", "").split(",").length == 3) {
            String[] rgb = color.replace(" ", "").split(",");
            try {
                builder.setLeatherArmorColor(Color.fromRGB(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
            } catch (Exception ignored) {
                builder.setLeatherArmorColor(Color.BLACK);
            }
        }

        Integer customModelData = configItem.getCustomModelData();
        if (customModelData != null) {
            builder.setModelData(customModelData);
        }
        return builder;
    }

    public ConfigItem toConfigItem() {
        ConfigItem configItem = new ConfigItem();
        ItemStack itemStack = toItemStack();
        configItem.setMaterial(itemStack.getType());
        configItem.setAmount(itemStack.getAmount());
        if (itemStack.hasItemMeta()) {
            if (itemStack.getItemMeta().hasDisplayName()) {
                // Section signs are turned into ampersands, the form colour codes take in config
                // text.
                configItem.setName(itemStack.getItemMeta().getDisplayName().replace("\u00a7", "&"));
            }
            if (itemStack.getItemMeta().hasLore()) {
                List<String> lore = Lists.newArrayList();
                for (String s : itemStack.getItemMeta().getLore()) {
                    lore.add(s.replace("\u00a7", "&"));
                }
                configItem.setLore(lore);
            }
        }
        // Set only when setTexture or setSkullOwner ran on this builder; a head wrapped from an
        // existing stack saves no head value.
        if (this.skullOwner != null) {
            configItem.setPlayerhead(skullOwner);
        }
        // Durability and slot are always written, even when zero.
        configItem.setDurability(itemStack.getDurability());
        configItem.setSlot(this.slot);
        return configItem;
    }

    /*
     * The following methods are mostly deprecated
     * */

    @Deprecated
    public ItemBuilder(final int id) {
        // Builds from a numeric item id, the path of() takes on older servers.
        this.stack = new ItemStack(id, 1);
    }

    @Deprecated
    public ItemBuilder(final Material m) {
        this(m, 1);
    }

    @Deprecated
    public ItemBuilder(final Material m, final byte durability) {
        // Delegates to the (Material, int, byte) constructor with an amount of 1.
        this(m, 1, durability);
    }

    @Deprecated
    public ItemBuilder(final Material m, final short durability) {
        this(m, 1, durability);
    }

    @Deprecated
    public ItemBuilder(final Material m, final int amount) {
        this.stack = new ItemStack(m, amount);
    }

    @Deprecated
    public ItemBuilder(final Material m, final int amount, final byte durability) {
        this.stack = new ItemStack(m, amount, (short) durability);
    }

    @Deprecated
    public ItemBuilder(final XMaterial m, final int amount, final byte durability) {
        // Runs the XMaterial constructor first for its null check, then sets amount and durability
        // on the parsed stack.
        this(m);
        stack.setAmount(amount);
        stack.setDurability((short) durability);
    }

    @Deprecated
    public ItemBuilder(final Material m, final int amount, final short durability) {
        this.stack = new ItemStack(m, amount, durability);
    }

    @Deprecated
    public ItemBuilder(final XMaterial m, final int amount, final short durability) {
        this(m);
        stack.setAmount(amount);
        stack.setDurability(durability);
    }

    @Deprecated
    public ItemBuilder addEnchant(final Enchantment enchantment, final int level) {
        return addEnchantment(enchantment, level);
    }

    @Deprecated
    public ItemBuilder addBookEnchant(final Enchantment enchantment, final int level) {
        return addBookEnchantment(enchantment, level);
    }

    @Deprecated
    public ItemBuilder setPotionEffect(final PotionEffect effect) {
        return addPotionEffect(effect);
    }

    public ItemBuilder createPotion(final boolean splash) {
        // With false nothing changes; an existing splash potion is not turned back into a normal
        // one.
        if (splash) {
            return setSplashPotion();
        }
        return this;
    }

    @Deprecated
    public ItemBuilder setSplash(final boolean splash) {
        try {
            // Rebuilds the item through the legacy Potion API at the same amount, so the field
            // then points to a new stack rather than one passed in without cloning; a
            // ClassCastException leaves the builder as it was.
            Potion potion = Potion.fromItemStack(this.stack);
            potion.setSplash(splash);
            this.stack = potion.toItemStack(this.stack.getAmount());
            return this;
        } catch (ClassCastException e) {
            return this;
        }
    }

    public ItemBuilder unbreakable() {
        return setUnbreakable(true);
    }

    public ItemBuilder setSkullOwnerNMS(final String s) {
        return setTexture(s);
    }

    public ItemBuilder setSkullOwnerNMS(final Player player) {
        return setTexture(player);
    }

    public ItemBuilder setSkullOwnerNMS(final String s, final UUID uuid) {
        return setTexture(uuid, s);
    }

    public ItemBuilder addGlow() {
        return addEnchantGlow();
    }

    public ItemBuilder addEnchantGlow(final Enchantment enchantment, final int level) {
        return addUnsafeEnchantment(enchantment, level);
    }

    public ItemBuilder addEnchantGlow(final boolean test) {
        // Adds the glint only when test is true, which lets callers pass a config flag straight
        // through.
        return test ? addEnchantGlow() : this;
    }

    public ItemBuilder setCustomModelData(final int data) {
        return setModelData(data);
    }

    public ItemBuilder addStoredEnchant(final Enchantment enchantment, final int level) {
        return addBookEnchantment(enchantment, level);
    }

    public int getSlot() {
        return slot;
    }
}
