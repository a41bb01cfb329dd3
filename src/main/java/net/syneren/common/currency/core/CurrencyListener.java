/*
 * Reacts to interactions while a player holds this currency's note item. Entity interactions and
 * one interact handler are cancelled when the left-hand item is a note; the other interact handler
 * redeems the main-hand note. Redeeming removes one note, or the whole stack when sneaking, and
 * keeps a clone as a refund. It then resolves a key status that decides between crediting the
 * value and refunding. The member type is found by reflection on the listener's generic argument.
 */
package net.syneren.common.currency.core;

import com.earth2me.essentials.IEssentials;

import java.text.DecimalFormat;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.currency.CurrencyRedeemEvent;
import net.syneren.common.currency.CurrencyRedeemedEvent;
import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.physicalkeys.PhysicalKeysModule;
import net.syneren.common.modules.modules.physicalkeys.key.KeyStatus;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.reflection.GenericTypeReflection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class CurrencyListener<T extends Member, X extends Number> implements Listener {

    private final Currency<T, X> currency;

    CurrencyListener(Currency<T, X> currency) {
        this.currency = currency;
    }

    /**
     * Both entity-interaction events go through cancel, which stops them when the member's
     * left-hand item is a note of this currency.
     */
    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractEntityEvent e) {
        this.cancel(e);
    }

    @EventHandler
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent e) {
        this.cancel(e);
    }

    public void cancel(PlayerInteractEntityEvent e) {
        T member = Members.getMember((Entity) e.getPlayer(), this.returnedClass());
        if (member == null) {
            return;
        }
        ItemStack item = member.getItemInLeftHand();
        if (item == null) {
            return;
        }
        if (this.currency.isCurrency(item)) {
            e.setCancelled(true);
        }
    }

    /**
     * Cancels the interact when the left-hand item is a note; it redeems nothing.
     */
    @EventHandler
    public void onPlayerInteractEventLeft(MemberInteractEvent e) {
        T member = Members.getMember(e.getMember(), this.returnedClass());
        if (member == null) {
            return;
        }
        ItemStack item = member.getItemInLeftHand();
        if (item == null) {
            return;
        }
        if (this.currency.isCurrency(item)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteractEvent(MemberInteractEvent e) {
        T member = Members.getMember(e.getMember(), this.returnedClass());
        if (member == null) {
            return;
        }
        ItemStack hand = member.getItemInHand();
        if (hand == null) {
            return;
        }
        if (!this.currency.isCurrency(hand)) {
            return;
        }
        // The interaction is cancelled as soon as the held item is a note, even if later checks
        // stop the redemption.
        e.setCancelled(true);

        X value = this.currency.getValue(hand);

        // The currency's usage check and the redeem event both run before anything is taken from
        // the hand, so stopping at either costs the player nothing.
        if (this.currency.cancelCannotUseCurrencyMsg(member, value)) {
            return;
        }

        CurrencyRedeemEvent currencyRedeemEvent = new CurrencyRedeemEvent(member, hand, this.currency);
        if (!currencyRedeemEvent.callEvent()) {
            return;
        }

        // Sneaking redeems the whole stack when it holds 2 to 64 notes, so 10 notes of 100 redeem
        // 1000 at once; a single note or any other stack size goes through handleSingle.
        if (member.isSneaking() && hand.getAmount() > 1 && hand.getAmount() < 65) {
            X sneakValue;
            try {
                sneakValue = this.currency.multiply(value, hand.getAmount());
            } catch (CurrencyOverflowException exception) {
                this.currency.sendOverlowMessage(false, member);
                return;
            }
            this.handleMulti(member, hand, value, sneakValue);
            return;
        }
        this.handleSingle(member, hand, value);
    }

    private void handleSingle(T member, ItemStack hand, X value) {
        if (this.currency.cancelCurrencyUsage(member, value)) {
            return;
        }

        // The refund is a one-note clone taken before the hand loses a note, so a refund returns
        // exactly the note removed.
        ItemStack refundItem = hand.clone();
        refundItem.setAmount(1);
        member.setItemInHand(Item.removeItem(hand));
        Supplier<Void> doneSupplier = () -> {
            member.msg("&a&l+ " + this.currency.format(value));
            return null;
        };
        this.handleRedeem(member, hand, value, refundItem, doneSupplier);
    }

    private void handleMulti(T member, ItemStack hand, X value, X sneakValue) {
        if (this.currency.cancelCurrencyUsage(member, sneakValue)) {
            return;
        }
        // The whole stack is cloned as the refund before the hand is emptied, so a refund restores
        // every note.
        ItemStack refundItem = hand.clone();
        member.setItemInHand(Item.AIR);

        Supplier<Void> doneSupplier = () -> {
            member.msg("&a&l+ " + this.currency.format(sneakValue) + " (" + hand.getAmount() + " x " + this.currency.format(value) + ")");
            return null;
        };
        this.handleRedeem(member, hand, sneakValue, refundItem, doneSupplier);
    }

    /**
     * value is the total being credited: the per-note value for one note, or the stack total when
     * sneaking.
     */
    private void handleRedeem(T member, ItemStack hand, X value, ItemStack refundItem, Supplier<Void> doneSupplier) {
        // For BankNote, the credit may not push the balance above the Essentials max-money
        // setting, or 1E13 without Essentials; a balance of 9E12 plus a 2E12 credit exceeds that,
        // so the notes come back.
        if (this.currency.getName().equalsIgnoreCase("BankNote")) {
            double balance = member.getBalance();
            double max = 1E13;
            Plugin ess = Bukkit.getPluginManager().getPlugin("Essentials");
            if (ess != null) {
                IEssentials essentials = (IEssentials) ess;
                max = essentials.getConfig().getDouble("max-money", 1E13);
            }
            if (balance + value.doubleValue() > max) {
                Util.giveItemStack(member, refundItem);
                member.sendMessage(Util.color("&c&l(!)&c Total Balance cannot exceed " + new DecimalFormat("#,###").format(max) + "."));
                return;
            }
        }

        // Only AVAILABLE credits the value; TIMEOUT and a failed credit return the refund item,
        // while ALREADY_USED and NOT_FOUND only send a message and do not return the removed
        // notes.
        Consumer<KeyStatus> consumer = (status) -> {
            switch (status) {
                case AVAILABLE: {
                    this.currency.giveCurrency(member, value, (success) -> {
                        if (!success) {
                            Util.giveItemStack(member, refundItem);
                            member.sendMessage(Util.color("&c&l(!)&c Something went wrong while redeeming this item, the item has been refunded."));
                            return;
                        }
                        Bukkit.getPluginManager().callEvent(new CurrencyRedeemedEvent(member, this.currency, value, hand.getAmount()));
                        doneSupplier.get();
                    });
                    break;
                }
                case TIMEOUT: {
                    Util.giveItemStack(member, refundItem);
                    member.sendMessage(Util.color("&c&l(!)&c Something went wrong while redeeming this item, the item has been refunded."));
                    break;
                }
                case ALREADY_USED: {
                    member.sendMessage(Util.color("&c&l(!)&c This item was already been used."));
                    break;
                }
                case NOT_FOUND: {
                    member.sendMessage(Util.color("&c&l(!)&c The item wasn't registered."));
                    break;
                }
            }
        };
        // With physical keys, the status comes from the keys module, checked against key data
        // built from the stack size and credited value with no signer; without keys, the note
        // counts as available at once.
        if (PhysicalKeysModule.ENABLED) {
            PhysicalKeysModule keysModule = Core.getModuleManager().get(PhysicalKeysModule.class);
            if (keysModule != null) {
                keysModule.getStatus(hand, member, this.currency.getKeyData(hand.getAmount(), value, null), consumer);
            }
        } else {
            consumer.accept(KeyStatus.AVAILABLE);
        }
    }

    /**
     * Resolves the first type argument of CurrencyListener for this object's runtime class, and
     * falls back to Member when that resolves to null.
     */
    @SuppressWarnings("unchecked")
    public Class<T> returnedClass() {
        Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(CurrencyListener.class, this.getClass()).get(0);
        if (clazz == null) {
            clazz = (Class<T>) (Class) Member.class;
        }
        return clazz;
    }

}
