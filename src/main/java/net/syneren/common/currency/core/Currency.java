package net.syneren.common.currency.core;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.core.SuccessConsumer;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.physicalkeys.PhysicalKeysModule;
import net.syneren.common.modules.modules.physicalkeys.key.KeyData;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Base for a currency of amount type X held by members of type T; subclasses supply parsing,
 * arithmetic, item creation and balance changes.
 */
public abstract class Currency<T extends Member, X extends Number> {

    private String color1;
    private String color2;
    private Command<T> command;
    private Listener listener;

    /**
     * Withdrawing is allowed until a setter turns it off.
     */
    private boolean allowingWithdraw = true;

    private String customVersion;

    /**
     * Get the name of the currency.
     *
     * @return the name.
     */
    public abstract String getName();

    /**
     * Get the name of the command the currency uses.
     *
     * @return the command name.
     */
    public abstract String getCommandName();

    /**
     * Get the aliases of the command the currency uses.
     *
     * @return the command aliases.
     */
    public abstract List<String> getCommandAliases();

    /**
     * Get the usage of the command, send the member a message.
     *
     * @param member the member we will send the message too.
     * @param label  the command label.
     */
    public abstract void getCommandUsage(T member, String label);

    /**
     * Get the total amount a member has on them.
     *
     * @param member member to check.
     * @return the amount of money.
     */
    public abstract X getTotalAmount(T member);

    /**
     * Get amount of money value.
     *
     * @param itemStack the itemStack.
     * @return the amount.
     */
    public abstract X getValue(ItemStack itemStack);

    /**
     * Get the currency item stack.
     *
     * @param amount the amount.
     * @param value  the value of the amount we want.
     * @param signer the signer name, can be null.
     * @return the item stack matching the amount we want - if amount > currency max, we'd might want to handle this manually.
     */
    public abstract ItemStack getCurrency(int amount, X value, String signer);

    /**
     * Get the data for the key.
     *
     * @param amount the amount.
     * @param value  the value of the amount we want.
     * @param signer the signer name, can be null.
     * @return the data for the key.
     */
    public KeyData getKeyData(int amount, X value, String signer) {
        // The key data carries name, amount, optional signer and the value as a double, so integer
        // and decimal currencies share one JSON shape.
        return new KeyData() {

            @Override
            public JsonElement getElement() {
                return JsonBuilder.object()
                        .add("name", Currency.this.getName())
                        .add("amount", amount)
                        .consume((b) -> {
                            // The signer field is left out entirely when null, rather than written
                            // as a JSON null.
                            if (signer != null) {
                                b.add("signer", signer);
                            }
                        })
                        .add("value", value.doubleValue())
                        .build();
            }
        };
    }

    /**
     * Parse the amount to its correct object.
     *
     * @param value  the value we want to parse.
     * @param member the member.
     * @return the parsed amount.
     */
    public abstract X parse(String value, @Nullable T member);

    /**
     * Parses with a null member, so any member-dependent parsing must cope without one.
     */
    public ItemStack generateCurrencyItemStack(int amount, String value, String signer) {
        return generateCurrencyItemStack(amount, this.parse(value, null), signer);
    }

    public ItemStack generateCurrencyItemStack(int amount, X value, String signer) {
        ItemStack stack = this.getCurrency(amount, value, signer);
        // With physical keys on and the module present, the stack is wrapped as a key; otherwise
        // the plain currency stack is returned.
        if (PhysicalKeysModule.ENABLED) {
            PhysicalKeysModule keysModule = Core.getModuleManager().get(PhysicalKeysModule.class);
            if (keysModule != null) {
                return keysModule.generateKey(stack, null, null, getKeyData(amount, value, signer));
            }
        }
        return stack;
    }

    /**
     * Callback form of generation: the consumer gets either the key result or the plain stack,
     * exactly once per call.
     */
    public void generateCurrencyItemStack(int amount, X value, String signer, SuccessConsumer<ItemStack> consumer) {
        ItemStack stack = this.getCurrency(amount, value, signer);
        if (PhysicalKeysModule.ENABLED) {
            PhysicalKeysModule keysModule = Core.getModuleManager().get(PhysicalKeysModule.class);
            if (keysModule != null) {
                keysModule.generateKey(stack, null, null, getKeyData(amount, value, signer), consumer);
                return;
            }
        }
        consumer.accept(stack);
    }

    /**
     * Check if an item stack is the currency.
     *
     * @param itemStack the itemStack to check.
     * @return true if yes.
     */
    public abstract boolean isCurrency(ItemStack itemStack);

    /**
     * Check if the member has this amount of the currency.
     *
     * @param member   the member to check.
     * @param amount   the amount of the currency they should have.
     * @param callback the response.
     */
    public abstract void hasEnoughCurrency(T member, X amount, final Consumer<Boolean> callback);

    /**
     * Unchecked cast: the number must already be of type X, or the failure shows up later inside
     * the subclass.
     */
    public void hasEnoughCurrencyUnchecked(T member, Number amount, final Consumer<Boolean> hasEnoughCurrency) {
        this.hasEnoughCurrency(member, (X) amount, hasEnoughCurrency);
    }

    /**
     * Remove an amount of this currency from the member.
     *
     * @param member   the member to remove the currency from.
     * @param amount   the amount of the currency to remove.
     * @param callback the response.
     */
    public abstract void removeCurrency(T member, X amount, final Consumer<Boolean> callback);

    public void removeCurrencyUnchecked(T member, Number amount, final Consumer<Boolean> hasEnoughCurrency) {
        this.removeCurrency(member, (X) amount, hasEnoughCurrency);
    }

    /**
     * Give a member a virtual currency value.
     *
     * @param member   the member to give the currency too.
     * @param amount   the amount of the currency they are gonna get.
     * @param callback the response.
     */
    public abstract void giveCurrency(T member, X amount, final Consumer<Boolean> callback);

    /**
     * Implementations throw CurrencyOverflowException when amount times multiplier does not fit in
     * X.
     */
    public abstract X multiply(X amount, int multiplier) throws CurrencyOverflowException;

    public abstract boolean cancelValuePerNoteIsNotHighEnough(T member, X amount);

    public abstract boolean cancelCannotUseCurrencyMsg(T member, X amount);

    public abstract String format(X amount);

    /**
     * Same unchecked cast rule as the other unchecked helpers.
     */
    public String formatUnchecked(Number amount) {
        return this.format((X) amount);
    }

    public abstract String getHasNotEnoughCurrencyMsg();

    /**
     * Cooldown key for note creation, the currency name followed by "CreateDelay".
     */
    public String getGetLastTicked() {
        return this.getName() + "CreateDelay";
    }

    /**
     * By default usage is never cancelled; subclasses may override to veto a redeem.
     */
    public boolean cancelCurrencyUsage(T member, X value) {
        return false;
    }


    /**
     * The make flag is ignored here; the member always gets the not-a-number message.
     */
    public void sendOverlowMessage(boolean make, T member) {
        member.msg(Lang.NOT_A_NUMBER);
    }

    public String getColor1() {
        return this.color1;
    }

    public String getColor2() {
        return this.color2;
    }

    public void setColor1(String color1) {
        this.color1 = color1;
    }

    public void setColor2(String color2) {
        this.color2 = color2;
    }

    public Command<T> getCommand() {
        return this.command;
    }

    public void setCommand(Command<T> command) {
        this.command = command;
    }

    public Listener getListener() {
        return this.listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isAllowingWithdraw() {
        return this.allowingWithdraw;
    }

    public void setAllowingWithdraw(boolean allowingWithdraw) {
        this.allowingWithdraw = allowingWithdraw;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }
}
